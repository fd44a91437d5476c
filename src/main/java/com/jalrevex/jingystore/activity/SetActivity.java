/*
 * Account settings screen. On start it reads two int extras that decide whether the bank card row
 * and the pay-password row, each with its divider, are shown. It also sends a "user_find" request.
 * The reply is decrypted and parsed into UserInfo, and when its code is "OK" and its status is
 * 200, the phone number is saved under the "phone" key through SPUtils. The other rows each open
 * another activity: ForgetPsdActivity with a type extra for phone, login password and pay
 * password, plus separate screens for bank cards and feedback.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.bean.UserInfo;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.ActivityCollector;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.yolanda.nohttp.rest.Response;

//设置（账户设置）
public class SetActivity extends BaseActivity {
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_edit_login_psw)
    TextView tvEditLoginPsw;
    @Bind(R.id.tv_edit_pay_psw)
    TextView tvEditPayPsw;
    @Bind(R.id.tv_yijian)
    TextView tvYijian;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_bank)
    TextView tvBank;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.line_psw)
    View linePsw;
    private final String TAG = getClass().getSimpleName();
    /**
     * Responses are told apart by the what value passed to CallServer. Only 1, used in initDatas,
     * is handled, and any other value is ignored.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 1:
                    try {
                        // AES.decrypt runs on the same body twice: once for this log line and
                        // again for parsing.
                        LogUtil.i("=======user_phone===" + AES.decrypt(response.get()));
                        UserInfo userInfo = new Gson().fromJson(AES.decrypt(response.get()), UserInfo.class);
                        // Both checks must pass: the code must equal "OK" and the status must be
                        // 200. Failing either one shows the server's message as a short toast
                        // instead of saving the phone.
                        if (userInfo.getCode().equals("OK")) {
                            if (userInfo.getStatus() == 200) {
                                SPUtils.put(SetActivity.this, "phone", userInfo.getData().getPhone());
                            } else {
                                ToastUtil.showShort(SetActivity.this, userInfo.getMessage());
                            }
                        } else {
                            ToastUtil.showShort(SetActivity.this, userInfo.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // exception.getMessage() may be null; it is converted with String.valueOf before logging.
            Log.e("====TAG====", String.valueOf(exception.getMessage()));
        }
    };
    /**
     * Both flags come from the launching Intent and default to 0 when the extra is absent.
     */
    private int bankCardsType;
    private int modifyPswType;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ActivityCollector.addActivity(this);
        tvTitle.setText(R.string.set);
    }

    @Override
    protected void initDatas() {
        Intent intent = getIntent();
        bankCardsType = intent.getIntExtra("bankCardsType", 0);
        modifyPswType = intent.getIntExtra("modifyPswType", 0);
        // Only the value 1 shows the bank row and its divider. Any other value, including the
        // default 0, sets both to GONE so they take no space.
        if (bankCardsType == 1) {
            tvBank.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        } else {
            tvBank.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }
        // The pay-password row and linePsw follow the same rule, driven by modifyPswType.
        if (modifyPswType == 1) {
            tvEditPayPsw.setVisibility(View.VISIBLE);
            linePsw.setVisibility(View.VISIBLE);
        } else {
            tvEditPayPsw.setVisibility(View.GONE);
            linePsw.setVisibility(View.GONE);
        }
        // requestJson gets the shared request, null and "user_find". The request is then queued
        // with what set to 1, so its reply reaches case 1 of httpListener. An exception while
        // building or queuing is printed, and the screen stays open.
        try {
            requestJson(request, null, "user_find");
            CallServer.getRequestInstance().add(this, 1, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handlerMsg(Message msg) {

    }

    /**
     * One handler serves all six clickable rows and tells them apart by view id.
     */
    @OnClick({R.id.tv_edit_login_psw, R.id.tv_edit_pay_psw, R.id.tv_return, R.id.tv_yijian, R.id.tv_phone, R.id.tv_bank})
    void Click(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_return:
                finish();
                break;
            case R.id.tv_phone:
                intent = new Intent(this, ForgetPsdActivity.class);
                intent.putExtra("type", 6);//修改手机号
                startActivity(intent);
                break;
            case R.id.tv_edit_login_psw:
                // The same ForgetPsdActivity opens with type 2 here, type 3 for the pay password
                // and type 6 for the phone. That value is the only extra that separates these
                // flows.
                intent = new Intent(this, ForgetPsdActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.tv_edit_pay_psw:
                intent = new Intent(this, ForgetPsdActivity.class);
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            case R.id.tv_bank:
                intent = new Intent(this, BankCardMangerActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_yijian:
                intent = new Intent(this, FeedBackActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
