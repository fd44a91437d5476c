/*
 * Runs several phone-verification flows from one screen, chosen by the int extra type: recovering
 * the login password (1), resetting or changing the pay password (2, 3), confirming a bank-card
 * bind or unbind (4, 5), and replacing the account phone (6, then 7). initViews shows the layout
 * that fits the type. Click sends code requests and the final check. httpListener.onSucceed
 * dispatches on request ids 0 to 4 and then opens ReSetPasswordActivity, chains a card request, or
 * turns flow 6 into flow 7. A countdown driven by handler messages with what 1 locks the code
 * buttons between sends.
 */
package com.jalrevex.jingystore.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.bean.CheckedCodeBean;
import com.jalrevex.jingystore.bean.FixPwsd;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.ActivityCollector;
import com.jalrevex.jingystore.utils.RegUtil;
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPsdActivity extends BaseActivity {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult to
     * recognise the CALL_PHONE answer.
     */
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 101;
    /**
     * totalTimes is incremented before the >= test, so taps 1 to 9 on tv_getCode may send a code,
     * and the tenth and every later tap only shows the too-frequent dialog.
     */
    public static final int TOTAL_TIMES = 10;

    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_phone_number)
    EditText etPhoneNumber;
    @Bind(R.id.tv_getCode)
    TextView tvGetCode;
    @Bind(R.id.et_check_code)
    EditText etCheckCode;
    @Bind(R.id.ll_layout1)
    LinearLayout llLayout1;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_getCheckCode)
    TextView tvGetCheckCode;
    @Bind(R.id.ll_number)
    LinearLayout llNumber;
    @Bind(R.id.ll_layout2)
    LinearLayout llLayout2;
    @Bind(R.id.btn_next)
    Button btnNext;
    @Bind(R.id.textView)
    TextView textView;
    @Bind(R.id.tv_callPhone)
    TextView tvCallPhone;
    @Bind(R.id.rl_after_sell)
    LinearLayout rlAfterSell;
    private Intent intent;
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Parsed user_hmac reply (id 0) for flows 1 and 7. It is assigned even when the server reports
     * a failure, so non-null alone does not mean a code was sent.
     */
    private CheckedCodeBean codeBean;
    /**
     * Counts code-request taps from both code buttons; nothing in this class resets it.
     */
    private int totalTimes = 0;
    /**
     * Data from the find_hmac reply (id 2). Flows 2 to 7 compare the typed code with its code and
     * forward its code and mobile to later requests; it stays null until that reply succeeds with
     * status 200.
     */
    private FixPwsd.DataBean fixHmacBean;
    /**
     * Read once from the intent. onSucceed rewrites it from 6 to 7 after the old number is
     * verified, which changes both the button the countdown updates and the request btn_next
     * sends.
     */
    private int type;
    /**
     * These card details come in with flow 4 and are forwarded unchanged in card_package_add once
     * the code check passes.
     */
    private String bname;
    private String btype;
    private String num;
    private String ctype;
    private String name;
    /**
     * Card id for flow 5, sent in the card_unbind request.
     */
    private String id;
    /**
     * Old number confirmed in flow 6, sent as omobile when flow 7 submits modify_phone.
     */
    private String phone;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget_psd;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        intent = getIntent();
        // Without a type extra this is 0. No case below then matches, and the layout keeps the
        // visibility its XML gives it.
        type = intent.getIntExtra("type", 0);
        // Registered so that ActivityCollector.finishAll(), called after a successful card bind,
        // unbind or phone change, closes this screen too.
        ActivityCollector.addActivity(this);
        switch (type) {
            case 1://  修改登录密码（找回）
                tvTitle.setText(R.string.forget_psd);
                llLayout1.setVisibility(View.VISIBLE);
                rlAfterSell.setVisibility(View.VISIBLE);
                llLayout2.setVisibility(View.GONE);
                break;
            case 2://忘记支付密码
                tvTitle.setText(R.string.check_phone);
                llLayout1.setVisibility(View.GONE);
                rlAfterSell.setVisibility(View.GONE);
                llLayout2.setVisibility(View.VISIBLE);
                String mobile = (String) SPUtils.get(this, "phone", "110");
                // Masks the middle of the stored number: for example 12345678901 becomes
                // 123****8901, with characters 3 to 6 replaced by four stars.
                String result = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
                tvPhone.setText("验证码将发送至手机：" + result);
                break;
            case 3://修改支付密码
                tvTitle.setText(R.string.change_pay_psd);
                llLayout1.setVisibility(View.GONE);
                rlAfterSell.setVisibility(View.GONE);
                llLayout2.setVisibility(View.VISIBLE);
                String checkedMobile = (String) SPUtils.get(this, "phone", "110");
                String resultPhone = checkedMobile.substring(0, 3) + "****" + checkedMobile.substring(7, checkedMobile.length());
                tvPhone.setText("验证码将发送至手机：" + resultPhone);
                break;
            case 4://用于绑定银行卡
                tvTitle.setText(R.string.check_phone);
                llLayout1.setVisibility(View.GONE);
                rlAfterSell.setVisibility(View.GONE);
                llLayout2.setVisibility(View.VISIBLE);
                btnNext.setText("完成");
                bname = intent.getStringExtra("bname");
                btype = intent.getStringExtra("btype");
                num = intent.getStringExtra("num");
                ctype = intent.getStringExtra("ctype");
                name = intent.getStringExtra("name");
                // Flows 4 and 5 show, and later send to, the number stored under cardPhone instead
                // of the account phone.
                String mobile2 = (String) SPUtils.get(this, "cardPhone", "110");
                String result2 = mobile2.substring(0, 3) + "****" + mobile2.substring(7, mobile2.length());
                tvPhone.setText("验证码将发送至手机：" + result2);
                break;
            case 5://解除绑定
                tvTitle.setText(R.string.check_phone);
                llLayout1.setVisibility(View.GONE);
                rlAfterSell.setVisibility(View.GONE);
                llLayout2.setVisibility(View.VISIBLE);
                btnNext.setText("完成");
                id = intent.getStringExtra("id");
                String mobile3 = (String) SPUtils.get(this, "cardPhone", "100");
                // When the lookup returns its default 100 or an empty value, the hint keeps its
                // layout text instead of a masked number.
                if (mobile3 != null && !"".equals(mobile3) && !"100".equals(mobile3)) {
                    String result3 = mobile3.substring(0, 3) + "****" + mobile3.substring(7, mobile3.length());
                    tvPhone.setText("验证码将发送至手机：" + result3);
                }
                break;
            case 6: //验证原手机号变更绑定新手机号
                // Step one of the phone change verifies the old number through the llLayout2 code
                // form; onSucceed later switches to llLayout1 so the new number can be entered.
                tvTitle.setText("验证旧手机号码");
                llLayout1.setVisibility(View.GONE);
                rlAfterSell.setVisibility(View.VISIBLE);
                llLayout2.setVisibility(View.VISIBLE);
                btnNext.setText("下一步");
                String oldMobile = (String) SPUtils.get(this, "phone", "110");
                String resultOldMobile = oldMobile.substring(0, 3) + "****" + oldMobile.substring(7, oldMobile.length());
                tvPhone.setText("验证码将发送至手机：" + resultOldMobile);
                break;
        }

    }

    @OnClick({R.id.tv_return, R.id.tv_getCode, R.id.tv_getCheckCode, R.id.btn_next, R.id.tv_callPhone})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.tv_return:
                // Drops the pending countdown tick before leaving, so handlerMsg stops updating
                // views of a closing screen.
                handler.removeMessages(1);
                finish();
                break;
            case R.id.tv_getCode:
                // Every tap counts, including ones later rejected for an empty or malformed
                // number.
                totalTimes++;
                if (totalTimes >= TOTAL_TIMES) {
                    showMessageDialog("获取失败", "您操作过于频繁，请2小时候再试");
                } else {
                    if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
                        ToastUtil.show(this, "请输入手机号", Toast.LENGTH_SHORT);
                    } else if (!RegUtil.isMobile(etPhoneNumber.getText().toString().trim())) {
                        ToastUtil.show(this, "手机号输入有误", Toast.LENGTH_SHORT);
                    } else {
                        // The request goes out before the button is locked. The first tick is
                        // queued one second later, so the button first reads 119S.
                        getCheckedCode();
                        tvGetCode.setBackground(getResources().getDrawable(R.drawable.background_gray_short));
                        tvGetCode.setClickable(false);
                        Message message = handler.obtainMessage(1);
                        handler.sendMessageDelayed(message, 1000L);
                    }
                }
                //发送忘记登录密码获取验证码的网络请求

                break;
            case R.id.tv_getCheckCode:
                // Used by flows 2 to 6, which send to a stored number, so there is no input to
                // check before sending find_hmac.
                totalTimes++;
                getCheckedLoginedCode();
                tvGetCheckCode.setBackground(getResources().getDrawable(R.drawable.background_gray_short));
                tvGetCheckCode.setClickable(false);
                Message message = handler.obtainMessage(1);
                handler.sendMessageDelayed(message, 1000L);
                break;
            case R.id.btn_next:
                // Flow 1 compares the typed code locally with the one in codeBean, then asks the
                // server to confirm it with check_hmac.
                if (type == 1) {
                    if (codeBean == null) {
                        ToastUtil.showShort(this, "请先获取验证码");
                    } else if (codeBean.getData() != null) {
                        if (TextUtils.isEmpty(etCheckCode.getText().toString())) {
                            ToastUtil.show(this, "请输入验证码", Toast.LENGTH_SHORT);
                        } else if (!etCheckCode.getText().toString().equals(codeBean.getData().getCode())) {
                            ToastUtil.show(this, "验证码输入错误", Toast.LENGTH_SHORT);
                        } else {
                            try {
                                JSONObject paramesJson = new JSONObject();
                                paramesJson.put("mobile", codeBean.getData().getMobile());
                                paramesJson.put("code", etCheckCode.getText().toString().trim());
                                // The confirmation uses request, and its reply comes back to
                                // onSucceed under id 1.
                                requestJson(request, paramesJson, "check_hmac");
                                CallServer.getRequestInstance().add(ForgetPsdActivity.this, 1, request, httpListener,
                                        false, false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    //判断验证码是否正确，然后发送网络请求

                } else if (type == 2 || type == 3 || type == 4 || type == 5 || type == 6 || type == 7) {
                    // fixHmacBean is null until find_hmac succeeds, so typing a code before then
                    // shows the same prompt as leaving the field empty.
                    if (fixHmacBean == null || "".equals(fixHmacBean) || TextUtils.isEmpty(etCode.getText().toString())) {
                        ToastUtil.show(this, "请输入验证码", Toast.LENGTH_SHORT);

                    } else if (!etCode.getText().toString().equals(fixHmacBean.getCode())) {
                        ToastUtil.show(this, "验证码输入错误", Toast.LENGTH_SHORT);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            // Flow 7 still passes the guard above by comparing etCode with the
                            // old-number code. The body then sends the new-number code from
                            // etCheckCode, the new number, and the old number kept in phone.
                            if (type == 7) {
                                jsonObject.put("code", etCheckCode.getText().toString().trim());
                                jsonObject.put("mobile", etPhoneNumber.getText().toString().trim());
                                jsonObject.put("omobile", phone);
                                requestJson(request, jsonObject, "modify_phone");
                            } else {
                                // Flows 2 to 6 confirm the find_hmac code here; what follows
                                // depends on type when the reply arrives.
                                jsonObject.put("code", etCode.getText().toString().trim());
                                jsonObject.put("mobile", fixHmacBean.getMobile());
                                requestJson(request, jsonObject, "check_hmac");
                            }

                            CallServer.getRequestInstance().add(ForgetPsdActivity.this, 1, request,
                                    httpListener, false, false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;

            // Dials the number shown in tvCallPhone at once if CALL_PHONE is already granted.
            // Otherwise it asks for the permission and lets onRequestPermissionsResult place the
            // call.
            case R.id.tv_callPhone:
                //申请权限
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.CALL_PHONE},
                            MY_PERMISSIONS_REQUEST_CALL_PHONE);
                } else {
                    callPhone();
                }
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the code used in Click is handled here; any other request code goes to the
        // superclass.
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            } else {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void callPhone() {
        // ACTION_CALL dials without asking the user again, which is why Click first checks the
        // CALL_PHONE permission.
        startActivity(new Intent().setAction(Intent.ACTION_CALL).setData(Uri
                .parse("tel:" + tvCallPhone.getText().toString())));

    }


    /**
     * Nothing is loaded up front; every request starts from a click.
     */
    @Override
    protected void initDatas() {

    }

    @Override
    public void handlerMsg(Message msg) {
        // Each what 1 message is one tick of the resend countdown, and it reschedules itself until
        // CURRENT_TIME reaches 0.
        switch (msg.what) {
            case 1:
                CURRENT_TIME--;
                // Flows 1 and 7 count down on tvGetCode and flows 2 to 6 on tvGetCheckCode,
                // matching the button that started the countdown.
                switch (type) {
                    case 1:
                    case 7:
                        tvGetCode.setText(CURRENT_TIME + "S");
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        tvGetCheckCode.setText(CURRENT_TIME + "S");
                        break;
                }
                // Starting from 120, the 120th tick brings CURRENT_TIME to 0, about two minutes
                // after the tap. At that point the button is unlocked instead of another tick
                // being queued.
                if (CURRENT_TIME > 0) {
                    Message message = handler.obtainMessage(1);
                    handler.sendMessageDelayed(message, 1000L);
                } else {
                    switch (type) {
                        case 1:
                        case 7:
                            tvGetCode.setClickable(true);
                            tvGetCode.setBackground(getResources().getDrawable(R.drawable.background_blue_short));
                            tvGetCode.setText(R.string.reGetCode);
                            break;
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            tvGetCheckCode.setClickable(true);
                            tvGetCheckCode.setBackground(getResources().getDrawable(R.drawable.background_blue_short));
                            tvGetCheckCode.setText(R.string.reGetCode);
                            break;
                    }
                    //回复初始值
                    CURRENT_TIME = 120;
                }
                break;
        }
    }

    /**
     * Seconds left in the countdown. It is shared by both code buttons and read and written only
     * by handlerMsg.
     */
    public int CURRENT_TIME = 120;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        System.out.println("===========按下了back键   onBackPressed()");
        // Stops the countdown once the screen has begun closing.
        handler.removeMessages(1);
    }


    private void getCheckedCode() {
        try {
            // Id 0 asks for a login-password code for the typed account number; the reply is
            // parsed into codeBean.
            Request<String> request = NoHttp.createStringRequest("http://s.shop.example/android", RequestMethod.POST);
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("account", etPhoneNumber.getText().toString().trim());
            requestJson(request, paramesJson, "user_hmac");
            CallServer.getRequestInstance().add(ForgetPsdActivity.this, 0, request, httpListener,
                    false, true);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getCheckedLoginedCode() {
        try {
            Request<String> request = NoHttp.createStringRequest("http://s.shop.example/android", RequestMethod.POST);
            JSONObject paramesJson = new JSONObject();
            // Flows 4 and 5 send to cardPhone and the others to the account phone, each lookup
            // with its own default.
            if (type == 4 || type == 5) {
                paramesJson.put("mobile", SPUtils.get(this, "cardPhone", "00"));
            } else {
                paramesJson.put("mobile", SPUtils.get(this, "phone", "000"));
            }

            requestJson(request, paramesJson, "find_hmac");
            // The reply is handled as id 2 and fills fixHmacBean.
            CallServer.getRequestInstance().add(ForgetPsdActivity.this, 2, request, httpListener,
                    false, true);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every reply arrives here, identified by the what id given to CallServer: 0 user_hmac, 1
     * check_hmac or modify_phone, 2 find_hmac, 3 card_package_add, 4 card_unbind. Each body is
     * AES-decrypted before parsing, and any exception, including a decrypt or JSON failure, is
     * caught and only printed.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                switch (what) {
                    case 0:
                        codeBean = new Gson().fromJson(AES.decrypt(response.get()), CheckedCodeBean.class);
                        // Success needs both code OK and status 200. A status other than 200 shows
                        // the server message; a code other than OK shows nothing.
                        if (codeBean.getCode().equals("OK")) {
                            if (codeBean.getStatus() == 200) {

                                ToastUtil.show(ForgetPsdActivity.this, "验证码已发送", Toast.LENGTH_SHORT);
                                // Flow 7 asks for a code for the new number, so the stored
                                // username is left as it is.
                                if (type != 7) {
                                    SPUtils.put(ForgetPsdActivity.this, "username", codeBean.getData().getUsername());
                                }
                            } else {
                                ToastUtil.showShort(ForgetPsdActivity.this, codeBean.getMessage());
                            }
                        }

                        break;

                    case 1:
                        // Id 1 serves both check_hmac and modify_phone, so type decides which
                        // follow-up runs.
                        JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                        System.out.println("========clickNext======="+AES.decrypt(response.get()));
                        if (jsonObject.getString("code").equals("OK")) {
                            if (jsonObject.getInt("status")==200) {
                                // Flows 1 to 3 open ReSetPasswordActivity with a tag equal to the
                                // type, plus the verified code and mobile; this screen stays open
                                // behind it.
                                Intent intent = new Intent(ForgetPsdActivity.this, ReSetPasswordActivity.class);
                                switch (type) {
                                    case 1:
                                        intent.putExtra("tag", 1);
                                        intent.putExtra("code", codeBean.getData().getCode());
                                        intent.putExtra("mobile", codeBean.getData().getMobile());
                                        startActivity(intent);
                                        break;
                                    case 2:
                                        intent.putExtra("tag", 2);
                                        intent.putExtra("code", fixHmacBean.getCode());
                                        intent.putExtra("mobile", fixHmacBean.getMobile());
                                        startActivity(intent);
                                        break;
                                    case 3:
                                        intent.putExtra("tag", 3);
                                        intent.putExtra("code", fixHmacBean.getCode());
                                        intent.putExtra("mobile", fixHmacBean.getMobile());
                                        startActivity(intent);
                                        break;
                                    case 4://绑定银行卡
                                        try {
                                            JSONObject addBankCardJson = new JSONObject();
                                            addBankCardJson.put("bname", bname);
                                            addBankCardJson.put("btype", btype);
                                            addBankCardJson.put("num", num);
                                            addBankCardJson.put("ctype", ctype);
                                            addBankCardJson.put("name", name);
                                            addBankCardJson.put("code", fixHmacBean.getCode());
                                            addBankCardJson.put("mobile", fixHmacBean.getMobile());
                                            // Flow 4 chains the card bind as id 3, sending the
                                            // verified code and mobile along with the card details
                                            // from the intent.
                                            requestJson(request, addBankCardJson, "card_package_add");
                                            CallServer.getRequestInstance().add(ForgetPsdActivity.this, 3, request, httpListener,
                                                    false, true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        break;
                                    case 5://解除绑定银行卡
                                        try {
                                            JSONObject unBindBankCardJson = new JSONObject();
                                            unBindBankCardJson.put("id", id);
                                            unBindBankCardJson.put("code", fixHmacBean.getCode());
                                            unBindBankCardJson.put("mobile", fixHmacBean.getMobile());
                                            // Flow 5 chains the unbind as id 4 in the same way.
                                            requestJson(request, unBindBankCardJson, "card_unbind");
                                            CallServer.getRequestInstance().add(ForgetPsdActivity.this, 4, request, httpListener,
                                                    false, true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        break;
                                    case 6: //验证原手机号码成功
                                        // From now on btn_next takes the modify_phone branch and
                                        // the countdown uses tvGetCode, for the rest of this
                                        // screen's life.
                                        type = 7; //绑定新手机号码

                                        // Kept so it can be sent as omobile in the modify_phone
                                        // request.
                                        phone = fixHmacBean.getMobile();
                                        tvTitle.setText("绑定新手机号码");
                                        llLayout1.setVisibility(View.VISIBLE);
                                        rlAfterSell.setVisibility(View.GONE);
                                        llLayout2.setVisibility(View.GONE);
                                        break;
                                    case 7:
                                        // The modify_phone reply is parsed again here. On success
                                        // the token and is_login keys are removed, LoginActivity
                                        // is opened and every collected screen is finished.
                                        System.out.println("========newPhoneObjectt======="+AES.decrypt(response.get()));
                                        JSONObject newPhoneObject = new JSONObject(AES.decrypt(response.get()));
                                        if (newPhoneObject.getString("code").equals("OK")) {
                                            if (newPhoneObject.getInt("status") == 200) {
                                                SPUtils.remove(ForgetPsdActivity.this, "token");
                                                SPUtils.remove(ForgetPsdActivity.this, "is_login");
                                                startActivity(new Intent(ForgetPsdActivity.this, LoginActivity.class));
                                                ActivityCollector.finishAll();
                                            } else {
                                                ToastUtil.show(ForgetPsdActivity.this, newPhoneObject.getString("message"), Toast.LENGTH_SHORT);
                                            }
                                        } else {
                                            ToastUtil.show(ForgetPsdActivity.this, newPhoneObject.getString("message"), Toast.LENGTH_SHORT);
                                        }
                                        break;
                                }
                                // Runs for every type after an OK reply with status 200 and stops
                                // the countdown; the locked button is not unlocked here.
                                handler.removeMessages(1);
                            } else {
                                ToastUtil.showShort(ForgetPsdActivity.this, jsonObject.getString("message"));
                            }
                        } else {
                            // A code other than OK gets a dialog, while a status other than 200
                            // gets only a short toast.
                            showMessageDialog("温馨提示", jsonObject.getString("message"));
                        }
                        break;
                    case 2:
                        FixPwsd fixPwsdBean = new Gson().fromJson(AES.decrypt(response.get()), FixPwsd.class);
                        if (fixPwsdBean.getCode().equals("OK")) {
                            if (fixPwsdBean.getStatus() == 200) {
                                // Stored only on full success, since later btn_next checks compare
                                // against it.
                                fixHmacBean = fixPwsdBean.getData();
                            } else {
                                ToastUtil.showShort(ForgetPsdActivity.this, fixPwsdBean.getMessage());
                            }
                        } else {
                            showMessageDialog("温馨提示", fixPwsdBean.getMessage());
                        }
                        break;
                    case 3://调用银行卡绑定
                        // Id 3 is the card bind chained from flow 4.
                        System.out.println("========addBankCard======="+AES.decrypt(response.get()));
                        JSONObject addCarJson = new JSONObject(AES.decrypt(response.get()));
                        if (addCarJson.getString("code").equals("OK")) {
                            if (addCarJson.getInt("status") == 200) {
                                ToastUtil.showShort(ForgetPsdActivity.this, "绑定成功");
                                // finishAll closes every screen added to ActivityCollector, this
                                // one included.
                                ActivityCollector.finishAll();
                            } else {
                                ToastUtil.show(ForgetPsdActivity.this, addCarJson.getString("message"), Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtil.show(ForgetPsdActivity.this, addCarJson.getString("message"), Toast.LENGTH_SHORT);
                        }
                        break;
                    case 4://解除银行卡绑定  unBindBankCard
                        System.out.println("========unBindBankCard======="+AES.decrypt(response.get()));
                        JSONObject unBindCarJson = new JSONObject(AES.decrypt(response.get()));
                        if (unBindCarJson.getString("code").equals("OK")) {
                            if (unBindCarJson.getInt("status") == 200) {
                                // Id 4 is the unbind chained from flow 5; success closes the
                                // collected screens just as a bind does.
                                ToastUtil.showShort(ForgetPsdActivity.this, "解除绑定成功");
                                ActivityCollector.finishAll();
                            } else {
                                ToastUtil.show(ForgetPsdActivity.this, unBindCarJson.getString("message"), Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtil.show(ForgetPsdActivity.this, unBindCarJson.getString("message"), Toast.LENGTH_SHORT);
                        }
                        break;

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Failures are only logged, and the countdown keeps running. String.valueOf turns a
            // null message into the text null.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };
}
