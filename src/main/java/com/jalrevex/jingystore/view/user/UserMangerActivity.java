/*
 * Shows a user's profile from the user_find call and lets sex, birthday and avatar be edited. A
 * single httpListener decrypts each reply with AES and routes it by its what code: 1 is the
 * profile, 2 is sex, 3 is photo and 4 is birthday. Sex and birthday edits go through requestData,
 * which sends the sex, email and birthday fields together, so the birthday picker nulls the other
 * two before sending. An avatar change runs the camera or gallery, then a 200x200 crop written
 * under /sdcard/, then an upload. The upload's returned URL is posted as message 502 to
 * handlerMsg, which saves it through user_update_photo.
 */
package com.jalrevex.jingystore.view.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.activity.EmailActivity;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.bean.ImageBean;
import com.jalrevex.jingystore.bean.UserInfo;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.wheelview.DatePickerDialog;
import com.yolanda.nohttp.BitmapBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class UserMangerActivity extends BaseActivity {

    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_edit_titleImage)
    TextView tvEditTitleImage;
    @Bind(R.id.tv_employee_number)
    TextView tvEmployeeNumber;
    @Bind(R.id.tv_work_time)
    TextView tvWorkTime;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.ll_sex)
    LinearLayout llSex;
    @Bind(R.id.tv_Email)
    TextView tvEmail;
    @Bind(R.id.ll_Email)
    LinearLayout llEmail;
    @Bind(R.id.tv_birthday)
    TextView tvBirthday;
    @Bind(R.id.ll_birthday)
    LinearLayout llBirthday;

    /**
     * sex, email and birthday form the body of every requestData call. A null one is dropped from
     * the JSON, because org.json's put removes the key when the value is null.
     */
    private String sex = "0"; // 性别 0为男，1为女，2为保密
    private String email; // 邮箱
    private String birthday; // 生日
    private Bitmap bitmap;
    private boolean isSucces = true;
    /**
     * File name under /sdcard/ shared by capture, crop output and upload. Each step rebuilds the
     * path from this field, so it must stay the same from the camera or gallery pick through the
     * crop result.
     */
    private String imageName;
    private String imagePath;
    private static final int PHOTO_REQUEST = 1;
    private static final int CAMERA_REQUEST = 2;
    private static final int PHOTO_CLIP = 3;
    /**
     * Request codes that onActivityResult switches on. The camera and gallery results both lead to
     * a crop, and the crop's result arrives as PHOTO_REQUEST_CUT.
     */
    public static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    public static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    public static final int PHOTO_REQUEST_CUT = 3;// 结果
    public static final int REQUEST_CODE = 4;
    /**
     * The profile from user_find. compareTime reads its create_time as the entry date that limits
     * a birthday.
     */
    private UserInfo.DataBean userInfoData;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_user_manger;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("个人信息");
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //修改个人信息
    private void requestData(int what) {
        // Builds the update body from the current sex, email and birthday fields and sends it as
        // user_update_detail. what is the code the reply is routed by in httpListener: 2 for a sex
        // change, 4 for a birthday change.
        try {
            JSONObject paramesJson = new JSONObject();
            // photo is put as null, which removes the key, so this call never touches the avatar.
            // The avatar is set through user_update_photo in handlerMsg.
            paramesJson.put("photo", null);
            paramesJson.put("sex", sex);
            paramesJson.put("email", email);
            paramesJson.put("birthday", birthday);
            requestJson(request, paramesJson, "user_update_detail");
            CallServer.getRequestInstance().add(this, what, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initDatas() {
        try {
            // user_find is sent with no body. Its reply arrives as what 1 and fills the profile
            // views.
            requestJson(request, null, "user_find");
            CallServer.getRequestInstance().add(this, 1, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Every request in this activity shares this listener, and the what passed to add selects the
     * case. Each body is AES-decrypted before parsing. An exception in a case is printed and
     * swallowed, so the views keep their previous text.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            JSONObject jsonObject;
            switch (what) {
                case 1: // 获取用户信息
                    try {
                        LogUtil.i("=======user_find===" + AES.decrypt(response.get()));
                        // Gson maps the decrypted JSON onto UserInfo. The views are filled only
                        // when the code is "OK".
                        UserInfo userInfo = new Gson().fromJson(AES.decrypt(response.get()), UserInfo.class);
                        if (userInfo.getCode().equals("OK")) {
                            userInfoData = userInfo.getData();
                            if (!"".equals(userInfoData) && userInfoData != null) {
                                // The employee number is written only when present and non-empty.
                                // Otherwise the layout's own text stays.
                                if (userInfoData.getUno() != null && !"".equals(userInfoData.getUno())) {
                                    tvEmployeeNumber.setText(userInfoData.getUno());
                                }
                                if (userInfoData.getCreate_time() == null) {
                                    tvWorkTime.setText("");
                                } else {
                                    tvWorkTime.setText(userInfoData.getCreate_time());
                                }
                                tvName.setText(userInfoData.getReal_name());
                                // Sex codes map as 0 to male, 1 to female and 2 to undisclosed.
                                // Any other value leaves tvSex unchanged.
                                if (userInfoData.getSex().equals("0")) {
                                    tvSex.setText("男");
                                } else if (userInfoData.getSex().equals("1")) {
                                    tvSex.setText("女");
                                } else if (userInfoData.getSex().equals("2")) {
                                    tvSex.setText("保密");
                                }
                                // An absent, empty or literal "null" email shows the placeholder
                                // 暂无. The birthday on the next line follows the same rule.
                                tvEmail.setText(userInfoData.getEmail() == null || "".equals(userInfoData.getEmail()) || "null".equals(userInfoData.getEmail()) ? "暂无" : userInfoData.getEmail());
                                tvBirthday.setText(userInfoData.getBirthday() == null || "".equals(userInfoData.getBirthday()) || "null".equals(userInfoData.getBirthday()) ? "暂无" : userInfoData.getBirthday());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2: // 修改性别
                    try {
                        System.out.println("========modify_sex=======" + AES.decrypt(response.get()));
                        jsonObject = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObject.getString("code").equals("OK")) {
                            // data must also be true. The label is then rebuilt from the local sex
                            // field that requestData sent, not from anything in the reply.
                            if (jsonObject.getBoolean("data")) {
                                if (isSucces) {
                                    switch (sex) {
                                        case "0": //男
                                            tvSex.setText("男");
                                            break;
                                        case "1": //女
                                            tvSex.setText("女");
                                            break;
                                        case "2": //保密
                                            tvSex.setText("保密");
                                            break;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3: // 更新当前用户的头像对象
                    try {
                        System.out.println("=====userImage=====" + AES.decrypt(response.get()));
                        JSONObject imgJson = new JSONObject(AES.decrypt(response.get()));
                        if (imgJson.getString("code").equals("OK")) {
                            // The server's message is toasted only when both code is OK and data
                            // is true. Other replies pass silently.
                            if (imgJson.getBoolean("data")) {
                                ToastUtil.showShort(UserMangerActivity.this, imgJson.getString("message"));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4: // 修改生日
                    try {
                        System.out.println("========modify_day=======" + AES.decrypt(response.get()));
                        JSONObject jsonbirthday = new JSONObject(AES.decrypt(response.get()));
                        // This case checks only code, not data. On OK the label shows the locally
                        // built yyyy-MM-dd string that was sent; otherwise the server's message is
                        // toasted.
                        if (jsonbirthday.getString("code").equals("OK")) {
                            tvBirthday.setText(birthday);
                        } else {
                            ToastUtil.showShort(UserMangerActivity.this, jsonbirthday.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Failures are only logged and no view changes. String.valueOf turns a null message
            // into the text "null" instead of throwing.
            Log.e("====UserManger====", String.valueOf(exception.getMessage()));
        }
    };

    /**
     * Sends a picked birthday only if it is not after a limit. The limit is the profile's entry
     * date when known, and today otherwise. DateFormat.parse reads only as much text as the
     * yyyy-MM-dd pattern needs, so anything after the date in create_time is ignored.
     */
    public void compareTime(String selectTime, String currTime) {
        Date entryData = null;
        Date currData = null;
        try {
            currData = new SimpleDateFormat("yyyy-MM-dd").parse(currTime);
            // userInfoData is set only after a successful user_find. If the date is picked before
            // that reply arrives, there is no entry date and today is used instead.
            if (userInfoData != null && userInfoData.getCreate_time() != null && !"".equals(userInfoData.getCreate_time())) {
                entryData = new SimpleDateFormat("yyyy-MM-dd").parse(userInfoData.getCreate_time());
            }
            Date selectData = new SimpleDateFormat("yyyy-MM-dd").parse(selectTime);
            if (entryData != null) {
                // 第一个时间比第二个时间小，返回-1   相等返回0：   否则返回1
                if (entryData.compareTo(selectData) >= 0) {
                    requestData(4);
                } else {
                    // Clearing the field keeps a rejected date out of the body of any later
                    // requestData call.
                    birthday = null;
                    ToastUtil.showShort(UserMangerActivity.this, "出生日期不能大于入职日期");
                }
            } else {
                if (currData.compareTo(selectData) >= 0) {
                    requestData(4);
                } else {
                    birthday = null;
                    ToastUtil.showShort(UserMangerActivity.this, "出生日期不能大于当前日期");
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void handlerMsg(Message msg) {
        // The upload listener in executeUpload posts 502 with the uploaded image URL as obj. The
        // URL is sent as the photo of user_update_photo, and that reply returns as what 3.
        switch (msg.what) {
            case 502:
                try {
                    // 更新头像的对象
                    String imgUrl = (String) msg.obj;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("photo", imgUrl);
                    requestJson(request, jsonObject, "user_update_photo");
                    CallServer.getRequestInstance().add(this, 3, request, httpListener, false, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @OnClick({R.id.tv_return, R.id.tv_edit_titleImage, R.id.ll_sex, R.id.ll_Email, R.id.ll_birthday})
    public void onClickHandle(View view) {
        switch (view.getId()) {
            case R.id.tv_return:
                finish();
                break;
            case R.id.tv_edit_titleImage: // 个性头像
                showPhotoPopwindow();
                break;
            case R.id.ll_sex: // 性别
                showSexPopwindow();
                break;
            case R.id.ll_Email: // 修改邮箱
                Intent intent = new Intent(UserMangerActivity.this, EmailActivity.class);
                startActivityForResult(intent, 4);
                break;
            case R.id.ll_birthday: //生日
                selectDate();
                break;

        }
    }

    private void selectDate() {
        final DatePickerDialog mChangeBirthDialog = new DatePickerDialog(this);
        mChangeBirthDialog.setDialogMode(1);
        mChangeBirthDialog.show();
        mChangeBirthDialog.setDatePickListener(new DatePickerDialog.OnDatePickListener() {
            @Override
            public void onClick(String year, String month, String day) {
                // Pads month and day to two digits. Example: "1990", "3", "7" become "1990-03-07".
                // parseInt also strips a leading zero, so "03" is rebuilt as "03". A non-numeric
                // part throws NumberFormatException inside this listener.
                int months = Integer.parseInt(month);
                int days = Integer.parseInt(day);
                // 月、日不足两位时补零（yyyy-MM-dd）
                if (months < 10) {
                    month = "0" + String.valueOf(months);
                }
                if (days < 10) {
                    day = "0" + String.valueOf(days);
                }
                // Nulling sex and email makes requestData send only the birthday. The sex buttons
                // set sex again before they send.
                sex = null;
                email = null;
                birthday = year + "-" + month + "-" + day;
                // Today, in the same format, is the fallback limit compareTime uses when no entry
                // date is known.
                String currTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                compareTime(birthday, currTime);
            }
        });
    }

    // 弹出性别选项
    private void showSexPopwindow() {
        // 利用layoutInflater获得View
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_sex, null);

        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Being focusable with a background drawable lets the back key or an outside touch close
        // the popup. Closing it runs the dismiss listener below, which undims the screen.
        window.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置弹出窗体的背景
        window.setBackgroundDrawable(dw);
        // Dims the activity window to 40% while the popup is up. Only the dismiss listener
        // restores full opacity.
        backgroundAlpha(0.4f);
        // 设置popWindow的显示和消失动画
        window.setAnimationStyle(R.style.popwindow_in_out_anim);
        // 在底部显示
        window.showAtLocation(findViewById(R.id.ll_sex), Gravity.BOTTOM, 0, 0);

        // popwindow_sex has a title button and two choice buttons. Only male and female are
        // offered here, so the undisclosed code 2 cannot be chosen from this screen.
        Button btn_title = (Button) view.findViewById(R.id.btn_title);
        Button btn_1 = (Button) view.findViewById(R.id.btn_1);
        Button btn_2 = (Button) view.findViewById(R.id.btn_2);

        btn_title.setText("请选择");
        btn_1.setText("男");
        btn_2.setText("女");

        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window is dismissed first, then sex is set before requestData reads it. The
                // reply, under what 2, updates the label.
                window.dismiss();
                sex = "0";
                requestData(2);
            }
        });
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                sex = "1";
                requestData(2);
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    // 当弹出popwindow时，背景变半透明
    @Override
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's own window attributes, fading the whole screen
        // behind the popup. 1f is fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    //弹出修改头像功能
    private void showPhotoPopwindow() {
        // 利用layoutInflater获得View
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Reuses the sex popup layout with new labels: the title button takes a photo, the first
        // button opens the gallery and the second cancels.
        View view = inflater.inflate(R.layout.popwindow_sex, null);

        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        // 设置弹出窗体的背景
        window.setBackgroundDrawable(dw);
        backgroundAlpha(0.4f);
        // 设置popWindow的显示和消失动画
        window.setAnimationStyle(R.style.popwindow_in_out_anim);
        // 在底部显示

        window.showAtLocation(findViewById(R.id.tv_edit_titleImage), Gravity.BOTTOM, 0, 0);

        Button btn_title = (Button) view.findViewById(R.id.btn_title);
        Button btn_1 = (Button) view.findViewById(R.id.btn_1);
        Button btn_2 = (Button) view.findViewById(R.id.btn_2);

        btn_title.setText("拍照");
        btn_1.setText("从相册中选取");
        btn_2.setText("取消");

        btn_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                window.dismiss();
            }
        });
        btn_title.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A fresh time-based name is chosen before the camera starts. onActivityResult
                // rebuilds the same path from imageName, so the field must not change before the
                // result comes back.
                imageName = getNowTime() + ".jpg";
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片的储存路径
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri
                        .fromFile(new File("/sdcard/", imageName)));
                startActivityForResult(intent1, PHOTO_REQUEST_TAKEPHOTO);
                window.dismiss();
            }
        });

        btn_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_PICK on external images returns the chosen image's content Uri as the
                // result's data.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                window.dismiss();
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }


    /**
     * Asks the crop activity for a square crop of the image at uri, size by size pixels. Camera
     * pictures are cropped back into the file they were taken into, and gallery pictures into a
     * new file named by imageName.
     */
    private void startPhotoZoom(Uri uri, int size) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");

        // crop为true是设置在开启的intent中设置显示的view可以剪切
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX,outputY 是剪切图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        // With return-data false the crop is written to the EXTRA_OUTPUT file rather than returned
        // in the intent. That is why the PHOTO_REQUEST_CUT case reads it from disk.
        intent.putExtra("return-data", false);

        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File("/sdcard/", imageName)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Builds a name from month, day, hour, minute, second and milliseconds. SS pads to at least
     * two digits, so 7 March 14:05:09.045 gives "030714050945", while 123 ms adds three digits.
     * The year is not part of it.
     */
    protected String getNowTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmssSS");
        return dateFormat.format(date);
    }

    /**
     * Handles a three-step chain: the camera (1) or the gallery (2) each lead to the crop (3), and
     * the crop's result starts the upload. Only RESULT_OK is handled, so cancelling any step ends
     * the chain there.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    startPhotoZoom(Uri.fromFile(new File("/sdcard/", imageName)), 200);
                    break;

                case PHOTO_REQUEST_GALLERY:
                    // A gallery result without data is ignored. Otherwise a new name is picked
                    // here, because no file exists yet, and the crop writes into it.
                    if (data != null) {
                        imageName = getNowTime() + ".jpg";
                        startPhotoZoom(data.getData(), 200);
                    }
                    break;

                case PHOTO_REQUEST_CUT: //裁剪后结果生成头像上传到服务器
                    String pathName = "/sdcard/" + imageName;
                    // Reads the cropped file back from the path the crop was told to write to.
                    bitmap = BitmapFactory.decodeFile(pathName);
                    // 上传图片
                    executeUpload(bitmap, pathName);
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Posts the bitmap as the multipart field userHead, with the full path as its file name. This
     * server answers in plain JSON rather than the AES-encoded replies httpListener handles, and
     * success is "SUCCESS" rather than "OK".
     */
    private void executeUpload(Bitmap bitmap, String imageName) {
        System.out.println("=======bitmap======" + bitmap + "-----imageName------" + imageName);
        Request<String> request = NoHttp.createStringRequest("http://upload.example/mobile/upload.go?sort=02", RequestMethod.POST);
        request.add("userHead", new BitmapBinary(bitmap, imageName));
        request(0, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                System.out.println("======response=======" + response.get());

                ImageBean imageBean = new Gson().fromJson(response.get(), ImageBean.class);

                if (imageBean.getCode().equals("SUCCESS")) {
                    if (imageBean.getData() != null && !"".equals(imageBean.getData())) {
                        // The first URL in a non-empty data list is the new avatar. It is sent as
                        // message 502 so handlerMsg stores it on the user, and it is also saved
                        // locally under "photo".
                        if (imageBean.getData().size() > 0) {
                            Message message = new Message();
                            message.what = 502;
                            message.obj = imageBean.getData().get(0);
                            handler.sendMessage(message);
                            SPUtils.put(UserMangerActivity.this, "photo", imageBean.getData().get(0));
                            ToastUtil.showShort(UserMangerActivity.this, "头像上传成功");
                        }
                    }
                } else {
                    ToastUtil.showShort(UserMangerActivity.this, imageBean.getMessage());
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // A failed upload only shows the exception message, and the avatar stays
                // unchanged.
                ToastUtil.showShort(UserMangerActivity.this, exception.getMessage());
            }
        }, false, true);
    }
}
