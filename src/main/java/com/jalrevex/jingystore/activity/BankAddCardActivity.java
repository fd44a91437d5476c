/*
 * Lets the user add a bank card in two server round trips. initDatas asks for card_account
 * (request what 0), and its reply stores the corporate and personal holder names in name and aname
 * and saves the card phone under cardPhone. Picking a type in the popup copies one of those names
 * into seleteName and sets ctype. Next validates the form and posts message 10, whose handler
 * sends card_check (what 1) with the card number. A validated reply opens ForgetPsdActivity with
 * the form values; both requests share one httpListener, which tells them apart by the what code.
 */
package com.jalrevex.jingystore.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.ActivityCollector;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONObject;

/**
 * 添加银行卡
 */
public class BankAddCardActivity extends BaseActivity {
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_account_type)
    TextView tvAccountType;
    @Bind(R.id.tv_account_name)
    TextView tvAccountName;
    @Bind(R.id.et_bank_name)
    EditText etBankName;
    @Bind(R.id.et_bank_num)
    EditText etBankNum;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.tv_next)
    TextView tvNext;
    /**
     * Corporate holder name from the card_account reply; null until that reply has been parsed.
     */
    private String name;
    /**
     * Personal holder name from the same reply.
     */
    private String aname;
    /**
     * Holder name of the chosen account type; Next refuses to go on while it is null or empty, and
     * it is forwarded as the name extra.
     */
    private String seleteName;
    /**
     * Set to "1" or "2" together with seleteName in the popup.
     */
    private String ctype;//账户类型


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_bank_add_card;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("添加银行卡");
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void initDatas() {
        try {
            JSONObject jsonObject1 = new JSONObject();
            // The account lookup is sent with an empty payload; what 0 routes its reply to the
            // first case of httpListener.
            requestJson(request, jsonObject1, "card_account");
            CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handlerMsg(Message msg) {
        // Only message 10, posted by Click once the form passes validation, is acted on; any other
        // code is ignored.
        switch (msg.what) {
            case 10:
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Only the trimmed card number is sent for the check; the other inputs are
                    // read again when the reply arrives, so any edits made in between are what get
                    // forwarded.
                    jsonObject.put("num", this.etBankNum.getText().toString().trim());
                    requestJson(request, jsonObject, "card_check");
                    //第二个参数是请求what，用来标志请求，可以自定义，第三个是请求参数对象，第四个是结果监听者对象
                    CallServer.getRequestInstance().add(this, 1, request, httpListener, false, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @OnClick({R.id.tv_return, R.id.tv_account_type, R.id.tv_next})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.tv_return:
                finish();
                break;
            case R.id.tv_account_type:
                showAccountPopwindow();
                break;
            case R.id.tv_next:
                // Checks run in a fixed order (account type, bank name, card number, opening-bank
                // name) and only the first failure is shown; e.g. with a type chosen and an empty
                // card number the user sees only the card number prompt.
                if (seleteName != null && !"".equals(seleteName)) {
                    if (TextUtils.isEmpty(etBankName.getText().toString().trim())) {
                        ToastUtil.show(this, "请输入绑定银行卡的银行名称", Toast.LENGTH_SHORT);
                    } else if (TextUtils.isEmpty(etBankNum.getText().toString().trim())) {
                        ToastUtil.show(this, "请输入银行卡号", Toast.LENGTH_SHORT);
                    } else if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                        ToastUtil.show(this, "请输入开户行名称", Toast.LENGTH_SHORT);
                    } else {
                        // The check request is sent from handlerMsg rather than here; 10 is the
                        // code its case matches.
                        handler.sendEmptyMessage(10);
                    }
                } else {
                    ToastUtil.show(this, "请先选择账户类型", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    /**
     * 账户类型对话框
     */
    private void showAccountPopwindow() {
        // A new popup is built on every open; the title and two row buttons come from the
        // popwindow_sex layout with their texts replaced.
        LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = mLayoutInflater.inflate(R.layout.popwindow_sex, null);
        //1.构造一个PopupWindow，参数依次是加载的View，宽高
        final PopupWindow mPopWindow = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focus lets the popup receive key events such as Back.
        mPopWindow.setFocusable(true);//取得焦点
        //注意 要是点击外部空白处弹框消息  那么必须给弹框设置一个背景色  不然是不起作用的
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        mPopWindow.setBackgroundDrawable(dw);
        //设置菜单外其他地方透明
        backgroundAlpha(0.4f);
        //设置PopupWindow退出动画
        mPopWindow.setAnimationStyle(R.style.popwindow_in_out_anim);

        //设置菜单显示的位置
        mPopWindow.showAtLocation(tvAccountType, Gravity.BOTTOM, 0, 0);
        //初始化控件
        Button btn_title = (Button) popView.findViewById(R.id.btn_title);
        Button btn_1 = (Button) popView.findViewById(R.id.btn_1);
        Button btn_2 = (Button) popView.findViewById(R.id.btn_2);
        btn_title.setText("请选择账户类型");
        btn_1.setText("对公账户");
        btn_2.setText("对私账户");
        //设置按钮监听
        btn_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first triggers the dismiss listener that restores full window alpha,
                // whichever branch follows.
                mPopWindow.dismiss();
                // With no corporate name from the server, only the label changes; seleteName and
                // ctype keep whatever an earlier pick set, so with no earlier pick Next keeps
                // refusing.
                if (name != null && !"".equals(name)) {
                    tvAccountName.setText(name);
                    seleteName = name;
                    ctype = "1";
                } else {
                    name = null;
                }
                tvAccountType.setText("对公账户");
            }
        });

        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopWindow.dismiss();
                // Same flow for the personal account, using aname and ctype "2".
                if (aname != null && !"".equals(aname)) {
                    tvAccountName.setText(aname);
                    seleteName = aname;
                    ctype = "2";
                } else {
                    aname = null;
                }
                tvAccountType.setText("对私账户");
            }
        });
        //dimiss的时候回到初始状态
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.4 dimming applied when the popup opened, for button picks and
                // outside taps alike.
                backgroundAlpha(1.0f);
            }
        });
    }


    /**
     * Shared by both requests; the what code given to CallServer selects the branch. Each reply is
     * decrypted with AES and parsed as JSON, must carry code OK and status 200, and otherwise its
     * message is toasted; parse or key errors are only printed.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        LogUtil.i("=======get_account_name===" + AES.decrypt(response.get()));
                        JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObject.getString("code").equals("OK")) {
                            if (jsonObject.getInt("status") == 200) {
                                // getString throws on a missing key, which jumps to the catch and
                                // skips the remaining assignments, including the cardPhone save.
                                name = jsonObject.getJSONObject("data").getString("name");
                                aname = jsonObject.getJSONObject("data").getString("aname");
                                String phone = jsonObject.getJSONObject("data").getString("phone");
                                //绑定银行卡的手机号码
                                SPUtils.put(BankAddCardActivity.this, "cardPhone", phone);
                            } else {
                                ToastUtil.show(BankAddCardActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtil.show(BankAddCardActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        LogUtil.i("=======card_userable===" + AES.decrypt(response.get()));
                        JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObject.getString("code").equals("OK")) {
                            if (jsonObject.getInt("status") == 200) {
                                // Only validated true moves on; false shows the re-enter prompt
                                // and keeps the user on this screen.
                                if (jsonObject.getJSONObject("data").getBoolean("validated")) {
                                    Intent intent = new Intent(BankAddCardActivity.this, ForgetPsdActivity.class);
                                    // bname carries the opening-bank field (etName) and btype the
                                    // bank name field (etBankName); ctype and name come from the
                                    // popup choice.
                                    intent.putExtra("type", 4);
                                    intent.putExtra("bname", etName.getText().toString().trim());
                                    intent.putExtra("btype", etBankName.getText().toString().trim());
                                    intent.putExtra("num", etBankNum.getText().toString().trim());//银行卡号
                                    intent.putExtra("ctype", ctype);//账户类型
                                    intent.putExtra("name", seleteName);//开户名
                                    startActivity(intent);
                                } else {
                                    ToastUtil.show(BankAddCardActivity.this, "银行卡号输入有误，请重新输入", Toast.LENGTH_SHORT);
                                }
                            } else {
                                ToastUtil.show(BankAddCardActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtil.show(BankAddCardActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        // Failures of either request are only logged; String.valueOf turns a null exception
        // message into the text null before it reaches Log.e.
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            //请求失败
            Log.e("====UserFragment===", String.valueOf(exception.getMessage()));
        }
    };
}
