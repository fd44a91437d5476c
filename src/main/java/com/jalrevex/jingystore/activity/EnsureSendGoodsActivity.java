/*
 * Screen that collects one photo and submits it for the order whose id arrives in the "groid"
 * extra. The "type" extra (1 or 2) picks the title and which server action commit calls. Tapping
 * the image opens a bottom popup offering the camera or the gallery. Each path checks a storage
 * permission first and is re-entered from onRequestPermissionsResult once that permission is
 * granted. onActivityResult resolves a file path and passes it to executeUpload, whose response
 * sets imgUrl and shows the image. Only then does commit send groid and imgUrl, and httpListener
 * closes the screen when the server answers code "OK" with status 200.
 */
package com.jalrevex.jingystore.activity;

import android.Manifest;
import android.content.Context;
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.yolanda.nohttp.BitmapBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * <p>类描述：已经发货
 */

public class EnsureSendGoodsActivity extends BaseActivity {

    /**
     * getClass() runs per instance, so a subclass would log under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.btn_commit)
    Button btnCommit;
    @Bind(R.id.up_image)
    ImageView upImage;
    @Bind(R.id.ll_Layout)
    LinearLayout llLayout;
    public static final int REQUEST_CODE = 0x0004;
    /**
     * Read from the intent with default 0; with 0 the layout's title stays unchanged and commit
     * sends nothing, because neither switch has a case for it.
     */
    private int type;
    /**
     * Absolute path of the current photo. For the camera it is set before launch, and the result
     * branch for code 100 reads it back instead of the returned intent.
     */
    private String imagePath;
    /**
     * Relative image path from the upload response; it stays null until an upload succeeds, and
     * commit does nothing while it is null.
     */
    private String imgUrl;
    private String groid;
    /**
     * Permission request codes. onRequestPermissionsResult matches them to retry byCamera or
     * byPhoto after a grant.
     */
    private static final int PERMISSIONS_REQUEST_BYCAMEAL = 0x16;
    private static final int PERMISSIONS_REQUEST_BYPHOTO = 0x21;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ensure_send_goods;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        groid = intent.getStringExtra("groid");
        type = intent.getIntExtra("type", 0);
        tvReturn.setOnClickListener(new View.OnClickListener() {            //返回
            @Override
            public void onClick(View v) {
                EnsureSendGoodsActivity.this.finish();
            }
        });

        // There is no default case: any type other than 1 or 2 keeps whatever title the layout
        // sets.
        switch (type) {
            case 1:
                tvTitle.setText(R.string.ensure_arleady_send);
                break;
            case 2:
                tvTitle.setText(R.string.fix_goods_order);
                break;
        }
    }

    /**
     * Called for both the image and the commit button, directly or through the view binder.
     */
    @OnClick({R.id.up_image, R.id.btn_commit})
    void Click(View v) {
        switch (v.getId()) {
            case R.id.up_image:
                upPicPopwindow(llLayout);
                break;
            case R.id.btn_commit:
                // Commit is ignored until an upload has stored imgUrl.
                if (imgUrl != null) {
                    try {
                        // requestJson fills request with the JSON body and action name. The what
                        // value given to CallServer (1 or 2) equals type and selects the branch of
                        // httpListener that parses the reply.
                        switch (type) {
                            case 1:
                                JSONObject upSaveJson = new JSONObject();
                                upSaveJson.put("groid", groid);
                                upSaveJson.put("url", imgUrl);
                                requestJson(request, upSaveJson, "return_order_wp_save");
                                CallServer.getRequestInstance().add(this, 1, request, httpListener, false, true);
                                break;
                            case 2:
                                JSONObject fixJson = new JSONObject();
                                fixJson.put("groid", groid);
                                fixJson.put("url", imgUrl);
                                requestJson(request, fixJson, "return_order_wp_change");
                                CallServer.getRequestInstance().add(this, 2, request, httpListener, false, true);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void handlerMsg(Message msg) {

    }

    /**
     * 选择照片弹窗
     *
     * @param ll_Layout
     */
    private void upPicPopwindow(View ll_Layout) {
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = mLayoutInflater.inflate(R.layout.popwindow_sex, null);
        // Full-width, content-height popup. Being focusable with a background drawable lets it
        // take touches and close on an outside tap or the back key.
        final PopupWindow window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        // Dims the activity while the popup is open; the dismiss listener below resets it to 1f.
        // This covers every way the window closes, including the dismiss() calls in the button
        // handlers.
        backgroundAlpha(0.4f);
        //添加弹出、弹入的动画
        window.setAnimationStyle(R.style.popwindow_in_out_anim);
        // 在底部显示
        window.showAtLocation(ll_Layout, Gravity.BOTTOM, 0, 0);
        final Button btn_title = (Button) view.findViewById(R.id.btn_title);
        final Button btn_1 = (Button) view.findViewById(R.id.btn_1);
        Button btn_2 = (Button) view.findViewById(R.id.btn_2);
        btn_title.setText("拍照");
        btn_1.setText("从相册中选取");
        btn_2.setText("取消");

        // Each choice starts its flow first and then dismisses the popup, which triggers the alpha
        // reset.
        btn_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });

    }

    /**
     * 通过检查结果判断哪些权限通过了
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request asks for a single permission, so only grantResults[0] is checked. An empty
        // array, as when the prompt is cancelled, counts as a denial and shows a toast.
        if (requestCode == PERMISSIONS_REQUEST_BYPHOTO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                byPhoto();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == PERMISSIONS_REQUEST_BYCAMEAL) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                byCamera();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        // The superclass still receives every result, including codes this activity does not
        // handle.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 拍照
     */
    private void byCamera() {
        // The camera writes its file to external storage, so write permission is required. Without
        // it the method requests the permission and returns, and a grant calls it again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //没有写sd卡权限，申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_BYCAMEAL);
            return;
        }
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            // The file sits directly under the external storage root. Its name is the current time
            // to the second, in yyyyMMdd_HHmmss form, followed by .jpg.
            String path = Environment.getExternalStorageDirectory().getPath() + "/";
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String filename = format.format(new Date()) + ".jpg";
            imagePath = path + filename;
            // EXTRA_OUTPUT makes the camera save the full image to imagePath rather than returning
            // it in the result intent.
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile((new File(imagePath))));
            // Result code 100 is matched in onActivityResult to upload the captured file.
            startActivityForResult(getImageByCamera, 100);
        } else {
            Toast.makeText(this, "请确保已插入SD卡", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 从相册中选择照片
     */
    private void byPhoto() {
        // Reading a gallery image's file path needs read permission. Without it the method
        // requests the permission and returns, and a grant calls it again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //没有读sd卡权限，申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_BYPHOTO);
            return;
        }
        Intent selectImageByAlbum = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Result code 200 is matched in onActivityResult to resolve the picked image.
        startActivityForResult(selectImageByAlbum, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // A camera result other than RESULT_OK, for example the user backing out, only
                // shows a toast and uploads nothing.
                if (resultCode == RESULT_OK) {
                    if (imagePath != null) {
                        executeUpload(imagePath);
                    }
                } else {
                    Toast.makeText(this, "放弃拍照", Toast.LENGTH_SHORT).show();
                }
                break;
            case 200:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Uri selectImage = data.getData();
                        if (selectImage != null) {
                            // Turns the picked content URI into a file path by reading the DATA
                            // column of the first row. The cursor is closed whether or not a row
                            // came back.
                            Cursor cursor = getContentResolver().query(selectImage, null, null, null, null);
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                                    imagePath = cursor.getString(columnIndex);
                                    executeUpload(imagePath);
                                }
                                cursor.close();
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, "放弃从相册选择", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private void executeUpload(String imagePath) {
        // Multipart POST that sends the image under the part name "userHead". The result goes to
        // the inline listener, not to httpListener.
        Request<String> request = NoHttp.createStringRequest("http://upload.shop.example/mobile/upload.go?sort=02", RequestMethod.POST);
        Bitmap bitmap = ImageFactory.getimage(imagePath);
        // BitmapBinary pairs the bitmap from ImageFactory with imagePath as its file name.
        BitmapBinary bitmapBinary = new BitmapBinary(bitmap, imagePath);
        request.add("userHead", bitmapBinary);
        request(0, request, new HttpListener<String>() {

            @Override
            public void onSucceed(int what, Response<String> response) {
                System.out.println("======response=======" + response.get());
                // The upload reply is parsed as plain JSON into ImageBean, without the AES
                // decryption used for commit replies.
                ImageBean imageBean = new Gson().fromJson(response.get(), ImageBean.class);
                if (imageBean.getData() != null && !"".equals(imageBean.getData()) && imageBean.getData().size() != 0) {
                    // Only the first returned path is kept. It is relative, so the static host
                    // prefix is added before Glide loads it into upImage as a preview.
                    imgUrl = imageBean.getData().get(0);

                    Glide.with(EnsureSendGoodsActivity.this).load("http://static.shop.example" + imgUrl).into(upImage);
                    ToastUtil.showShort(EnsureSendGoodsActivity.this, imageBean.getMessage());
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // Any upload failure shows the exception message in a dialog, and imgUrl keeps its
                // previous value.
                showMessageDialog("温馨提示", exception.getMessage());
            }
        }, false, true);
    }

    /**
     * Handles commit replies. Each body is AES-decrypted and then parsed as JSON. Code "OK" with
     * status 200 finishes the activity, while "OK" with any other status shows the server message
     * as a toast.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 1:
                    try {
                        LogUtil.i("=======ensure_order_commit===" + AES.decrypt(response.get()));
                        JSONObject commitJson = new JSONObject(AES.decrypt(response.get()));
                        if (commitJson.getString("code").equals("OK")) {
                            if (commitJson.getInt("status") == 200) {
                                EnsureSendGoodsActivity.this.finish();
                            } else {
                                ToastUtil.showShort(EnsureSendGoodsActivity.this, commitJson.getString("message"));
                            }
                        } else {
                            // For type 1, a code other than "OK" shows the message in a dialog;
                            // the type 2 branch below has no such else, so a failing code there
                            // produces no feedback.
                            showMessageDialog("温馨提示", commitJson.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        LogUtil.i("=======fix_order_commit===" + AES.decrypt(response.get()));
                        JSONObject fixJson = new JSONObject(AES.decrypt(response.get()));
                        if (fixJson.getString("code").equals("OK")) {
                            if (fixJson.getInt("status") == 200) {
                                EnsureSendGoodsActivity.this.finish();
                            } else {
                                ToastUtil.showShort(EnsureSendGoodsActivity.this, fixJson.getString("message"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // String.valueOf turns a null exception message into the text "null", so the log call
            // always gets a string.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };
}
