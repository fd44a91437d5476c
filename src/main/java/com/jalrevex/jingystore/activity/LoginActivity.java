/*
 * Runs the login screen: it prefills the user name and avatar from saved preferences, checks the
 * typed name and password, and sends an encrypted login request. Each text field has a delete icon
 * shown only while it holds text, and one click handler serves both icons, the login button and
 * the link that opens ForgetPsdActivity. The request puts the password in the parameters and the
 * name in a header and encrypts the whole envelope. The listener decrypts the reply, saves the
 * user's profile to preferences and opens the main screen. The saved user and photo values are
 * what the next launch reads back.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.bean.UserMsgBean;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.RegUtil;
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.utils.StatusBarUtil;
import com.jalrevex.jingystore.widegt.CircleImageView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Filled by LoginActivity$$ViewBinder, which assigns these fields directly, so they cannot be
     * private.
     */
    @Bind(R.id.iv_userImage)
    CircleImageView ivUserImage;
    @Bind(R.id.et_userName)
    EditText etUserName;
    @Bind(R.id.et_userPassword)
    EditText etUserPassword;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.tv_forgetPassword)
    TextView tvForgetPassword;
    @Bind(R.id.iv_phone_delete)
    ImageView ivPhoneDelete;
    @Bind(R.id.iv_pwd_delete)
    ImageView ivPwdDelete;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        etUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Reads the field itself rather than s; the icon shows for any text, including
                // text made only of spaces.
                if (!TextUtils.isEmpty(etUserName.getText().toString())) {
                    ivPhoneDelete.setVisibility(View.VISIBLE);
                } else {
                    ivPhoneDelete.setVisibility(View.GONE);
                }
            }
        });

        etUserPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (!TextUtils.isEmpty(etUserPassword.getText().toString())) {
                    ivPwdDelete.setVisibility(View.VISIBLE);
                } else {
                    ivPwdDelete.setVisibility(View.GONE);
                }
            }
        });

        // All four views share onClick, which tells them apart by view id.
        ivPhoneDelete.setOnClickListener(this);
        ivPwdDelete.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);


    }

    @Override
    protected void initDatas() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        // Both keys are written by the login listener after a successful login, so on first use
        // they default to the empty string and the name field stays blank.
        String photo = (String) SPUtils.get(this, "photo", "");
        String user = (String) SPUtils.get(this, "user", "");
        etUserName.setText(user);
        System.out.println("=======photo=====" + photo);

        // An empty or missing saved photo path falls back to the bundled default image; otherwise
        // the stored path is appended to a fixed static host prefix and loaded by Glide.
        if (photo == null || "".equals(photo)) {

            ivUserImage.setImageResource(R.drawable.bg_default);
        } else {

            Glide.with(this).load("http://static.shop.example" + photo).into(ivUserImage);
        }
    }

    @Override
    public void handlerMsg(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_phone_delete:
                // The field is cleared only when its trimmed text is non-empty, so text made only
                // of spaces is left in place.
                if (!TextUtils.isEmpty(etUserName.getText().toString().trim())) {
                    etUserName.setText(null);
                }
                break;
            case R.id.iv_pwd_delete:
                if (!TextUtils.isEmpty(etUserPassword.getText().toString().trim())) {
                    etUserPassword.setText(null);
                }
                break;
            // Checks run in order and stop at the first failure, each showing its own dialog:
            // empty name, name rejected by RegUtil.isPassword, empty password, then password
            // rejected by the same check. login() is called only when all four pass. Example: name
            // "abc123" with an empty password stops at the third check.
            case R.id.btn_login:
                if (TextUtils.isEmpty(etUserName.getText().toString().trim())) {
                    showMySelfDialog("温馨提示", "用户名不能为空");
                } else if (!RegUtil.isPassword(etUserName.getText().toString().trim())) {
                    showMySelfDialog("温馨提示", "用户名由6-18位字母、数字组成");
                } else if (TextUtils.isEmpty(etUserPassword.getText().toString().trim())) {
                    showMySelfDialog("温馨提示", "密码不能为空");
                } else if (!RegUtil.isPassword(etUserPassword.getText().toString().trim())) {
                    showMySelfDialog("温馨提示", "密码由6-18位字母、数字组成");
                } else {
                    login();
                }
                break;
            case R.id.tv_forgetPassword:
                Intent intent = new Intent(LoginActivity.this, ForgetPsdActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }

    /**
     * Builds a POST string request, puts only the password in the parameters and lets requestJson
     * wrap it with the header and sign it; the reply goes to httpListener. Any failure while
     * building is printed and swallowed, so the user sees no message.
     */
    public void login() {
        try {
            Request<String> mRequest = NoHttp.createStringRequest("http://s.shop.example/android", RequestMethod.POST);
            JSONObject paramesJson = new JSONObject();
            // The trimmed password passes through RegUtil.filterSpecial and is AES-encrypted here,
            // then encrypted again as part of the whole envelope in requestJson.
            paramesJson.put("password", AES.encrypt(RegUtil.filterSpecial(etUserPassword.getText().toString().trim())));
            requestJson(mRequest, paramesJson, "user_login");
            // Passes 0 as the what value, which comes back to the listener callbacks.
            CallServer.getRequestInstance().add(this, 0, mRequest, httpListener, false, true);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created with the activity, so it exists before login() first sends a request.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                // The body is AES-decrypted before Gson parses it; a decryption or parse error, or
                // a null code, lands in the catch and is only printed.
                UserMsgBean userMsgBean = new Gson().fromJson(AES.decrypt(response.get()), UserMsgBean.class);
                if (userMsgBean.getCode().equals("OK")) {
                    // Success needs both code "OK" and status 200; any other combination shows the
                    // server's message in a dialog instead.
                    if (userMsgBean.getStatus() == 200) {
                        UserMsgBean.DataBean dataBean = userMsgBean.getData();
                        SPUtils.put(LoginActivity.this, "version", userMsgBean.getVersion());
                        SPUtils.put(LoginActivity.this, "username", dataBean.getUsername());
                        SPUtils.put(LoginActivity.this, "token", dataBean.getToken());
                        SPUtils.put(LoginActivity.this, "uid", dataBean.getUid());
                        SPUtils.put(LoginActivity.this, "uno", dataBean.getUno());
                        SPUtils.put(LoginActivity.this, "region", dataBean.getRegion());
                        SPUtils.put(LoginActivity.this, "real_name", dataBean.getReal_name());
                        SPUtils.put(LoginActivity.this, "photo", dataBean.getPhoto());
                        SPUtils.put(LoginActivity.this, "idcard", dataBean.getIdcard());
                        SPUtils.put(LoginActivity.this, "sex", dataBean.getSex());
                        SPUtils.put(LoginActivity.this, "age", dataBean.getAge());
                        SPUtils.put(LoginActivity.this, "birthday", dataBean.getBirthday());
                        SPUtils.put(LoginActivity.this, "address", dataBean.getAddress());
                        SPUtils.put(LoginActivity.this, "phone", dataBean.getPhone());
                        SPUtils.put(LoginActivity.this, "email", dataBean.getEmail());
                        SPUtils.put(LoginActivity.this, "admin", dataBean.getAdmin());
                        SPUtils.put(LoginActivity.this, "company_id", dataBean.getCompany_id());
                        SPUtils.put(LoginActivity.this, "company_name", dataBean.getCompany_name());
                        SPUtils.put(LoginActivity.this, "order_verify", dataBean.isOrder_verify());
                        // Saves the typed name under user, the key initDatas reads to prefill the
                        // field, and then marks is_login as true.
                        SPUtils.put(LoginActivity.this, "user", etUserName.getText().toString().trim());
                        SPUtils.put(LoginActivity.this, "is_login", true);
                        // finish() removes the login screen, so going back from the main screen
                        // does not return here.
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        finish();
                    } else {
                        showMessageDialog("温馨提示", userMsgBean.getMessage());
                    }
                } else {
                    showMessageDialog("温馨提示", userMsgBean.getMessage());

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // String.valueOf turns a null exception message into the text "null", so the log call
            // never gets null; nothing is shown to the user.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }

    };

    /**
     * Wraps header and parameters as {"header": ..., "parameter": ...}, encrypts the JSON text and
     * sends it as a single form field named sign; no other fields are added here.
     */
    @Override
    protected void requestJson(Request<String> request, JSONObject paramesJson, String method) throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("header", getHeaderJson(method));
        jsonObject.put("parameter", paramesJson);
        request.add("sign", AES.encrypt(jsonObject.toString()));
    }

    @Override
    protected JSONObject getHeaderJson(String method) throws JSONException {
        JSONObject headersJson = new JSONObject();
        headersJson.put("version", "0.01");
        // Android's JSONObject removes a key whose value is null, so the header carries no token
        // entry at login.
        headersJson.put("token", null);
        // The user name travels here in the header rather than in the parameters.
        headersJson.put("username", etUserName.getText().toString().trim());
        headersJson.put("method", method);
        return headersJson;
    }
}
