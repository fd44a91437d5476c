/*
 * Runs an order checkout screen: it loads an order preview, submits the order, then collects
 * payment by wallet, monthly account, Alipay or WeChat. initViews picks one of two request shapes
 * from the tag extra, and each server reply returns to httpListener under the request code it was
 * queued with; the AES-decrypted JSON fills fields that later steps read. Commit sends request 6,
 * whose successful reply stores uoid and posts message 7 to fetch the wallet balance, and the
 * balance reply opens the payment popup. The chosen method id becomes payType and doubles as the
 * request code of the payment request, so its reply lands in cases 1 to 4 of onSucceed; the Alipay
 * path adds a worker thread and a follow-up check under code 10.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;


import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.adapter.PayMethodAdapter;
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
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.MyListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckedOrPayActivity extends BaseActivity {
    @Bind(R.id.tv_return)
    TextView tvReturn;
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
    @Bind(R.id.tv_real_pay_money)
    TextView tvRealPayMoney;
    @Bind(R.id.tv_commit)
    TextView tvCommit;
    @Bind(R.id.rl)
    RelativeLayout rl;
    /**
     * Filled from the order preview reply; setData and ensureCommit read only the first address,
     * so the reply must carry at least one.
     */
    private List<OrderDetail.DataBean.AddressBean> addressBeanList;
    private List<OrderDetail.DataBean.PayListBean> payListBeanList;
    /**
     * sidList is used when tag is 1; poid, oridList and quantityses when tag is 2. The commit
     * request sends the same values again, so they must stay unchanged between preview and commit.
     */
    private List<String> sidList;
    private OrderDetail.DataBean.AmountBean amountBean;
    private String poid;
    private List<String> oridList;
    /**
     * Selects the flow: 1 sends the sid list, 2 sends poid, orids and quantitys; any other value
     * sends no preview request and no commit request.
     */
    private int tag;
    /**
     * When true, every amount on the screen, in the item rows and in the popup is shown as ***
     * instead of a price.
     */
    private boolean price_verify;
    /**
     * Becomes true only after a commit reply with order_verify false; from then on the commit
     * button reopens the payment popup instead of submitting again.
     */
    private boolean orderSuccess = false;
    /**
     * Set only by the Alipay reply in onSucceed case 3, and it gates the result check in
     * handlerMsg case 10.
     */
    private String paying_no;
    /**
     * Order id from the commit reply, sent as uoid in the payment request.
     */
    private String uoid;

    /**
     * Wallet balance from request 7; the popup compares it with amountBean's price to decide
     * whether the wallet method can be selected.
     */
    private double money;
    private List<EnsureCommit.DataBean.PayMethodBean> pay_method;
    private PayMethodAdapter payMethodAdapter;
    private String orderInfo;
    /**
     * Selected payment method id, with 0 meaning nothing is selected. It is also used as the
     * request code of the payment request, so ids 1 to 4 map onto cases 1 to 4 of onSucceed.
     */
    private int payType;
    private ArrayList<Integer> quantityses;

    private final String TAG = this.getClass().getSimpleName();

    private IWXAPI api;
    /**
     * Reassigned each time the popup is built; onSucceed case 4 re-enables it.
     */
    private Button ensurePay;
    /**
     * Set only in onActivityResult, so it is null unless the wallet password dialog has returned
     * at least once.
     */
    private String payPassWord;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_jie_suan_or_checked;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("订单确认");
        Intent intent = getIntent();
        // Defaults to 0 when the caller passes no tag, which matches neither case below.
        tag = intent.getIntExtra("tag", 0);
        tvCommit.setText("确认提交");
        //微信AppID
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // The WeChat API object is created and registered here so that onSucceed case 4 can later
        // send a PayReq through it.
        api.registerApp("YOUR_WX_APP_ID");
        switch (tag) {
            case 1:
                sidList = intent.getStringArrayListExtra("sid");
                try {
                    JSONObject paramesJson = new JSONObject();
                    paramesJson.put("sid", new JSONArray(sidList));
                    // Request code 5 routes the reply to the preview branch of onSucceed, which
                    // stores address, item and amount data and then calls setData.
                    requestJson(request, paramesJson, "shopping_cart_sell");
                    CallServer.getRequestInstance().add(CheckedOrPayActivity.this, 5, request, httpListener, false, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                // ensureCommit sends these same three values again, adding said.
                poid = intent.getStringExtra("poid");
                oridList = intent.getStringArrayListExtra("orids");
                quantityses = intent.getIntegerArrayListExtra("quantitys");
                try {
                    JSONObject allCarPartsParames = new JSONObject();
                    allCarPartsParames.put("poid", poid);
                    allCarPartsParames.put("orids", new JSONArray(oridList));
                    allCarPartsParames.put("quantitys", new JSONArray(quantityses));
                    requestJson(request, allCarPartsParames, "parts_custom_gconfirm");
                    CallServer.getRequestInstance().add(CheckedOrPayActivity.this, 5, request, httpListener, false, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The what code chosen when a request was queued selects the branch, and every reply body is
     * AES-decrypted before parsing. Most branches treat code OK with status 200 as success, show a
     * short toast when the code is OK but the status differs, and show a dialog when the code is
     * not OK; exceptions are printed and otherwise ignored.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 5:
                    try {
                        LogUtil.i("=======getallcarparts_order_detail===" + AES.decrypt(response.get()));
                        OrderDetail orderDetail = new Gson().fromJson(AES.decrypt(response.get()), OrderDetail.class);
                        if (orderDetail.getCode().equals("OK")) {
                            if (orderDetail.getStatus() == 200) {
                                addressBeanList = orderDetail.getData().getAddress();
                                payListBeanList = orderDetail.getData().getPay_list();
                                amountBean = orderDetail.getData().getAmount();
                                // price_verify is stored before setData so that amounts are
                                // already masked on the first render.
                                price_verify = orderDetail.getData().isPrice_verify();
                                setData();
                            } else {
                                ToastUtil.showShort(CheckedOrPayActivity.this, orderDetail.getMessage());
                            }
                        } else {
                            showMessageDialog("温馨提示", orderDetail.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 6:
                    try {
                        LogUtil.i("=======ensure_order_commit===" + AES.decrypt(response.get()));
                        // A reply with OK and 200 but null data does nothing beyond the parse.
                        EnsureCommit ensureCommit = new Gson().fromJson(AES.decrypt(response.get()), EnsureCommit.class);
                        if (ensureCommit.getCode().equals("OK")) {
                            if (ensureCommit.getStatus() == 200) {
                                if (ensureCommit.getData() != null) {
                                    // order_verify true means the order was saved without
                                    // permission to pay, so the activity closes and no payment
                                    // starts.
                                    if (ensureCommit.getData().isOrder_verify()) {
                                        ToastUtil.show(CheckedOrPayActivity.this, "订单提交成功暂无支付权限", Toast.LENGTH_SHORT);
                                        finish();
                                    } else {
                                        // orderSuccess and uoid are set here because the commit
                                        // button and the payment request both depend on them.
                                        orderSuccess = true;
                                        uoid = ensureCommit.getData().getUoid();
                                        // Message 7 makes handlerMsg request the wallet balance;
                                        // pay_method, assigned next, is read only when that
                                        // balance reply arrives after its own round trip.
                                        handler.sendEmptyMessage(7);
                                        pay_method = ensureCommit.getData().getPay_method();
                                    }
                                }
                            } else {
                                ToastUtil.showShort(CheckedOrPayActivity.this, ensureCommit.getMessage());
                            }
                        } else {
                            showMessageDialog("温馨提示", ensureCommit.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:// 钱包支付
                    try {
                        LogUtil.i("=======jingywallet===" + AES.decrypt(response.get()));
                        JSONObject walletJson = new JSONObject(AES.decrypt(response.get()));
                        // flag is read as a string, so success is the literal text true; on
                        // success the user goes to OrderActivity with status 201400 and this
                        // screen closes.
                        if (walletJson.getString("code").equals("OK")) {
                            if (walletJson.getInt("status") == 200) {
                                if (walletJson.getJSONObject("data").getString("flag").equals("true")) {
                                    ToastUtil.showShort(getApplicationContext(), walletJson.getString("message"));
                                    Intent intent = new Intent(CheckedOrPayActivity.this, OrderActivity.class);
                                    intent.putExtra("status", "201400");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    showMessageDialog("温馨提示", walletJson.getString("message"));
                                }
                            } else {
                                ToastUtil.showShort(CheckedOrPayActivity.this, walletJson.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", walletJson.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:// 月结支付
                    try {
                        LogUtil.i("=======month_pay===" + AES.decrypt(response.get()));
                        JSONObject monthPay = new JSONObject(AES.decrypt(response.get()));
                        if (monthPay.getString("code").equals("OK")) {
                            if (monthPay.getInt("status") == 200) {
                                // Same shape as the wallet reply, but the success toast uses fixed
                                // text instead of the server message.
                                if (monthPay.getJSONObject("data").getString("flag").equals("true")) {
                                    ToastUtil.showShort(getApplicationContext(), "支付成功");
                                    Intent intent = new Intent(CheckedOrPayActivity.this, OrderActivity.class);
                                    intent.putExtra("status", "201400");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    showMessageDialog("温馨提示", monthPay.getString("message"));
                                }
                            } else {
                                ToastUtil.showShort(CheckedOrPayActivity.this, monthPay.getString("message"));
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
                        final AliBean aliBean = new Gson().fromJson(AES.decrypt(response.get()), AliBean.class);
                        if (aliBean.getCode().equals("OK")) {
                            if (aliBean.getStatus() == 200) {
                                AliBean.DataBean data = aliBean.getData();
                                // Kept for handlerMsg case 10, which sends it back to the server
                                // once the SDK returns.
                                paying_no = data.getPaying_no();
                                // The map takes app_id, charset, method, sign_type, timestamp,
                                // version, format, notify_url and biz_content from the reply;
                                // OrderInfoUtil2_0.buildOrderParam turns it into the order string,
                                // and the server's sign is appended last as &sign=.
                                Map<String, String> params = new HashMap<>();
                                params.put("app_id", data.getApp_id());
                                params.put("charset", data.getCharset());
                                params.put("method", data.getMethod());
                                params.put("sign_type", data.getSign_type());
                                params.put("timestamp", data.getTimestamp());
                                params.put("version", data.getVersion());
                                params.put("format", data.getFormat());
                                params.put("notify_url", data.getNotify_url());
                                // biz_content arrives as an object and is rebuilt as a JSON string
                                // by getBizContext.
                                params.put("biz_content", getBizContext(data.getBiz_content()));
                                String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
                                orderInfo = orderParam + "&sign=" + data.getSign();
                                // PayTask.payV2 blocks until the payment screen returns, so it
                                // runs on a new thread and hands its result map to the handler as
                                // message 100.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(CheckedOrPayActivity.this);
                                        Map<String, String> result = alipay.payV2(orderInfo, true);
                                        Log.i("msp", result.toString());
                                        Message msg = new Message();
                                        msg.what = 100;
                                        msg.obj = result;
                                        handler.sendMessage(msg);
                                    }
                                };
                                Thread payThread = new Thread(payRunnable);
                                payThread.start();
                            } else {
                                ToastUtil.showShort(CheckedOrPayActivity.this, aliBean.getMessage());
                            }
                        } else {
                            showMessageDialog("温馨提示", aliBean.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4:
                    try {
                        LogUtil.i("=======weCharPay=====" + AES.decrypt(response.get()));
                        // Runs before parsing, so the pay button is enabled again even when the
                        // reply fails to parse.
                        ensurePay.setEnabled(true);
                        WeiXinBean weiXinBean = new Gson().fromJson(AES.decrypt(response.get()), WeiXinBean.class);
                        if (weiXinBean.getCode().equals("OK")) {
                            if (weiXinBean.getStatus() == 200) {
                                // paying_no and jumpTemp 1 are saved through SPUtils rather than
                                // in fields of this activity, before api.sendReq hands the PayReq
                                // to the WeChat SDK.
                                SPUtils.put(CheckedOrPayActivity.this, "paying_no", weiXinBean.getData().getPaying_no());
                                SPUtils.put(CheckedOrPayActivity.this, "jumpTemp",1);
                                PayReq request = new PayReq();
                                request.appId = weiXinBean.getData().getAppid();
                                request.partnerId = weiXinBean.getData().getPartnerid();
                                request.prepayId = weiXinBean.getData().getPrepayid();
                                request.nonceStr = weiXinBean.getData().getNoncestr();
                                request.timeStamp = weiXinBean.getData().getTimestamp();
                                request.sign = weiXinBean.getData().getSign();
                                // packageValue is the fixed text Sign=WXPay; the other six request
                                // fields are copied unchanged from the server reply.
                                request.packageValue = "Sign=WXPay";
                                api.sendReq(request);
                            } else {
                                ToastUtil.showShort(CheckedOrPayActivity.this, weiXinBean.getMessage());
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
                case 7:
                    try {
                        LogUtil.i("=======get_wallet_money===" + AES.decrypt(response.get()));
                        JSONObject jsonMoney = new JSONObject(AES.decrypt(response.get()));
                        if (jsonMoney.getString("code").equals("OK")) {
                            if (jsonMoney.getInt("status") == 200) {
                                // data is the balance itself, read as a number with getDouble.
                                money = jsonMoney.getDouble("data");
                                // The popup opens here only when the commit reply listed at least
                                // one payment method.
                                if (pay_method != null && pay_method.size() > 0) {
                                    for (int i = 0; i < pay_method.size(); i++) {
                                        if (pay_method.get(i).getId() == 2) {
                                        }
                                    }
                                    // The selection is cleared each time the popup opens from a
                                    // balance reply, so the pay button shows the choose-a-method
                                    // toast until a row is tapped.
                                    if (payType != 0) {
                                        payType = 0;
                                    }
                                    showPayPopWindow();
                                }
                            } else {
                                ToastUtil.showShort(CheckedOrPayActivity.this, jsonMoney.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", jsonMoney.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10:
                    try {
                        LogUtil.i("=======aliPayResultChecked===" + AES.decrypt(response.get()));
                        JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                        // A successful check opens OrderActivity without finishing this screen,
                        // unlike the wallet and monthly branches; a non-200 status shows a dialog
                        // here rather than a toast.
                        if (jsonObject.getString("code").equals("OK")) {
                            if (jsonObject.getInt("status") == 200) {
                                ToastUtil.showShort(CheckedOrPayActivity.this, jsonObject.getString("message"));
                                Intent intent = new Intent(CheckedOrPayActivity.this, OrderActivity.class);
                                intent.putExtra("status", "201400");
                                startActivity(intent);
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
            // String.valueOf turns a null message into the text null, so a failure with no message
            // is still logged; nothing is shown to the user.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };

    /**
     * Drives the request side of the flow: message 7 fetches the balance, 10 checks an Alipay
     * result, 11 sends the payment, and 100 receives the Alipay SDK result map.
     */
    @Override
    public void handlerMsg(Message msg) {
        switch (msg.what) {
            case 7:
                try {
                    JSONObject jsonObject = new JSONObject();
                    // An empty parameter object is sent, and the reply comes back under code 7.
                    requestJson(request, jsonObject, "amout_find");
                    CallServer.getRequestInstance().add(CheckedOrPayActivity.this, 7, request, httpListener, false, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                try {
                    // Without a paying_no from the Alipay reply there is nothing to check, so the
                    // message is dropped.
                    if (paying_no == null || paying_no.length() <= 0) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("paying_no", paying_no);
                    // paymethod is fixed at 3 because message 10 is sent only from the Alipay
                    // result in case 100.
                    jsonObject.put("paymethod", "3");
                    requestJson(request, jsonObject, "paying_cgo");
                    CallServer.getRequestInstance().add(CheckedOrPayActivity.this, 10, request, httpListener, false, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 11:
                try {
                    // msg.obj is the payType captured when the message was built; 0 means no
                    // method was chosen and nothing is sent.
                    int payType1 = (Integer) msg.obj;
                    if (payType1 == 0) {
                        return;
                    }
                    JSONObject jsonEnsurePay = new JSONObject();
                    System.out.println("========payType========" + payType1);
                    jsonEnsurePay.put("uoid", uoid);
                    jsonEnsurePay.put("paymethod", String.valueOf(payType1));
                    jsonEnsurePay.put("pwd", payPassWord);
                    requestJson(request, jsonEnsurePay, "paying_up");
                    // The method id is the request code, so ids 1 to 4 reply into the wallet,
                    // monthly, Alipay and WeChat branches. For example, payType 3 sends paymethod
                    // 3, and its reply lands in case 3, which starts the Alipay SDK.
                    CallServer.getRequestInstance().add(CheckedOrPayActivity.this, payType1, request, httpListener, false, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 100:
                // msg.obj is the map from payV2, posted by the worker thread in onSucceed case 3.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                System.out.println("======resultInfo=========" + resultInfo);
                System.out.println("======resultStatus=========" + resultStatus);
                // Message 10 is sent whatever resultStatus says, so the server check decides
                // whether the payment counts as done.
                handler.sendEmptyMessage(10);
                break;
        }
    }

    /**
     * Fills the screen from the preview reply: the first address, the item count, four amounts and
     * the item list adapter.
     */
    private void setData() {
        //初始化收货地址
        tvReceiveMan.setText("收货人：" + addressBeanList.get(0).getConsignee());
        // Only the first address is shown, which matches the said that ensureCommit sends.
        tvReceivePhone.setText(addressBeanList.get(0).getPhone());
        tvReceiveAdd.setText("收货地址：" + addressBeanList.get(0).getAddress());
        //初始化金额
        tvOrderNumber.setText(amountBean.getCount() + "种");
        // Total shows cost_price and the discount line shows dis_price, while both the payable and
        // paid lines show price; each value goes through BigDecimalUtils.round.
        if (price_verify) {
            tvTotalMoney.setText("***");
            tvYouhuiMoney.setText("***");
            tvWillPayMoney.setText("***");
            tvRealPayMoney.setText("***");
        } else {
            tvTotalMoney.setText("¥" + BigDecimalUtils.round(amountBean.getCost_price()));
            tvYouhuiMoney.setText("¥" + BigDecimalUtils.round(amountBean.getDis_price()));
            tvWillPayMoney.setText("¥" + BigDecimalUtils.round(amountBean.getPrice()));
            tvRealPayMoney.setText("¥" + BigDecimalUtils.round(amountBean.getPrice()));
        }
        // Each row of the order list is one PayListBean; tag decides which quantity field is shown
        // and whether the image and bound items appear.
        lvOrder.setAdapter(new CommonAdapter<OrderDetail.DataBean.PayListBean>(this, R.layout.item_commit_order_layout, payListBeanList) {
            @Override
            protected void convert(ViewHolder viewHolder, final OrderDetail.DataBean.PayListBean item, final int position) {
                SimpleDraweeView goodsImage = (SimpleDraweeView) viewHolder.getConvertView().findViewById(R.id.iv_goods_image);
                // Cart orders (tag 1) show quantity and the product image; tag 2 shows uquantity
                // and sets no image.
                if (tag == 1) {
                    viewHolder.setText(R.id.tv_number, "×" + " " + item.getQuantity());
                    //关联配件应该为追加商品父类的图片地址
                    goodsImage.setImageURI("http://static.shop.example" + item.getPic());
                } else {
                    viewHolder.setText(R.id.tv_number, "×" + " " + item.getUquantity());
                }
                viewHolder.setText(R.id.tv_goods_name, item.getSname());
                if (price_verify) {
                    viewHolder.setText(R.id.tv_order_price, "***");
                } else {
                    viewHolder.setText(R.id.tv_order_price, "¥" + BigDecimalUtils.round(item.getPrice()));
                }
                //关联配件列表
                ListView lvBandSell = (ListView) viewHolder.getConvertView().findViewById(R.id.lv_bind_sell);
                // The nested list gets an adapter only for tag 1 when the item has at least one
                // bound entry.
                if (tag == 1 && item.getItems().size() > 0) {
                    lvBandSell.setAdapter(new CommonAdapter<OrderDetail.DataBean.PayListBean.ItemsBean>(getApplicationContext(), R.layout.item_order_child, item.getItems()) {
                        @Override
                        protected void convert(ViewHolder viewHolder, OrderDetail.DataBean.PayListBean.ItemsBean orderItem, int position) {
                            SimpleDraweeView goodsImage = (SimpleDraweeView) viewHolder.getConvertView().findViewById(R.id.iv_goods_image);
                            goodsImage.setImageURI("http://static.shop.example" + item.getPic());
                            viewHolder.setText(R.id.tv_goods_name, orderItem.getSname());
                            // Bound entries show the count after × with no space, unlike parent
                            // rows.
                            viewHolder.setText(R.id.tv_number, "×" + orderItem.getQuantity());
                        }
                    });
                }
            }

        });
    }

    @Override
    protected void initDatas() {

    }


    /**
     * @Description: 确认提交
     */
    private void ensureCommit() {
        // Commit repeats the preview parameters for the same tag and adds said from the first
        // address; both branches use request code 6, and any other tag sends nothing.
        switch (tag) {
            case 1:
                try {
                    JSONObject jsonEnsureCommit = new JSONObject();
                    jsonEnsureCommit.put("sid", new JSONArray(sidList));
                    jsonEnsureCommit.put("said", addressBeanList.get(0).getSaid());
                    requestJson(request, jsonEnsureCommit, "cust_order_save2");
                    CallServer.getRequestInstance().add(CheckedOrPayActivity.this, 6, request, httpListener, false, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                try {
                    JSONObject jsonEnsureCommit = new JSONObject();
                    jsonEnsureCommit.put("poid", poid);
                    jsonEnsureCommit.put("orids", new JSONArray(oridList));
                    jsonEnsureCommit.put("quantitys", new JSONArray(quantityses));
                    jsonEnsureCommit.put("said", addressBeanList.get(0).getSaid());
                    requestJson(request, jsonEnsureCommit, "parts_custom_gsave");
                    CallServer.getRequestInstance().add(CheckedOrPayActivity.this, 6, request, httpListener, false, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Before a successful commit, the commit button submits the order; afterwards it relabels
     * itself and reopens the payment popup using the balance already fetched.
     */
    @OnClick({R.id.tv_return, R.id.tv_commit})
    void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_return:
                finish();
                break;
            case R.id.tv_commit:
                if (!orderSuccess) {
                   ensureCommit();
                } else {
                    tvCommit.setText("立即支付");
                    /**
                     * 付款对话框
                     */
                    showPayPopWindow();
                }
                break;
        }
    }

    /**
     * Rebuilds biz_content as a JSON object string with seven quoted fields in a fixed order, each
     * value inserted as is. For example, a total_amount of 0.01 yields the pair
     * "total_amount":"0.01".
     */
    public String getBizContext(AliBean.DataBean.BizContentBean biz_content) {
        return "{" +
                "\"timeout_express\":\"" + biz_content.getTimeout_express() + "\"," +
                "\"seller_id\":\"" + biz_content.getSeller_id() + "\"," +
                "\"product_code\":\"" + biz_content.getProduct_code() + "\"," +
                "\"total_amount\":\"" + biz_content.getTotal_amount() + "\"," +
                "\"subject\":\"" + biz_content.getSubject() + "\"," +
                "\"body\":\"" + biz_content.getBody() + "\"," +
                "\"out_trade_no\":\"" + biz_content.getOut_trade_no() + "\"" +
                "}";
    }

    /**
     * Sets the alpha of the whole window; it is called with 0.4 when the popup opens and with 1
     * when it closes.
     */
    @Override
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Request code for DialogActivity; onActivityResult ignores results that carry any other code.
     */
    public static final int REQUEST_CODE = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data continues; cancelling the password dialog leaves payType at
        // 1 but sends nothing.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    payPassWord = data.getStringExtra("password");
                    // Posts message 11 with payType, which was set to 1 before the dialog opened,
                    // so the payment request carries the password just read.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Message message = new Message();
                            message.what = 11;
                            message.obj = payType;
                            handler.sendMessage(message);
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Builds a new popup on each call, reassigning ensurePay, and binds the method list using the
     * balance and the price.
     */
    private void showPayPopWindow() {
        final View view = LayoutInflater.from(this).inflate(R.layout.popwindow_pay_method, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(0xb0000000));

        //popupWindow背景变暗
        backgroundAlpha(0.4f);
        window.setAnimationStyle(R.style.popwindow_in_out_anim);
        // tvCommit only supplies the window to attach to; Gravity.BOTTOM with zero offsets places
        // the popup at the bottom of the screen.
        window.showAtLocation(tvCommit, Gravity.BOTTOM, 0, 0);

        //获取控件
        final TextView payMoney = (TextView) view.findViewById(R.id.tv_money);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        MyListView lvPayMethod = (MyListView) view.findViewById(R.id.lv_pay_method);
        ensurePay = (Button) view.findViewById(R.id.btn_ensure_pay);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        //立即支付
        ensurePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Methods 2, 3 and 4 go straight to message 11; method 1 first collects a password
                // through DialogActivity; any other value, including 0, shows a toast asking for a
                // method.
                switch (payType) {
                    case 2:
                    case 3:
                    case 4:
                        //通过handler发起支付请求
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                Message message = new Message();
                                message.what = 11;
                                message.obj = payType;
                                handler.sendMessage(message);
                            }
                        }).start();
                        break;
                    //钱包支付
                    case 1:
                        payType = 1;
                        //接收支付密码
                        Intent intent = new Intent(CheckedOrPayActivity.this, DialogActivity.class);
                        // The password comes back in onActivityResult under REQUEST_CODE.
                        startActivityForResult(intent, REQUEST_CODE);
                        window.dismiss();
                        break;
                    default:
                        ToastUtil.show(CheckedOrPayActivity.this, "请选择支付方式", Toast.LENGTH_SHORT);
                        break;
                }
                window.dismiss();
            }
        });
        if (price_verify) {
            payMoney.setText("***");
        } else {
            payMoney.setText("¥" + BigDecimalUtils.round(amountBean.getPrice()));
        }
        // PayMethodAdapter receives the balance and the price along with the methods; setIndex
        // later marks the tapped row.
        payMethodAdapter = new PayMethodAdapter(CheckedOrPayActivity.this, money, amountBean.getPrice(), pay_method);
        lvPayMethod.setAdapter(payMethodAdapter);
        lvPayMethod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The wallet (id 1) cannot be chosen when the balance is below the price. For
                // example, money 50.0 with price 80.0 leaves the row unselected and payType
                // unchanged, while money 80.0 with price 80.0 selects it.
                if ((pay_method.get(position).getId()) == 1 && money < amountBean.getPrice()) {
                    pay_method.get(position).setSelected(false);
                } else {
                    pay_method.get(position).setSelected(true);
                    payType = pay_method.get(position).getId();
                    payMethodAdapter.setIndex(position);
                }
                payMethodAdapter.notifyDataSetChanged();
            }
        });
        //监听窗口的消失事件
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.4 dim set on opening, however the popup was closed.
                backgroundAlpha(1);
            }
        });
    }

}
