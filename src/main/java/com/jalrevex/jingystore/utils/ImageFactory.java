/*
 * Loads an image file for upload, downscaled by a power-of-two sample size so that its long side
 * is at most about 1280 pixels.
 */
package com.jalrevex.jingystore.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 上传前读取图片
 */
public class ImageFactory {

    /** 长边不超过这个像素数 */
    private static final int MAX_SIDE = 1280;

    /**
     * 按比例缩小读取图片文件，长边不超过 MAX_SIDE 像素
     *
     * @param path 图片文件路径
     */
    public static Bitmap getimage(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions into options and decodes no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        // Doubles the sample size until the integer quotient fits. A 4000-pixel side gives 4000,
        // then 2000, then 1000 at sample size 4. An unreadable file leaves the sizes at -1, so the
        // loop never runs and the second decode returns null.
        while (side / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
