/*
 * Feedback screen: the user types text, may attach up to three pictures, and submits both. Tapping
 * a picture slot records the slot number in position and opens a bottom popup offering camera,
 * album or cancel. Each source first checks its storage permission and, when granted later, is
 * rerun from onRequestPermissionsResult. onActivityResult turns the chosen picture into a file
 * path for executeUpload, which posts the bitmap and, on success, shows the returned image in the
 * slot, reveals the next slot and stores the returned path in imgList. Commit drops the empty-slot
 * placeholders from imgList and sends the text and paths, decrypting the reply with AES.
 */
package com.jalrevex.jingystore.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.bean.ImageBean;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.ImageFactory;
import com.jalrevex.jingystore.utils.RegUtil;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.yolanda.nohttp.BitmapBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 意见反馈界面
 */
public class FeedBackActivity extends BaseActivity {
    /**
     * Used as the log tag when the commit request fails.
     */
    private final String TAG = getClass().getSimpleName();
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_feedBack)
    EditText etFeedBack;
    @Bind(R.id.iv_pic1)
    ImageView ivPic1;
    @Bind(R.id.iv_pic2)
    ImageView ivPic2;
    @Bind(R.id.iv_pic3)
    ImageView ivPic3;
    @Bind(R.id.btn_commit)
    Button btnCommit;
    /**
     * Set by byCamera to the file the camera should write, or from the album query; read back in
     * onActivityResult.
     */
    private String imagePath;
    /**
     * Permission request codes, which tell onRequestPermissionsResult whether to resume the camera
     * or the album path.
     */
    private static final int PERMISSIONS_REQUEST_BYCAMEAL = 22;
    private static final int PERMISSIONS_REQUEST_BYPHOTO = 33;
    /**
     * Slot number 1 to 3 chosen by the last picture tap; stays 0 until the first tap.
     */
    private int position = 0;
    /**
     * One entry per slot, index position minus one; the placeholder "反馈" marks a slot with no
     * uploaded picture.
     */
    private List<String> imgList;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText(R.string.feedback);
        // Three placeholders are added up front so executeUpload can call set on indexes 0 to 2;
        // set on an empty ArrayList would throw.
        imgList = new ArrayList<String>();
        for (int i = 0; i < 3; i++) {
            imgList.add("反馈");
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void handlerMsg(Message msg) {

    }

    @OnClick({R.id.tv_return, R.id.btn_commit, R.id.iv_pic1, R.id.iv_pic2, R.id.iv_pic3})
    void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_return:
                finish();
                break;
            case R.id.btn_commit:
                // Trimming first means text made only of spaces is rejected like empty text.
                if (TextUtils.isEmpty(etFeedBack.getText().toString().trim())) {
                    ToastUtil.showShort(this, "请输入要反馈的内容");
                    return;
                }
                final List<String> imgs = new ArrayList<>();
                // Keeps only uploaded paths in slot order, e.g. imgList ["a", "反馈", "反馈"] gives
                // imgs ["a"], and all placeholders give an empty array.
                for (int i = 0; i < imgList.size(); i++) {
                    if (!imgList.get(i).equals("反馈")) {
                        imgs.add(imgList.get(i));
                    }
                }
                try {
                    // paramesJson and request are inherited; the text goes through
                    // RegUtil.filterSpecial before being stored under suggestion, and pic holds
                    // the kept paths as a JSON array.
                    paramesJson.put("suggestion", RegUtil.filterSpecial(etFeedBack.getText().toString().trim()));
                    paramesJson.put("pic", new JSONArray(imgs));
                    // requestJson is handed the shared request, the parameters and the action name
                    // user_suggestion before that same request is queued below.
                    requestJson(request, paramesJson, "user_suggestion");
                    System.out.println("========paramesJson=======");
                    CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            try {
                                System.out.println("======feedBack======" + AES.decrypt(response.get()));
                                // The body is decrypted before parsing; code OK with status 200
                                // closes the screen, code OK with another status shows the server
                                // message as a toast, and any other code shows it in a dialog. A
                                // decrypt or parse error is only printed and the screen stays
                                // open.
                                JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                                if (jsonObject.getString("code").equals("OK")) {
                                    if (jsonObject.getInt("status") == 200) {
                                        finish();
                                    } else {
                                        ToastUtil.showShort(FeedBackActivity.this, jsonObject.getString("message"));
                                    }
                                } else {
                                    showMessageDialog("温馨提示", jsonObject.getString("message"));
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                            // A failed request is only logged; the screen stays open with the text
                            // intact.
                            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
                        }
                    }, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_pic1:
                // The slot is recorded before the popup opens because the camera or album result
                // arrives later through onActivityResult, which reads position.
                position = 1;
                showPhotoPopwindow(ivPic1);
                break;
            case R.id.iv_pic2:
                position = 2;
                showPhotoPopwindow(ivPic2);
                break;
            case R.id.iv_pic3:
                position = 3;
                showPhotoPopwindow(ivPic3);
                break;
        }
    }

    /*显示拍照、相册选择弹窗*/
    private void showPhotoPopwindow(View myView) {
        // The inflated popwindow_sex layout's three buttons are relabelled below as take photo,
        // choose from album and cancel.
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popwindow_sex, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focus plus a non-null background let the popup take the back key and outside touches,
        // which dismiss it.
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        // Dims the screen to 0.4 while the popup shows; the dismiss listener sets it back to 1,
        // and every button path ends in dismiss.
        backgroundAlpha(0.4f);
        window.setAnimationStyle(R.style.popwindow_in_out_anim);
        window.showAtLocation(myView, Gravity.BOTTOM, 0, 0);
        Button btn_title = (Button) view.findViewById(R.id.btn_title);
        Button btn_1 = (Button) view.findViewById(R.id.btn_1);
        Button btn_2 = (Button) view.findViewById(R.id.btn_2);
        btn_title.setText("拍照");
        btn_1.setText("从相册中选取");
        btn_2.setText("取消");
        btn_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // byCamera may only ask for permission and return; the popup is dismissed either
                // way.
                byCamera();

                window.dismiss();
            }
        });
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                byPhoto();

                window.dismiss();
            }
        });
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        //添加pop窗口关闭事件
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /*获取内存卡权限*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as when the request is cancelled, counts as denied. On a grant
        // the same method is called again, checks the permission again and then opens the camera
        // or album.
        switch (requestCode) {
            case PERMISSIONS_REQUEST_BYPHOTO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    byPhoto();
                } else {
                    // Permission Denied
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            case PERMISSIONS_REQUEST_BYCAMEAL:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    byCamera();
                } else {
                    // Permission Denied
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /*拍照*/
    private void byCamera() {
        //动态获取内存卡读写权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_BYCAMEAL);
            return;
        }
        // Storage must be mounted because the photo file is placed under the external storage
        // directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            String path = Environment.getExternalStorageDirectory().getPath() + "/";
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            // The name is the current time to the second, so two photos taken within the same
            // second share one file name.
            String filename = dateFormat.format(new Date()) + ".jpg";
            imagePath = path + filename;
            // With EXTRA_OUTPUT the camera writes the image to this file, so onActivityResult
            // uploads from imagePath instead of reading the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
            startActivityForResult(intent, 100);
        } else {
            Toast.makeText(this, "请确保已插入SD卡", Toast.LENGTH_SHORT).show();
        }
    }

    /*从相册中选择*/
    private void byPhoto() {
        //动态获取内存卡读写权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_BYPHOTO);
            return;
        }
        // The picked image comes back as a content Uri, resolved to a file path in
        // onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 200);
    }

    /*拍照、相册选择照片回调*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    // The null check skips the upload when no target path was set.
                    if (imagePath != null)
                        executeUpload(imagePath, position);
                } else {
                    Toast.makeText(this, "放弃拍照", Toast.LENGTH_SHORT).show();
                }
                break;
            case 200:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // Reads the DATA column of the first row as the file path; an empty
                            // cursor uploads nothing, and a non-null cursor is closed in both
                            // cases.
                            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                                    executeUpload(imagePath, position);
                                }
                                cursor.close();
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, "放弃从相册选择", Toast.LENGTH_SHORT).show();
                }
        }
    }


    /**
     * 上传图片，成功后显示到对应位置。
     */
    private void executeUpload(String path, final int position) {
        // POST request to the upload endpoint, carrying the bitmap under the userHead field.
        Request<String> bitmapRequest = NoHttp.createStringRequest("http://upload.shop.example/mobile/upload.go?sort=02", RequestMethod.POST);
        // The bitmap is loaded from the path by ImageFactory and sent together with that path.
        Bitmap bitmap = ImageFactory.getimage(path);
        BitmapBinary bitmapBinary = new BitmapBinary(bitmap, path); // path是图片的路径
        bitmapRequest.add("userHead", bitmapBinary);
        request(520, bitmapRequest, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                System.out.println("======response=======" + response.get());
                // Unlike the commit reply, this body is parsed as plain JSON; the first data entry
                // is a server path, shown by prefixing the static host and stored unprefixed in
                // imgList.
                ImageBean imageBean = new Gson().fromJson(response.get(), ImageBean.class);
                // A missing or empty data list leaves the slot and imgList unchanged.
                if (imageBean.getData() != null && !"".equals(imageBean.getData()) && imageBean.getData().size() > 0) {
                    // This is the final parameter captured when the upload started, not the field,
                    // so a tap on another slot before the reply does not redirect the result.
                    switch (position) {
                        case 1:
                            System.out.println("========imgUrl==1======" + "http://static.shop.example" + imageBean.getData().get(0));
                            Glide.with(FeedBackActivity.this).load("http://static.shop.example" + imageBean.getData().get(0)).into(ivPic1);
                            // Slots open one at a time: filling slot 1 shows slot 2 and hides slot
                            // 3, filling slot 2 shows slot 3.
                            ivPic2.setVisibility(View.VISIBLE);
                            ivPic3.setVisibility(View.INVISIBLE);
                            imgList.set(0, imageBean.getData().get(0));

                            break;
                        case 2:
                            System.out.println("========imgUrl==2======" + "http://static.shop.example" + imageBean.getData().get(0));
                            Glide.with(FeedBackActivity.this).load("http://static.shop.example" + imageBean.getData().get(0)).into(ivPic2);
                            ivPic3.setVisibility(View.VISIBLE);
                            imgList.set(1, imageBean.getData().get(0));
                            break;
                        case 3:
                            System.out.println("========imgUrl==3======" + "http://static.shop.example" + imageBean.getData().get(0));
                            Glide.with(FeedBackActivity.this).load("http://static.shop.example" + imageBean.getData().get(0)).into(ivPic3);
                            imgList.set(2, imageBean.getData().get(0));
                            break;
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // Failure shows the exception message in a dialog, and the slot keeps its
                // placeholder.
                showMessageDialog("温馨提示", exception.getMessage());
            }
        }, false, true);
    }
}
