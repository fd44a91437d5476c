/*
 * Stand-in for NoHttp's BitmapBinary (see NoHttp.java): a picture sent as one file part of a
 * multipart form, JPEG-encoded, reporting its upload to an optional listener.
 */
package com.yolanda.nohttp;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapBinary {

    private final Bitmap bitmap;
    private final String fileName;
    private int what;
    private OnUploadListener uploadListener;

    public BitmapBinary(Bitmap bitmap, String fileName) {
        this.bitmap = bitmap;
        this.fileName = fileName;
    }

    public void setUploadListener(int what, OnUploadListener uploadListener) {
        this.what = what;
        this.uploadListener = uploadListener;
    }

    public String getFileName() {
        int slash = fileName == null ? -1 : fileName.lastIndexOf('/');
        return fileName == null ? "image.jpg" : fileName.substring(slash + 1);
    }

    public byte[] getBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public int getWhat() {
        return what;
    }

    public OnUploadListener getUploadListener() {
        return uploadListener;
    }
}
