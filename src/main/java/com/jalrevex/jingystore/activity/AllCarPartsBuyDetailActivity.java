/*
 * Shows an order confirmation screen for a set of parts orders and carries it through payment. On
 * start it reads poid and the orid list from the intent, and initDatas requests the order detail
 * as request 8. That response fills the screen and posts message 7, which looks up the wallet
 * balance. Tapping commit saves the order as request 6, which returns the settlement id uoid and
 * the allowed methods and opens a payment sheet. The chosen method number is posted to paying_up
 * and also used as the request code, so httpListener routes the reply to case 1 to 4; Alipay and
 * WeChat then hand off to their SDKs.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.alipay.OrderInfoUtil2_0;
import com.jalrevex.jingystore.alipay.PayResult;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.AliBean;
import com.jalrevex.jingystore.bean.EnsureCommit;
import com.jalrevex.jingystore.bean.OrderDetail;
import com.jalrevex.jingystore.bean.WeiXinBean;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.BigDecimalUtils;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.MyListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yolanda.nohttp.rest.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全车配件的结算确认
 */
public class AllCarPartsBuyDetailActivity extends BaseActivity {
    @Bind(R.id.tv_return)
    TextView tvReturn;
    private final String TAG = getClass().getSimpleName();
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_receive_man)
    TextView tvReceiveMan;
    @Bind(R.id.tv_receive_phone)
    TextView tvReceivePhone;
    @Bind(R.id.tv_receive_add)
    TextView tvReceiveAdd;
    @Bind(R.id.lv_order)
    MyListView lvOrder;
    @Bind(R.id.tv_order_number)
    TextView tvOrderNumber;
    @Bind(R.id.tv_total_money)
    TextView tvTotalMoney;
    @Bind(R.id.tv_youhui_money)
    TextView tvYouhuiMoney;
    @Bind(R.id.tv_will_pay_money)
    TextView tvWillPayMoney;
    @Bind(R.id.tv_return_money)
    TextView tvReturnMoney;
    @Bind(R.id.tv_real_pay_money)
    TextView tvRealPayMoney;
    @Bind(R.id.tv_commit)
    TextView tvCommit;
    /**
     * These three fields are filled by the response to request 8 and read by setData, ensureCommit
     * and the payment sheet. They stay null until that response arrives.
     */
    private List<OrderDetail.DataBean.PayListBean> allCarPartsPayList; //所有的子集
    private List<OrderDetail.DataBean.AddressBean> allCarPartsAddressList;//全车配件地址
    private OrderDetail.DataBean.AmountBean allCarPartsAmount;//总计
    /**
     * Both come from the launching intent and are sent unchanged in the detail request and the
     * save request.
     */
    private String poid;
    private List<String> oridList;
    /**
     * Set from response 6 and sent as uoid with every paying_up request.
     */
    private String uoid;//结算ID
    /**
     * 0 means nothing chosen, 1 jingyPay, 2 rbMonth, 3 Alipay and 4 WeChat. The same number
     * becomes the request code for paying_up.
     */
    private int payType;//支付方式
    /**
     * Set to true once response 6 lists a method with id 2, which makes the rbMonth option
     * visible. It is only ever set to true.
     */
    private boolean isMonthPay = false;
    /**
     * Filled by response 7. Until that arrives it is 0, so the wallet option is disabled for any
     * positive price.
     */
    private double money;//可用余额
    /**
     * Kept as a field so response 4 can re-enable the confirm button that was disabled when WeChat
     * was chosen.
     */
    private Button ensurePay;//确认支付
    /**
     * Set from the password extra returned to onActivityResult and sent as pwd with paying_up.
     */
    private String payPassWord;
    /**
     * Request code for DialogActivity, whose OK result carries the password extra.
     */
    public static final int REQUEST_CODE = 101;
    /**
     * These are handler message codes. They share handlerMsg with code 7 but are a separate set
     * from the request codes given to CallServer.
     */
    private static final int SAVE_PAY_TYPE = 11;//提交支付方式的消息
    private static final int ALIPAY = 100;//支付宝支付结果的消息
    private IWXAPI api;
    /**
     * Set from the Alipay order reply, request 3, and sent back with paying_cgo once the SDK
     * returns.
     */
    private String paying_no;//返回的结算编号
    /**
     * Kept in a field so the pay thread's runnable can read the finished string.
     */
    private String orderInfo;//订单信息

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_jie_suan_or_checked;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("订单确认");
        // Only intent extras and titles are handled here. Loading starts in initDatas.
        Intent getData = getIntent();
        poid = getData.getStringExtra("poid");
        oridList = getData.getStringArrayListExtra("orid");
        tvCommit.setText("确认提交");
        // The WeChat API object is created once here and reused by response 4 to send the PayReq.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");//注册微信支付
        api.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * Fills the header, totals and item list from the fields set by response 8. It reads address
     * index 0, so an empty address list throws inside response 8's try block and skips the balance
     * request posted after this call.
     */
    private void setData() {
        tvReceiveMan.setText("收货人：" + allCarPartsAddressList.get(0).getConsignee());
        tvReceivePhone.setText(allCarPartsAddressList.get(0).getPhone());
        tvReceiveAdd.setText("收货地址：" + allCarPartsAddressList.get(0).getAddress());
        tvOrderNumber.setText(allCarPartsAmount.getCount() + "种");
        tvTotalMoney.setText("¥" + BigDecimalUtils.round(allCarPartsAmount.getCost_price()));
        tvYouhuiMoney.setText("¥" + BigDecimalUtils.round(allCarPartsAmount.getDis_price()));
        tvWillPayMoney.setText("¥" + BigDecimalUtils.round(allCarPartsAmount.getPrice()));//应付
        tvReturnMoney.setText("¥" + BigDecimalUtils.round(allCarPartsAmount.getRebate()));//返点
        // The actual-pay line shows the same getPrice value as the payable line above it.
        tvRealPayMoney.setText("¥" + BigDecimalUtils.round(allCarPartsAmount.getPrice()));
        // Each pay-list row binds its image, name, price and quantity, then gives its inner
        // ListView a separate adapter over that row's items.
        lvOrder.setAdapter(new CommonAdapter<OrderDetail.DataBean.PayListBean>(AllCarPartsBuyDetailActivity.this, R.layout.item_commit_order_layout, allCarPartsPayList) {
            @Override
            protected void convert(ViewHolder viewHolder, final OrderDetail.DataBean.PayListBean item, int position) {
                SimpleDraweeView goodsImage = (SimpleDraweeView) viewHolder.getConvertView().findViewById(R.id.iv_goods_image);
                goodsImage.setImageURI("http://static.shopfront.example" + item.getPic());
                viewHolder.setText(R.id.tv_goods_name, item.getSname());
                viewHolder.setText(R.id.tv_order_price, String.valueOf(item.getPrice()));
                viewHolder.setText(R.id.tv_number, "× " + item.getQuantity());
                ListView lvBandSell = (ListView) viewHolder.getConvertView().findViewById(R.id.lv_bind_sell);
                final List<OrderDetail.DataBean.PayListBean.ItemsBean> items = item.getItems();
                // Rows whose items are null or empty get no inner adapter set.
                if (items != null && items.size() > 0) {
                    CommonAdapter goodsAdapter = new CommonAdapter<OrderDetail.DataBean.PayListBean.ItemsBean>(getApplicationContext(), R.layout.item_order_child, items) {
                        @Override
                        protected void convert(ViewHolder viewHolder, OrderDetail.DataBean.PayListBean.ItemsBean orderItem, int position) {
                            SimpleDraweeView goodsImage = (SimpleDraweeView) viewHolder.getConvertView().findViewById(R.id.iv_goods_image);
                            goodsImage.setImageURI("http://static.shopfront.example" + item.getPic());
                            viewHolder.setText(R.id.tv_goods_name, orderItem.getSname());
                            viewHolder.setText(R.id.tv_number, "×" + orderItem.getQuantity());
                        }
                    };
                    lvBandSell.setAdapter(goodsAdapter);
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        try {
            // requestJson fills the shared request object under parts_goods_find. CallServer then
            // queues it with code 8, so the reply lands in httpListener case 8.
            JSONObject allCarPartsParames = new JSONObject();
            allCarPartsParames.put("poid", poid);
            // The orid strings go out as a JSON array, for example ["a","b"] for a two-element
            // list.
            JSONArray orid = new JSONArray(oridList);
            allCarPartsParames.put("orid", orid);
            requestJson(request, allCarPartsParames, "parts_goods_find");
            CallServer.getRequestInstance().add(this, 8, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request 6 repeats the poid and orid of the detail request and adds said from the first
     * address. If response 8 has not filled the address list yet, the exception is caught and
     * nothing is sent.
     */
    private void ensureCommit() {
        try {
            JSONObject jsonEnsureCommit = new JSONObject();
            jsonEnsureCommit.put("poid", poid);
            JSONArray orid = new JSONArray(oridList);
            jsonEnsureCommit.put("orid", orid);
            jsonEnsureCommit.put("said", allCarPartsAddressList.get(0).getSaid());
            requestJson(request, jsonEnsureCommit, "parts_goods_save");
            CallServer.getRequestInstance().add(this, 6, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The back text closes the screen, and the commit text starts the save request whose reply
     * opens the payment sheet.
     */
    @OnClick({R.id.tv_return, R.id.tv_commit})
    void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_return:
                finish();
                break;
            case R.id.tv_commit:
                ensureCommit();
                break;
        }
    }

    /**
     * Builds the biz_content JSON by concatenation, quoting every value as a string in a fixed key
     * order. For example, a total_amount of 0.01 becomes "total_amount":"0.01".
     */
    public String getBizContext(AliBean.DataBean.BizContentBean bean) {
        return "{\"timeout_express\":" + "\"" + bean.getTimeout_express() + "\"," +
                "\"seller_id\":" + "\"" + bean.getSeller_id() + "\"," +
                "\"product_code\":" + "\"" + bean.getProduct_code() + "\"," +
                "\"total_amount\":" + "\"" + bean.getTotal_amount() + "\"," +
                "\"subject\":" + "\"" + bean.getSubject() + "\"," +
                "\"body\":" + "\"" + bean.getBody() + "\"," +
                "\"out_trade_no\":" + "\"" + bean.getOut_trade_no() +
                "\"}";
    }

    /**
     * 改变窗口透明度
     */
    @Override
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window. The payment sheet sets 0.4 when shown,
        // and its dismiss listener restores 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;//0.0-1.0
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The wallet payment continues only on a RESULT_OK reply to REQUEST_CODE that carries
        // data. Otherwise the order stays unpaid and the sheet is already closed.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    payPassWord = data.getStringExtra("password");
                    // The password is stored before the message is posted, because handlerMsg
                    // reads it. payType is still 1 from the sheet, so the paying_up reply comes
                    // back as request 1.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = SAVE_PAY_TYPE;
                            message.obj = payType;
                            handler.sendMessage(message);
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * 弹出支付方式选择窗口
     */
    private void showPayPopWindow(boolean isMonthPay) {
        // Each call builds a new PopupWindow and new listeners, and the chosen method is read only
        // when the confirm button is tapped. isMonthPay decides whether the rbMonth option is
        // shown.
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_pay, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xB0000000));//设置窗口背景
        backgroundAlpha(0.4f);//设置背景透明度
        window.setAnimationStyle(R.style.popwindow_in_out_anim);
        window.showAtLocation(tvCommit, Gravity.BOTTOM, 0, 0);
        final TextView payMoney = (TextView) view.findViewById(R.id.tv_money);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        ensurePay = (Button) view.findViewById(R.id.btn_ensure_pay);
        final RadioButton rbMonth = (RadioButton) view.findViewById(R.id.rb_month);
        final RadioButton jingyPay = (RadioButton) view.findViewById(R.id.rb_jingy);
        final RadioButton rbWeixin = (RadioButton) view.findViewById(R.id.rb_weixin);
        final RadioButton aliPay = (RadioButton) view.findViewById(R.id.rb_alipay);
        // INVISIBLE rather than GONE keeps the monthly option's layout space when it is hidden.
        if (isMonthPay) {
            rbMonth.setVisibility(View.VISIBLE);
        } else {
            rbMonth.setVisibility(View.INVISIBLE);
        }
        payMoney.setText("¥" + allCarPartsAmount.getPrice());
        jingyPay.setText("精优钱包（余额：¥" + money + ")");
        // The wallet can be chosen only when the balance covers the price. For example, a balance
        // of 50.0 against a price of 80.0 disables it.
        if (money < allCarPartsAmount.getPrice()) {
            jingyPay.setEnabled(false);
            jingyPay.setTextColor(getResources().getColor(R.color.textGrayColor));
        } else {
            jingyPay.setEnabled(true);
            jingyPay.setTextColor(getResources().getColor(R.color.textColor));
        }
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_close:
                        window.dismiss();
                        break;
                    case R.id.rb_month:
                        rbMonth.setChecked(true);
                        break;
                    case R.id.rb_jingy:
                        jingyPay.setChecked(true);
                        break;
                    case R.id.rb_weixin:
                        rbWeixin.setChecked(true);
                        break;
                    case R.id.rb_alipay:
                        aliPay.setChecked(true);
                        break;
                    case R.id.btn_ensure_pay://确认支付，获取支付方式
                        // Reset on every confirm. With nothing checked the message carries 0, and
                        // handlerMsg sends no request.
                        payType = 0;
                        // The wallet path leaves here to ask for a password first, and
                        // onActivityResult posts the payment message for it.
                        if (jingyPay.isChecked()) {
                            payType = 1;
                            Intent intent = new Intent(AllCarPartsBuyDetailActivity.this, DialogActivity.class);
                            startActivityForResult(intent, REQUEST_CODE);
                            window.dismiss();
                            break;
                        } else {
                            // Checks run rbMonth, then Alipay, then WeChat. Choosing WeChat also
                            // disables the confirm button until response 4 re-enables it.
                            if (rbMonth.isChecked()) {
                                payType = 2;
                            } else if (aliPay.isChecked()) {
                                payType = 3;
                            } else if (rbWeixin.isChecked()) {
                                payType = 4;
                                ensurePay.setEnabled(false);
                            }
                        }
                        // Posts SAVE_PAY_TYPE carrying the current payType. handlerMsg turns it
                        // into the paying_up request.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = SAVE_PAY_TYPE;
                                message.obj = payType;
                                if (!jingyPay.isChecked())
                                    handler.sendMessage(message);
                            }
                        }).start();
                        window.dismiss();
                        break;
                }
            }
        };
        jingyPay.setOnClickListener(onClickListener);
        rbWeixin.setOnClickListener(onClickListener);
        aliPay.setOnClickListener(onClickListener);
        ivClose.setOnClickListener(onClickListener);
        ensurePay.setOnClickListener(onClickListener);
        // Every dismissal of the sheet passes through here and restores full window alpha.
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Routes each reply by its request code. Each case decrypts the body with AES, then checks
     * code "OK" before status 200; a failed code shows a dialog and a failed status shows a toast.
     * Exceptions are only printed.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                // Cases 1 and 2 are paying_up replies for jingyPay and rbMonth. Only data.flag
                // "true" counts as paid, which opens OrderActivity with the shown status extra and
                // closes this screen.
                case 1:
                    try {
                        LogUtil.i("=======jingywallet===" + AES.decrypt(response.get()));
                        JSONObject jianYouWallet = new JSONObject(AES.decrypt(response.get()));
                        if (jianYouWallet.getString("code").equals("OK")) {
                            if (jianYouWallet.getInt("status") == 200) {
                                if (jianYouWallet.getJSONObject("data").getString("flag").equals("true")) {
                                    ToastUtil.showShort(getApplicationContext(), jianYouWallet.getString("message"));
                                    Intent intent = new Intent(AllCarPartsBuyDetailActivity.this, OrderActivity.class);
                                    intent.putExtra("status", "201400");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    showMessageDialog("温馨提示", jianYouWallet.getString("message"));
                                }
                            } else {
                                ToastUtil.showShort(AllCarPartsBuyDetailActivity.this, jianYouWallet.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", jianYouWallet.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        LogUtil.i("=======month_pay===" + AES.decrypt(response.get()));
                        JSONObject monthPay = new JSONObject(AES.decrypt(response.get()));
                        if (monthPay.getString("code").equals("OK")) {
                            if (monthPay.getInt("status") == 200) {
                                if (monthPay.getJSONObject("data").getString("flag").equals("true")) {
                                    ToastUtil.showShort(getApplicationContext(), monthPay.getString("message"));
                                    Intent intent = new Intent(AllCarPartsBuyDetailActivity.this, OrderActivity.class);
                                    intent.putExtra("status", "201400");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    showMessageDialog("温馨提示", monthPay.getString("message"));
                                }
                            } else {
                                ToastUtil.showShort(AllCarPartsBuyDetailActivity.this, monthPay.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", monthPay.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try {
                        LogUtil.i("=======aliPay=====" + AES.decrypt(response.get()));
                        AliBean aliBean = new Gson().fromJson(AES.decrypt(response.get()), AliBean.class);
                        if (aliBean.getCode().equals("OK")){
                            if (aliBean.getStatus() == 200){
                                AliBean.DataBean data = aliBean.getData();
                                // paying_no is saved now because the later paying_cgo check needs
                                // it after the SDK returns.
                                paying_no = data.getPaying_no();
                                // 订单信息
                                Map<String, String> params = new HashMap<>();
                                // Every Alipay order parameter comes from the server's reply, and
                                // biz_content is rebuilt as a JSON string by getBizContext.
                                params.put("app_id", data.getApp_id());
                                params.put("charset", data.getCharset());
                                params.put("method", data.getMethod());
                                params.put("sign_type", data.getSign_type());
                                params.put("timestamp", data.getTimestamp());
                                params.put("version", data.getVersion());
                                params.put("format", data.getFormat());
                                params.put("notify_url", data.getNotify_url());
                                params.put("biz_content", getBizContext(data.getBiz_content()));
                                //拼接订单参数并附上服务器返回的签名
                                String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
                                // The server's sign is appended after the built query, for example
                                // "<built params>&sign=<server sign>". No signature is computed on
                                // the device.
                                orderInfo = orderParam + "&" + "sign=" + data.getSign();
                                //调用支付宝开始支付
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(AllCarPartsBuyDetailActivity.this);
                                        Map<String, String> result = alipay.payV2(orderInfo, true);
                                        Log.i("msp", result.toString());
                                        Message msg = new Message();
                                        msg.what = ALIPAY;
                                        msg.obj = result;
                                        handler.sendMessage(msg);
                                    }
                                };
                                // 必须异步调用
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            }else{
                                ToastUtil.showShort(AllCarPartsBuyDetailActivity.this, aliBean.getMessage());
                            }
                        }else{
                            showMessageDialog("温馨提示", aliBean.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        LogUtil.i("=======weCharPay=====" + AES.decrypt(response.get()));
                        // Re-enabled as soon as the reply decrypts, so a reply with a non-OK code
                        // or status still leaves the button usable.
                        ensurePay.setEnabled(true);
                        WeiXinBean weiXinBean = new Gson().fromJson(AES.decrypt(response.get()), WeiXinBean.class);
                        if (weiXinBean.getCode().equals("OK")) {
                            if (weiXinBean.getStatus() == 200) {
                                PayReq request = new PayReq();
                                request.appId = weiXinBean.getData().getAppid();
                                request.partnerId = weiXinBean.getData().getPartnerid();
                                request.prepayId = weiXinBean.getData().getPrepayid();
                                request.nonceStr = weiXinBean.getData().getNoncestr();
                                request.timeStamp = weiXinBean.getData().getTimestamp();
                                request.sign = weiXinBean.getData().getSign();
                                // This is the fixed package value the WeChat SDK expects for app
                                // payment. The other PayReq fields come straight from the server.
                                request.packageValue = "Sign=WXPay";
                                api.sendReq(request);
                            } else {
                                ToastUtil.showShort(AllCarPartsBuyDetailActivity.this, weiXinBean.getMessage());
                            }
                        } else {
                            showMessageDialog("温馨提示", weiXinBean.getMessage());
                        }
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    break;
                case 6:
                    try {
                        LogUtil.i("=======ensure_order_commit===" + AES.decrypt(response.get()));
                        EnsureCommit ensureCommit = new Gson().fromJson(AES.decrypt(response.get()), EnsureCommit.class);
                        if (ensureCommit.getCode().equals("OK")) {
                            if (ensureCommit.getStatus() == 200) {
                                if (ensureCommit.getData() != null) {
                                    // uoid is kept for paying_up. The sheet opens only if at least
                                    // one method is listed, and any method with id 2 reveals the
                                    // monthly option. A null data object leaves the screen
                                    // unchanged.
                                    uoid = ensureCommit.getData().getUoid();
                                    List<EnsureCommit.DataBean.PayMethodBean> pay_method = ensureCommit.getData().getPay_method();
                                    if (pay_method.size() > 0) {
                                        for (int i = 0; i < pay_method.size(); i++) {
                                            if (pay_method.get(i).getId() == 2) {
                                                isMonthPay = true;
                                            }
                                        }
                                        showPayPopWindow(isMonthPay);
                                    }
                                }
                            } else {
                                showMessageDialog("温馨提示", ensureCommit.getMessage());
                            }
                        } else {
                            showMessageDialog("温馨提示", ensureCommit.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 7:
                    try {
                        LogUtil.i("=======get_wallet_money===" + AES.decrypt(response.get()));
                        JSONObject jianYouGetMoney = new JSONObject(AES.decrypt(response.get()));
                        if (jianYouGetMoney.getString("code").equals("OK")) {
                            if (jianYouGetMoney.getInt("status") == 200) {
                                // The balance is read from data as a double. It is used when the
                                // payment sheet is next shown.
                                money = jianYouGetMoney.getDouble("data");
                            } else {
                                ToastUtil.showShort(AllCarPartsBuyDetailActivity.this, jianYouGetMoney.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", jianYouGetMoney.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 8:
                    try {
                        LogUtil.i("=======get_allCarParts_detail===" + AES.decrypt(response.get()));
                        OrderDetail orderDetail = new Gson().fromJson(AES.decrypt(response.get()), OrderDetail.class);
                        if (orderDetail.getCode().equals("OK")) {
                            if (orderDetail.getStatus() == 200) {
                                if (orderDetail.getData() != null) {
                                    // The three fields must all be set before setData runs,
                                    // because it reads every one of them.
                                    allCarPartsAddressList = orderDetail.getData().getAddress();
                                    allCarPartsPayList = orderDetail.getData().getPay_list();
                                    allCarPartsAmount = orderDetail.getData().getAmount();
                                    setData();
                                    // Posting message 7 starts the balance lookup only after the
                                    // detail has loaded. If setData throws, money stays 0.
                                    handler.sendEmptyMessage(7);
                                }
                            } else {
                                ToastUtil.showShort(AllCarPartsBuyDetailActivity.this, orderDetail.getMessage());
                            }
                        } else {
                            showMessageDialog("温馨提示", orderDetail.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // This is the reply to paying_cgo after the Alipay SDK returns. It opens
                // OrderActivity but does not finish this screen.
                case 10001:
                    try {
                        LogUtil.i("=======aliPayResultChecked===" + AES.decrypt(response.get()));
                        JSONObject aliPayResultChecked = new JSONObject(AES.decrypt(response.get()));
                        if (aliPayResultChecked.getString("code").equals("OK")) {
                            if (aliPayResultChecked.getInt("status") == 200) {
                                Intent intent = new Intent(AllCarPartsBuyDetailActivity.this, OrderActivity.class);
                                intent.putExtra("status", "201400");
                                startActivity(intent);
                            } else {
                                ToastUtil.showShort(AllCarPartsBuyDetailActivity.this, aliPayResultChecked.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", aliPayResultChecked.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Failures are only logged. String.valueOf turns a null exception message into "null"
            // for Log.e.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };

    @Override
    public void handlerMsg(Message msg) {
        switch (msg.what) {
            // Message 7 is the balance lookup posted after response 8. An empty JSON body goes to
            // amout_find, and the reply comes back as request 7.
            case 7:
                try {
                    JSONObject getMoney = new JSONObject();
                    requestJson(request, getMoney, "amout_find");
                    CallServer.getRequestInstance().add(this, 7, request, httpListener, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SAVE_PAY_TYPE:
                try {
                    // The method is read from the message rather than the field, and 0 sends
                    // nothing.
                    int payType = (int) msg.obj;
                    if (payType != 0) {
                        JSONObject jsonEnsurePay = new JSONObject();
                        System.out.println("========payType========" + payType);
                        jsonEnsurePay.put("uoid", uoid);
                        jsonEnsurePay.put("paymethod", String.valueOf(payType));
                        jsonEnsurePay.put("pwd", payPassWord);
                        requestJson(request, jsonEnsurePay, "paying_up");
                        // Using payType as the request code routes the reply to onSucceed case 1
                        // to 4. For example, 3 lands in the Alipay case that builds the order
                        // string.
                        CallServer.getRequestInstance().add(this, payType, request, httpListener, false, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ALIPAY:
                // resultInfo and resultStatus are only printed. The paying_cgo check is sent with
                // paying_no whatever the status holds, and its reply arrives as request 10001.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                System.out.println("======resultInfo=========" + resultInfo);
                System.out.println("======resultStatus=========" + resultStatus);
                try {
                    JSONObject jsonParams = new JSONObject();
                    jsonParams.put("paying_no", paying_no);
                    jsonParams.put("paymethod", "3");
                    requestJson(request, jsonParams, "paying_cgo");
                    CallServer.getRequestInstance().add(this, 10001, request, httpListener, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
