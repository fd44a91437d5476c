/*
 * Base class for the app's screens. On creation it inflates the layout, binds views, builds a
 * customer-service chat intent, prepares a shared POST string request with empty JSON parameter
 * holders, and registers a connectivity receiver and a download content observer; onDestroy
 * releases all of these. Subclasses fill parameters, wrap them with requestJson or
 * requestJsonArray (header plus parameters, encrypted into one "sign" field), and queue them
 * through request. Failures come back through showErrMsg, which picks re-login, a no-network
 * dialog or a timed message. Handler messages go to handlerMsg, and every start or finish uses
 * slide animations.
 */
package com.jalrevex.jingystore.base;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.activity.LoginActivity;
import com.jalrevex.jingystore.activity.MyApplication;
import com.jalrevex.jingystore.activity.MyReceiver;
import com.jalrevex.jingystore.dialog.ShowMsgDialog;
import com.jalrevex.jingystore.listener.DialogListener;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.update.AppUtils;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.utils.StatusBarUtil;
import com.jalrevex.jingystore.view.CustomProgressDialog;
import com.jalrevex.jingystore.view.NetOutDialog;
import com.meiqia.meiqiasdk.controller.ControllerImpl;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Subclasses supply four hooks: getLayoutResId before any view exists, initViews once per creation
 * after the request and parameter holders exist, initDatas on every resume, and handlerMsg for
 * messages posted to handler.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public String imageFilePath;
    /**
     * Created empty in each onCreate; subclasses fill these and pass them to requestJson or
     * requestJsonArray.
     */
    protected JSONObject paramesJson;
    protected JSONArray paramesJsonArray;
    protected Request<String> request;
    /**
     * Holds the Application, not this activity, so it outlives the screen; it is used for
     * preference reads, the chat controller and the login intent.
     */
    protected Context context;
    protected CustomProgressDialog dialog;

    /**
     * Updated by DownloadChangeObserver, so it must be assigned before a watched download reports
     * a change.
     */
    public MaterialDialog materialDialog;//后台下载进度对话框
    public DownloadChangeObserver downloadObserver;
    /**
     * The download id the observer queries; it stays 0 until a subclass stores the id of a
     * download it started.
     */
    public long lastDownloadId = 0;
    public Intent meiQiaIntent;
    /**
     * Passed with the storage permission request made before opening the chat screen.
     */
    public static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    public static final String DOWNLOAD_ID = "download_id";
    protected MyReceiver myReceiver;
    /**
     * Built on the thread that constructs the activity, and forwards each message unchanged to the
     * subclass's handlerMsg.
     */
    protected Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            handlerMsg(msg);
        }
    };
    /**
     * Kept so that showNetOut can tell whether a no-network dialog is already on screen.
     */
    protected NetOutDialog nod;

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    protected abstract int getLayoutResId();

    protected abstract void initDatas();

    protected abstract void initViews(Bundle savedInstanceState);

    public abstract void handlerMsg(Message msg);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up views inside
        // the inflated layout.
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        // context must be assigned before initMeiQia, which reads preferences and builds the chat
        // controller through it.
        context = getApplication();
        initMeiQia();
        setStatusBar();

        // Created before initViews so subclasses can already use request, paramesJson and
        // paramesJsonArray there.
        request = NoHttp.createStringRequest("http://s.store-api.example/android", RequestMethod.POST);
        paramesJson = new JSONObject();
        paramesJsonArray = new JSONArray();
        initViews(savedInstanceState);

        //监听网络有无连接
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered here and unregistered in onDestroy, so each creation is paired with exactly
        // one release.
        myReceiver = new MyReceiver();
        registerReceiver(myReceiver, intentFilter);
        //获取后台下载的监听
        downloadObserver = new DownloadChangeObserver(null);
        // Passing true also reports changes to child URIs, so an update to any single download
        // under this URI triggers onChange.
        getContentResolver().registerContentObserver(CONTENT_URI, true, downloadObserver);
    }


    @Override protected void onResume() {
        super.onResume();
        System.out.println("=====baseActivity===onResume==");
        // Runs on every resume, including the first one right after onCreate, so a screen reloads
        // its data whenever it returns to the front.
        initDatas();
    }


    /**
     * Reads the stored profile once per creation; profile changes saved later do not reach
     * meiQiaIntent until the activity is created again.
     */
    private void initMeiQia() {
        // 设置具体的 MQConfig.Controller
        MQConfig.registerController(new ControllerImpl(context));

        HashMap<String, String> clientInfo = new HashMap<>();
        // The stored value is a path that gets the static host prefixed at the avatar entry.
        String photo = (String) SPUtils.get(context, "photo", "https://s3.cn-north-1.amazonaws" +
                ".com.cn/pics.meiqia.bucket/1dee88eabfbd7bd4");
        clientInfo.put("name", (String) SPUtils.get(context, "username", "111"));//当前登录的账户名称
        clientInfo.put("avatar", "http://static.store-api.example" + photo);//当前登录账户的头像
        clientInfo.put("性别", (String) SPUtils.get(context, "sex", "保密"));
        clientInfo.put("电话", (String) SPUtils.get(context, "phone", "保密"));
        clientInfo.put("年龄", (String) SPUtils.get(context, "age", "保密"));
        clientInfo.put("地址", (String) SPUtils.get(context, "address", "保密"));
        clientInfo.put("邮箱", (String) SPUtils.get(context, "email", "保密"));
        clientInfo.put("公司名字", (String) SPUtils.get(context, "company_name", "保密"));

        MQIntentBuilder builder = new MQIntentBuilder(context);
        String uid = (String) SPUtils.get(context, "uid", "");
        // With an empty uid no customized id is set, so the chat treats the user as an anonymous
        // visitor.
        if (!TextUtils.isEmpty(uid)) builder.setCustomizedId(uid);//用户的登录帐号；未登录时不设，各自为匿名顾客
        meiQiaIntent = builder
                .setClientInfo(clientInfo)//当前登录账户的信息
                .build();
    }

    /**
     * 加入客服的统一方法
     */
    public void conversationWrapper() {
        // When permission is missing this call only asks for it and returns without opening chat;
        // a later call after the grant starts meiQiaIntent.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);

        } else {
            startActivity(meiQiaIntent);
        }
    }


    /**
     * Add request.
     *
     * @param what       what.
     * @param request    {@link Request}.
     * @param callback   {@link HttpListener}.
     * @param canCancel  是否允许用户取消请求。
     * @param isLoading  是否显示dialog。
     * @param <T>{@link T} baseActivity.
     */
    public <T> void requestPhoto(int what, Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        // The cancel sign is this activity, so cancelBySign(this) in onDestroy drops the request
        // if the screen closes first.
        request.setCancelSign(this);//this
        CallServer.getRequestInstance().add(this, what, request, callback, canCancel, isLoading);
    }

    /**
     * Example: method "goods.list" with {"id":1} becomes
     * {"header":{...,"method":"goods.list"},"parameter":{"id":1}}, which is encrypted and added as
     * the single "sign" parameter. Throws if building the JSON or the encryption fails.
     */
    protected void requestJson(Request<String> request, JSONObject paramesJson, String method) throws Exception {
        JSONObject jsonObject = new JSONObject();//整个
        jsonObject.put("header", getHeaderJson(method));
        jsonObject.put("parameter", paramesJson);
        request.add("sign", AES.encrypt(jsonObject.toString()));
    }

    /**
     * Same wrapping as requestJson, but the "parameter" value is a JSON array.
     */
    protected void requestJsonArray(Request<String> request, JSONArray paramesJsonArray, String method) throws Exception {
        JSONObject jsonObject = new JSONObject();//整个
        jsonObject.put("header", getHeaderJson(method));
        jsonObject.put("parameter", paramesJsonArray);
        request.add("sign", AES.encrypt(jsonObject.toString()));
    }

    @NonNull protected JSONObject getHeaderJson(String method) throws Exception {
        JSONObject headersJson = new JSONObject();
        String versionName = AppUtils.getVersionName(context);
        Log.e("===ac==version==", versionName);
        String versionName1 = MyApplication.getVersionName();
        Log.e("===ac=app=version==", versionName1);
        headersJson.put("version", MyApplication.getVersionName());//当前版本
        // Falls back to the string "default" when no token has been stored.
        headersJson.put("token", SPUtils.get(getApplicationContext(),"token","default"));//标识获取数据的合法性
        System.out.println("======username======" + SPUtils.get(getApplicationContext(), "username", "default"));
        // The stored username is read with "default" as fallback, so the username entry is left
        // out when nothing has been stored.
        if (!SPUtils.get(getApplicationContext(), "username", "default").equals("default"))
            headersJson.put("username", SPUtils.get(getApplicationContext(), "username", "default"));
        headersJson.put("method", method);//提供接口地址method
        return headersJson;
    }

    protected void setStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorBlue));
    }

    /**
     * Setting dialog to null makes repeated calls harmless and lets the next loading dialog be
     * created fresh.
     */
    protected void dialogCancle() {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    protected void showMessage(final String msg) {
        // Posting to the UI thread lets this be called from network callback threads; any loading
        // dialog is closed at the same time.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessageDialog("温馨提示", msg);
                dialogCancle();
            }
        });
    }

    public void showErrMsg(int what, String msg) {
        // Example: what 500 with exactly "invalid session" opens login; any message containing the
        // no-network text opens the retry dialog; what 500 with "timeout" falls through to
        // showMessage. msg must not be null, since equals and contains are called on it.
        if (what == 500 && msg.equals("invalid session")) {
            showLoginDialog();
        } else if (msg.contains("无网络连接")) {
            showNetOut();
        } else {
            showMessage(msg);
        }
    }


    /**
     * 没有网络连接的提示对话框
     */
    private void showNetOut() {
        // A new dialog is built only when none is visible, so repeated network errors do not stack
        // dialogs.
        if (null == nod || !nod.isVisible()) {
            nod = new NetOutDialog();
            nod.setListener(new DialogListener() {
                @Override
                public void click() {
                    if (getIntent() != null) {
                        // Retry finishes and restarts the same intent, so onCreate runs again and
                        // builds a fresh request.
                        finish();
                        startActivity(getIntent());
                    }
                }
            });
            nod.show(getFragmentManager(), "");
        }
    }


    /**
     * 弹出重新登录的对话框
     */
    public void showLoginDialog() {
        // Goes through the overridden startActivity, so the slide animation also applies here.
        startActivity(new Intent(context, LoginActivity.class));
    }


    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // overridePendingTransition must run right after the start call to replace the default
        // transition.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }


    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

    }

    @Override
    public void finish() {
        super.finish();
        // Closing uses the left pair so the screen slides the opposite way from opening.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onDestroy() {
        // 所有的请求，斌按照Sign取消。
        CallServer.getRequestInstance().cancelBySign(this);
        // 取消注册网络变化广播监听者
        unregisterReceiver(myReceiver);
        // Unregistered before super.onDestroy, matching the registration in onCreate.
        getContentResolver().unregisterContentObserver(downloadObserver);
        super.onDestroy();
        // Clears the view references bound in onCreate.
        ButterKnife.unbind(this);
    }

    /**
     * 显示一个自绘提示dialog，2秒后自动关闭
     *
     * @param title
     * @param message string.
     */
    public void showMessageDialog(String title, String message) {
        // The dialog is shown at once; a background thread sleeps 2000 ms and then asks it to
        // dismiss on the UI thread. If the sleep is interrupted the dialog stays open.
        final ShowMsgDialog selfDialog = new ShowMsgDialog(this);
        selfDialog.setTitle(title);
        selfDialog.setMessage(message);
        selfDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    selfDialog.dismissOnUiThread(BaseActivity.this);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * What use to show message in dialog.
     *
     * @param message {@link String}.
     */
    public void showMySelfDialog(String title, String message) {
        // Behaves exactly like showMessageDialog: shown at once and dismissed after 2000 ms.
        final ShowMsgDialog selfDialog = new ShowMsgDialog(this);
        selfDialog.setTitle(title);
        selfDialog.setMessage(message);
        selfDialog.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                    selfDialog.dismissOnUiThread(BaseActivity.this);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Add request.
     *
     * @param what       what.
     * @param request    {@link Request}.
     * @param callback   {@link HttpListener}.
     * @param canCancel  是否允许用户取消请求。
     * @param isLoading  是否显示dialog。
     * @param <T>{@link T} 是.
     */
    public <T> void request(int what, Request<T> request, HttpListener<T> callback, boolean canCancel, boolean isLoading) {
        request.setCancelSign(this);//this
        // Same as requestPhoto: the request is tagged with this activity so it is cancelled in
        // onDestroy.
        CallServer.getRequestInstance().add(BaseActivity.this, what, request, callback, canCancel, isLoading);
    }

    /**
     * 全屏的时候设置屏幕透明度
     *
     * @param bgAlpha 0.0f~1.0f
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // 0.0f is fully transparent and 1.0f opaque; for example 0.5f dims the window to half, and
        // callers restore it with 1.0f.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


    /**
     * 下载的监听
     */
    public class DownloadChangeObserver extends ContentObserver {

        /**
         * Creates a content observer.
         *
         * @param handler The handler to run {@link #onChange} on, or null if none.
         */
        public DownloadChangeObserver(Handler handler) {
            super(handler);
        }

        /**
         * Fires for any change under CONTENT_URI, then reads the progress of lastDownloadId only.
         */
        @Override
        public void onChange(boolean selfChange) {

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(lastDownloadId);
            DownloadManager dManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            Cursor cursor = dManager.query(query);
            // moveToFirst is false when no download has that id, so the dialog is left untouched.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int index2 = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int index3 = cursor.getInt(index);
                int index4 = cursor.getInt(index2);
                // Example: 2,500,000 of 10,000,000 bytes gives 0.25, which rounds to 25 percent.
                float index5 = (float) index4 / (float) index3;
                int round = Math.round(index5 * 100);
                materialDialog.setProgress(round);
                // The dialog is dismissed only when progress rounds to exactly 100.
                if (round==100)
                    materialDialog.dismiss();
            }
            // Closed whether or not a row was found.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}
