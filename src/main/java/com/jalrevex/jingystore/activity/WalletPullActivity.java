/*
 * Shows the wallet withdrawal screen. On start it posts an empty "cust_wallet" request; the
 * decrypted reply sets the withdrawable amount, and the number of bank cards it returns decides
 * what tapping the bank row does. A text watcher cuts the typed amount to two decimals and enables
 * confirm only for a non-empty value not above that amount. Confirm opens a password dialog for a
 * result, and that password then goes out encrypted with the card id and amount in a
 * "wallet_withdrawal2" request. One httpListener serves both requests, told apart by what codes 0
 * and 1.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.bean.PullMoney;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.ActivityCollector;
import com.jalrevex.jingystore.utils.BigDecimalUtils;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.CircleImageView;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONObject;

/**
 * Description:钱包提现
 */
public class WalletPullActivity extends BaseActivity {

    /**
     * Request code for the card picker; onActivityResult reads the chosen card's id, name and logo
     * under it.
     */
    public static final int REQUEST_CODE = 1;

    /**
     * Request code for the password dialog; a result under it triggers commitMoney.
     */
    public static final int REQUEST_PAY = 101;

    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_bank)
    TextView tvBank;
    @Bind(R.id.et_money)
    EditText etMoney;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.btn_sure)
    Button btnSure;
    @Bind(R.id.iv_logo)
    CircleImageView ivLogo;
    @Bind(R.id.iv_row)
    ImageView ivRow;
    @Bind(R.id.ll_bank)
    LinearLayout llBank;
    /**
     * Card-count state set by the wallet reply: 1 means no cards, 2 one card, 3 several. It stays
     * 0 until the reply arrives, and Click ignores both 0 and 2.
     */
    private int isClick = 0;
    /**
     * id is the selected card's id and must be non-empty before confirm proceeds; it is set by a
     * one-card reply or by the picker result.
     */
    private String id, name, logo;
    /**
     * Withdrawable amount from the wallet reply; it is 0 until the reply arrives, so until then
     * any positive input counts as too large.
     */
    private double amount;
    /**
     * Filled from the password dialog result just before commitMoney reads it.
     */
    private String payPassWord;
    private static final int DECIMAL_DIGITS = 2;//小数的位数

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wallet_pull;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("提现");
        ActivityCollector.addActivity(this);
        // Confirm starts unclickable; only the text watcher below turns it on.
        btnSure.setClickable(false);
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //小数点后两位
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    etMoney.setText(s);
                    etMoney.setSelection(s.length());
                }

                // A lone "." becomes "0." with the cursor after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etMoney.setText(s);
                    etMoney.setSelection(2);
                }

                //不能以0开头
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1
                        && !s.toString().substring(1, 2).equals(".")) {
                    etMoney.setText(s.subSequence(0, 1));
                    etMoney.setSelection(1);
                } else { //输入值大于可提现金额时不能点击确认按钮
                    // Compares the parsed input with the server amount. With amount 100, input
                    // "150" shows the over-limit toast and greys the button, while "80" makes it
                    // clickable and blue. Empty input greys it as well.
                    if (s.toString().trim() != null && !"".equals(s.toString().trim())) {
                        if (Double.parseDouble(s.toString().trim()) > amount) {
                            ToastUtil.show(WalletPullActivity.this, "已超出最大提现金额", Toast.LENGTH_SHORT);
                            btnSure.setClickable(false);
                            btnSure.setBackground(getResources().getDrawable(R.drawable.background_gray_short));
                        } else {
                            btnSure.setClickable(true);
                            btnSure.setBackground(getResources().getDrawable(R.drawable.btn_background_blue));
                        }

                    } else {
                        btnSure.setClickable(false);
                        btnSure.setBackground(getResources().getDrawable(R.drawable.background_gray_short));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        try {
            JSONObject pullJson = new JSONObject();
            // Fetches the wallet data with an empty body; what code 0 routes the reply to the
            // first case of httpListener.
            requestJson(request, pullJson, "cust_wallet");
            CallServer.getRequestInstance().add(this, 0, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void handlerMsg(Message msg) {

    }

    @OnClick({R.id.tv_return, R.id.tv_bank, R.id.btn_sure})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.tv_return:
                finish();
                break;
            case R.id.tv_bank:
                // Only states 1 and 3 act; with exactly one card the row is fixed to that card and
                // a tap does nothing.
                switch (isClick) {
                    case 1:
                        // No cards yet, so the tap opens the add-card screen without waiting for a
                        // result.
                        startActivity(new Intent(this, BankAddCardActivity.class));
                        break;
                    case 3:
                        Intent intent = new Intent(this, BankCardsActivity.class);
                        // Several cards: the picker's choice comes back in onActivityResult under
                        // REQUEST_CODE.
                        startActivityForResult(intent, REQUEST_CODE);
                        break;
                }
                break;
            case R.id.btn_sure:
                // A card must be chosen first, either by a one-card reply or by the picker.
                if (id == null || "".equals(id)) {
                    ToastUtil.show(this, "请选择银行卡", Toast.LENGTH_SHORT);
                    break;
                }
                // The password is entered in DialogActivity and returns through onActivityResult
                // under REQUEST_PAY, which then calls commitMoney.
                Intent intent = new Intent(this, DialogActivity.class);
                startActivityForResult(intent, REQUEST_PAY);
                break;
        }
    }

    /**
     * Shared by both requests: what 0 is the wallet query and 1 is the withdrawal. Each case
     * decrypts the body with AES before parsing and needs code "OK" and status 200. Otherwise it
     * toasts the server message.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        LogUtil.i("=======sure commit===" + AES.decrypt(response.get()));
                        PullMoney pullMoney = new Gson().fromJson(AES.decrypt(response.get()), PullMoney.class);
                        if (pullMoney.getCode().equals("OK")) {
                            if (pullMoney.getStatus() == 200) {
                                if (pullMoney.getData().getAmount() != null && !"".equals(pullMoney.getData().getAmount())) {
                                    // An empty amount in the reply leaves amount at its previous
                                    // value.
                                    amount = Double.parseDouble(pullMoney.getData().getAmount());
                                    System.out.println("======amount====" + amount);
                                }
                                tvMoney.setText("可提现金额" + BigDecimalUtils.round(amount) + "元");
                                List<PullMoney.DataBean.ListBean> beanList = pullMoney.getData().getList();
                                if (beanList != null) {
                                    // The card count decides the bank row. None hides the logo and
                                    // the arrow. One shows that card with its logo and fixes id.
                                    // More than one shows the arrow and leaves id unset until a
                                    // card is picked.
                                    if (beanList.size() == 0) {//添加银行卡
                                        isClick = 1;
                                        ivLogo.setVisibility(View.GONE);
                                        ivRow.setVisibility(View.GONE);
                                    } else if (beanList.size() == 1) {
                                        isClick = 2;
                                        ivLogo.setVisibility(View.VISIBLE);
                                        ivRow.setVisibility(View.GONE);
                                        //截取银行卡卡号
                                        String cardNum = beanList.get(0).getNum();
                                        if (cardNum != null && !"".equals(cardNum)) {
                                            // Keeps the last four digits, e.g. "6222001234" gives
                                            // "1234", shown after the bank name.
                                            String result = cardNum.substring(cardNum.length() - 4, cardNum.length());
                                            tvBank.setText(beanList.get(0).getBank() + " (尾号" + result + ")");
                                        }
                                        id = beanList.get(0).getId();
                                        // An empty logo url falls back to the bundled no_bank_logo
                                        // image.
                                        if (beanList.get(0).getUrl() != null && !"".equals(beanList.get(0).getUrl())) {
                                            Glide.with(WalletPullActivity.this).load("http://static.wallet-assets.example" + beanList.get(0).getUrl()).into(ivLogo);
                                        } else {
                                            ivLogo.setImageResource(R.drawable.no_bank_logo);
                                        }
                                    } else if (beanList.size() > 1) {
                                        isClick = 3;
                                        ivLogo.setVisibility(View.GONE);
                                        ivRow.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                ToastUtil.show(WalletPullActivity.this, pullMoney.getMessage(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtil.show(WalletPullActivity.this, pullMoney.getMessage(), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        // Any decrypt or parse exception is only printed, and the screen keeps its
                        // current state.
                        e.printStackTrace();
                    }
                    break;
                // Withdrawal reply: on success its data id, num and type are passed as extras to
                // EnsureCommitActivity.
                case 1:
                    try {
                        LogUtil.i("=======sure commit===" + AES.decrypt(response.get()));
                        JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObject.getString("code").equals("OK")) {
                            if (jsonObject.getInt("status") == 200) {
                                Intent intent = new Intent(WalletPullActivity.this, EnsureCommitActivity.class);
                                intent.putExtra("id", jsonObject.getJSONObject("data").getString("id"));
                                intent.putExtra("num", jsonObject.getJSONObject("data").getString("num"));
                                intent.putExtra("type", jsonObject.getJSONObject("data").getString("type"));
                                startActivity(intent);
                            } else {
                                ToastUtil.show(WalletPullActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtil.show(WalletPullActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // Left empty, so a failed request changes nothing on screen.
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        }
    };

    //提交金额到后台
    private void commitMoney() {
        // Sends the chosen card id, the trimmed amount text and the AES-encrypted password under
        // "wallet_withdrawal2" with what 1, so the reply lands in case 1 of httpListener.
        try {
            JSONObject pullJson = new JSONObject();
            pullJson.put("id", id);
            pullJson.put("amount", etMoney.getText().toString().trim());
            pullJson.put("pwd", AES.encrypt(payPassWord));
            requestJson(request, pullJson, "wallet_withdrawal2");
            CallServer.getRequestInstance().add(this, 1, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with non-null data is handled; a cancelled picker or dialog leaves the
        // state unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE:
                    // The picked card replaces id, name and logo, makes the logo visible and puts
                    // the name on the bank row.
                    id = data.getStringExtra("id");
                    name = data.getStringExtra("name");
                    logo = data.getStringExtra("logo");
                    ivLogo.setVisibility(View.VISIBLE);
                    if (logo != null && !"".equals(logo)) {
                        Glide.with(this).load("http://static.wallet-assets.example" + logo).into(ivLogo);
                    } else {
                        ivLogo.setImageResource(R.drawable.no_bank_logo);
                    }
                    tvBank.setText(name);
                    break;
                case REQUEST_PAY:
                    // The password is stored and the withdrawal is sent at once.
                    payPassWord = data.getStringExtra("password");
                    commitMoney();
                    break;
                default:
                    break;
            }
        }
    }
}
