/*
 * Asks for the wallet password in a full-screen window and checks it with the server before
 * handing it back. A confirm tap posts the trimmed text through the handler to requestData.
 * requestData AES-encrypts the password, wraps it in a signed header and parameter envelope and
 * queues it as request 1 on a private queue created in onCreate. While the request runs, the
 * listener shows a loading dialog. On a confirmed match it returns the password in the result
 * intent with RESULT_OK and finishes; other outcomes show a toast.
 */
package com.jalrevex.jingystore.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.dialog.LoadingDialog;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONObject;

public class DialogActivity extends Activity {

    private final String TAG = getClass().getSimpleName();
    private LoadingDialog mWaitDialog;

    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    @Bind(R.id.edt_pwd)
    EditText edtPwd;
    @Bind(R.id.tv_forgetPwd)
    TextView tvForgetPwd;
    @Bind(R.id.tv_sure)
    TextView tvSure;

    private RequestQueue requestQueue;
    /**
     * Request id shared by requestData and onSucceed; a reply under any other id is ignored.
     */
    private static final int NOHTTP_WHAT_TEST = 1;

    private String payType;
    private String pwdStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        setContentView(R.layout.popwindow_input_pswd);

        mWaitDialog = new LoadingDialog(this);

        requestQueue = NoHttp.newRequestQueue();
        // Binding runs after setContentView because the views are looked up in the content just
        // set.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.tv_forgetPwd,R.id.tv_sure,R.id.iv_close})
    void Click(View view){
        switch (view.getId()){
            case R.id.tv_sure://确定
                // Blank or whitespace-only input only shows a toast and sends no request.
                if(TextUtils.isEmpty(edtPwd.getText().toString().trim())){
                    ToastUtil.showShort(this,"请输入密码");
                }else {
                    Message message = new Message();
                    message.what = 10;
                    message.obj = edtPwd.getText().toString().trim();
                    handler.sendMessage(message);
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_forgetPwd:
                Intent intent = new Intent(this, ForgetPsdActivity.class);
                // The value 3 is passed to ForgetPsdActivity unchanged, and this screen finishes
                // right after starting it.
                intent.putExtra("type", 3);
                startActivity(intent);
                finish();
                break;
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 10:
                    String password = (String) msg.obj;
                    requestData(password);
                    break;
            }
        }
    };

    //密码验证
    private void requestData(String password){
        Request<String> request = NoHttp.createStringRequest("https://api.store.example/android", RequestMethod.POST);
        try {
            JSONObject paramesJson = new JSONObject();
            // Only the password is encrypted here; requestJson then encrypts the whole envelope
            // again.
            paramesJson.put("password", AES.encrypt(password));
            requestJson(request, paramesJson, "wallet_check_pwd");
            requestQueue.add(NOHTTP_WHAT_TEST, request, onResponseListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

        @Override
        public void onStart(int what) {
            if (mWaitDialog != null && !mWaitDialog.isShowing()) mWaitDialog.show();
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case NOHTTP_WHAT_TEST:
                    try {
                        // Only HTTP 200 replies are parsed; any other status leaves the screen
                        // unchanged with no message.
                        if (response.getHeaders().getResponseCode() == 200) {
                            System.out.println("=========wallet_check_pwd=========" + AES.decrypt(response.get()));
                            JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                            if (jsonObject.getString("code").equals("OK")) {
                                // data tells whether the password matched; a missing or
                                // non-boolean value throws and is only printed.
                                if (jsonObject.getBoolean("data")) {
                                    Intent intent = new Intent();
                                    if(!TextUtils.isEmpty(edtPwd.getText().toString().trim())) {
                                        // The field is read again instead of reusing the sent
                                        // value, so text edited during the request is what gets
                                        // returned.
                                        intent.putExtra("password", edtPwd.getText().toString().trim());
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }else {
                                        ToastUtil.showShort(DialogActivity.this,"请输入密码");
                                    }
                                } else {
                                    ToastUtil.showShort(DialogActivity.this,"密码输入有误，请重新输入");
                                }
                            }else{
                                // A non-OK code shows the server's message and clears the field so
                                // the user retypes.
                                ToastUtil.showShort(DialogActivity.this,jsonObject.getString("message"));
                                edtPwd.setText(null);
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
            Log.e("====="+TAG+"=====",String.valueOf(exception.getMessage()));
        }

        @Override
        public void onFinish(int what) {
            // Closes the dialog opened in onStart whether the request succeeded or failed.
            if (mWaitDialog != null && mWaitDialog.isShowing()) mWaitDialog.dismiss();
        }
    };

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Cancels queued requests whose cancel sign is this activity before it is destroyed.
            requestQueue.cancelBySign(this);
        }
        super.onDestroy();
    }

    protected void requestJson(Request<String> request, JSONObject paramesJson, String method) throws Exception{

        // Envelope shape is {"header": {...}, "parameter": {...}}, serialized and AES-encrypted as
        // one form field named sign.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("header",getHeaderJson(method));
        jsonObject.put("parameter", paramesJson);
        Log.e("====base===",method);
        System.out.println("======base====" +method);
        request.add("sign",AES.encrypt(jsonObject.toString()));
    }

    protected JSONObject getHeaderJson(String method) throws Exception{
        JSONObject headersJson = new JSONObject();
        // Header values come from SPUtils preferences, falling back to "0.01" for version and
        // "default" for token and username when nothing is stored.
        headersJson.put("version", SPUtils.get(getApplicationContext(), "version", "0.01"));       //版本号
        headersJson.put("device_os", "http-servlet");      //参数值不能随便传，为"http-servlet"
        headersJson.put("device_type", "phone");    //参数值不能随便传，为"phone"，
        headersJson.put("token", SPUtils.get(getApplicationContext(), "token", "default"));             //accessToken值
        headersJson.put("username", SPUtils.get(getApplicationContext(), "username", "default"));               //登录用户名
        System.out.println("======base===username======" + SPUtils.get(getApplicationContext(), "username", "usernameDefault"));
        headersJson.put("method", method);                 //约定的方法名称，例如：logout
        return headersJson;
    }
}
