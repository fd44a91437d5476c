/*
 * Lets the user set a new password in one of three modes chosen by the "tag" extra: 1 recovers a
 * password, 2 changes the login password and 3 changes the payment password. initViews reads tag,
 * code and mobile from the launching intent and sets the title to match. Click validates the two
 * password fields and then calls ensureSend, fixPwdSend or changePayPswd. Each of these fills a
 * JSON body with AES-encrypted passwords and queues the shared request under its own what code (0,
 * 1 or 2). httpListener's onSucceed uses that code to choose how to read the reply.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.bean.ResponseBean;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.ActivityCollector;
import com.jalrevex.jingystore.utils.RegUtil;
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ReSetPasswordActivity extends BaseActivity {

    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.btn_finish)
    Button btnFinish;
    @Bind(R.id.tv_callPhone)
    TextView tvCallPhone;
    @Bind(R.id.et_setPwd)
    EditText etSetPwd;
    @Bind(R.id.et_reSetPwd)
    EditText etReSetPwd;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Values 1, 2 and 3 select the title and the request sent on finish. Any other value,
     * including the default 0 when the extra is absent, leaves the layout's title and makes the
     * finish button validate but send nothing.
     */
    private int tag;
    /**
     * Together with mobile, this is passed in by the launching screen and sent back unchanged in
     * each request body; each is null if its extra is missing.
     */
    private String code;
    private String mobile;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_re_set_password;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        tag = intent.getIntExtra("tag", 0);
        code = intent.getStringExtra("code");
        mobile = intent.getStringExtra("mobile");
        // Registers this screen, so the ActivityCollector.finishAll call after a successful
        // payment-password change also closes it.
        ActivityCollector.addActivity(this);

        System.out.println("====mobile=====" + mobile);

        switch (tag) {
            case 1:
                tvTitle.setText("重置密码");
                break;
            case 2:
                tvTitle.setText("修改登录密码");
                break;
            case 3:
                tvTitle.setText("修改支付密码");
                break;
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void handlerMsg(Message msg) {

    }

    @OnClick({R.id.tv_return, R.id.tv_callPhone, R.id.btn_finish})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.tv_return:
                finish();
                break;
            case R.id.tv_callPhone:
                // Starts a call at once with ACTION_CALL, using the trimmed text shown in
                // tvCallPhone as the number.
                startActivity(new Intent().setAction(Intent.ACTION_CALL).setData(Uri.parse("tel:" + tvCallPhone.getText().toString().trim())));
                break;
            case R.id.btn_finish:
                // The checks run in order, and the first failure shows a toast and stops: empty
                // new password, then mismatch between the fields, then the RegUtil.isPassword
                // format test.
                if (TextUtils.isEmpty(etSetPwd.getText().toString().trim())) {
                    ToastUtil.showShort(ReSetPasswordActivity.this, "请输入新密码");
                    return;
                }
                // Only the confirmation field is trimmed here. So "abc123 " in the first field and
                // "abc123" in the second count as a mismatch.
                if (!etSetPwd.getText().toString().equals(etReSetPwd.getText().toString().trim())) {
                    ToastUtil.showShort(this, "密码输入不一致");
                    return;
                }

                if (!RegUtil.isPassword(etSetPwd.getText().toString().trim())) {
                    ToastUtil.showShort(this, "密码格式不正确");
                    return;
                }

                // Reached only after all three checks pass; the mode picks which request goes out.
                switch (tag) {
                    case 1:
                        ensureSend();
                        break;
                    case 2:
                        fixPwdSend();
                        break;
                    case 3:
                        changePayPswd();
                        break;
                }
                break;
        }
    }

    private void ensureSend() {
        try {
            // Fills the paramesJson object held outside this method and sends the confirmation
            // field as the password. Given the check in Click, it equals the trimmed first field.
            paramesJson.put("password", AES.encrypt(etReSetPwd.getText().toString().trim()));
            paramesJson.put("mobile", mobile);
            paramesJson.put("code", code);

            // requestJson builds the shared request from the body and the action name. The request
            // is then queued with what 0, so onSucceed reads the reply as a recovery result.
            requestJson(request, paramesJson, "user_recover_pwd");
            CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fixPwdSend() {
        try {
            JSONObject jsonObject = new JSONObject();
            if (!etReSetPwd.getText().toString().trim().equals(etReSetPwd.getText().toString().trim())) {
                showMessageDialog("温馨提示", "两次密码输入不一致，请重新输入");
                return;
            } else {
                // Both fields go out encrypted, the new password as npwd and the confirmation as
                // gpwd, and the request is queued with what 1.
                jsonObject.put("npwd", AES.encrypt(etSetPwd.getText().toString().trim()));
                jsonObject.put("gpwd", AES.encrypt(etReSetPwd.getText().toString().trim()));
                jsonObject.put("mobile", mobile);
                jsonObject.put("code", code);
                requestJson(request, jsonObject, "user_change_pwd2");
                CallServer.getRequestInstance().add(this, 1, request, httpListener, false, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the replies to all three requests. Each body is AES-decrypted before parsing.
     * Success needs both code "OK" and status 200; otherwise the server's message is shown in a
     * dialog.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        System.out.println("====response====" + AES.decrypt(response.get()));

                        // A decryption or parsing error, or a null code, lands in the catch below
                        // and is only printed, so the user sees nothing.
                        ResponseBean responseBean = new Gson().fromJson(AES.decrypt(response.get()), ResponseBean.class);
                        if (responseBean.getCode().equals("OK")) {
                            if (responseBean.getStatus() == 200) {
                                ToastUtil.showShort(ReSetPasswordActivity.this, "设置完成");
                                startActivity(new Intent(ReSetPasswordActivity.this, LoginActivity.class));
                            } else {
                                showMessageDialog("温馨提示", responseBean.getMessage());
                            }
                        } else {
                            showMessageDialog("温馨提示", responseBean.getMessage());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        System.out.println("====response=22===" + AES.decrypt(response.get()));

                        JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObject.getString("code").equals("OK")) {
                            if (jsonObject.getInt("status") == 200) {
                                ToastUtil.showShort(ReSetPasswordActivity.this, "密码修改成功");
                                // Clears the stored token and is_login values before opening the
                                // login screen.
                                SPUtils.remove(ReSetPasswordActivity.this, "token");
                                SPUtils.remove(ReSetPasswordActivity.this, "is_login");
                                startActivity(new Intent(ReSetPasswordActivity.this, LoginActivity.class));
                            } else {
                                showMessageDialog("温馨提示", jsonObject.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", jsonObject.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        System.out.println("====sure_change_pswd===" + AES.decrypt(response.get()));

                        JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObject.getString("code").equals("OK")) {
                            if (jsonObject.getInt("status") == 200) {
                                ToastUtil.showShort(ReSetPasswordActivity.this, "修改成功");
                                // Closes every activity registered with ActivityCollector, this
                                // one included, instead of opening the login screen.
                                ActivityCollector.finishAll();
                            } else {
                                showMessageDialog("温馨提示", jsonObject.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", jsonObject.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Only logs the failure. String.valueOf turns a null message into the text "null", and
            // the user is shown nothing.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };

    private void changePayPswd() {
        try {
            JSONObject changePayJson = new JSONObject();
            if (!etReSetPwd.getText().toString().trim().equals(etReSetPwd.getText().toString().trim())) {
                showMessageDialog("温馨提示", "两次密码输入不一致，请重新输入");
                return;
            } else {
                // Sends only the first field as the payment password, and the request is queued
                // with what 2.
                changePayJson.put("password", AES.encrypt(etSetPwd.getText().toString().trim()));
                changePayJson.put("mobile", mobile);
                changePayJson.put("code", code);
                requestJson(request, changePayJson, "wallet_pwd");

                CallServer.getRequestInstance().add(this, 2, request, httpListener, false, true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
