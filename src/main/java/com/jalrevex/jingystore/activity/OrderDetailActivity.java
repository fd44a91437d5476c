/*
 * Shows one purchase order, identified by the uoid intent extra, and drives the actions its
 * current status allows: review approval, re-inquiry or re-purchase, return, per-item cancel and
 * receipt, and payment. initDatas requests the order, and the what-0 branch of the shared
 * httpListener stores the address, amount and order beans and sets the bottom buttons.
 * setAdapterData then fills the three lists from those same fields. Every request reuses the
 * inherited request object through CallServer, and the what code passed to add picks the branch in
 * httpListener or in a one-off listener. Multi-step flows hop through handler messages handled in
 * handlerMsg: payment runs wallet balance, method list, popup choice, an optional password,
 * paying_up, then the Alipay or WeChat SDK.
 */
package com.jalrevex.jingystore.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.adapter.PayMethodOtherAdapter;
import com.jalrevex.jingystore.alipay.OrderInfoUtil2_0;
import com.jalrevex.jingystore.alipay.PayResult;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.AliBean;
import com.jalrevex.jingystore.bean.CheckGoods;
import com.jalrevex.jingystore.bean.Detail;
import com.jalrevex.jingystore.bean.MsgEvent;
import com.jalrevex.jingystore.bean.OrderDetailInfo;
import com.jalrevex.jingystore.bean.PayMethod;
import com.jalrevex.jingystore.bean.WeiXinBean;
import com.jalrevex.jingystore.dialog.SelfDialog;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.BigDecimalUtils;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.OrderStatusUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    /**
     * Used as the log tag by the onFailed callbacks; getSimpleName gives the bare class name, so
     * every failure log line carries the activity's name.
     */
    private final String TAG = getClass().getSimpleName();
    @Bind(R.id.btn_rightImg)
    ImageButton btnRightImg;
    @Bind(R.id.lv_info)
    MyListView lvInfo;
    @Bind(R.id.lv_base)
    MyListView lvBase;
    @Bind(R.id.lv_order)
    MyListView lvOrder;
    @Bind(R.id.tv_red)
    TextView tvRed;
    @Bind(R.id.rl_shopping)
    RelativeLayout rlShopping;
    @Bind(R.id.tv_left)
    TextView tvLeft;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;
    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.tv_order_status)
    TextView tvOrderStatus;
    @Bind(R.id.tv_return_reason)
    TextView tvReturnReason;
    @Bind(R.id.tv_pay_money)
    TextView tvPayMoney;
    /**
     * Wallet balance parsed from the amout_find response in case 5. showPayPopWindow passes it to
     * the method adapter and compares it with the order price to decide whether the balance method
     * (id 1) may be chosen.
     */
    private double money;
    /**
     * Count shown on the red cart badge. initDatas resets it to 0, a load in status 101200 or
     * 402300 presets it to the number of orders, and each successful single-item cart save in case
     * 7 adds one.
     */
    private int shNum = 0;

    /**
     * Kept as a field rather than a local so the payment Runnable started in case 3 can read the
     * finished Alipay order string from its own thread.
     */
    private String orderInfo;
    /**
     * Confirm button of the payment popup. It is assigned only inside showPayPopWindow, so it is
     * null until the popup has been shown once; case 4 re-enables it when the WeChat response
     * arrives.
     */
    private Button ensurePay;

    /**
     * Request code for the password screen started from the pay popup; onActivityResult only acts
     * on results carrying this code.
     */
    public static final int REQUEST_CODE = 101;

    private PayMethodOtherAdapter payMethodAdapter;
    /**
     * Payment methods returned in case 6. The popup adapter renders this list and the item click
     * indexes into it by position and flips each element's selected flag.
     */
    private List<PayMethod.DataBean> payBeanList;
    private IWXAPI api;
    /**
     * Alipay payment number from the case 3 response; case 8 reports it back through paying_cgo,
     * and only when it is non-null and non-empty.
     */
    private String paying_no;
    /**
     * Chosen payment method id, with 0 meaning nothing chosen. It doubles as the what code of the
     * paying_up request, so the reply lands in the matching httpListener branch: picking method 3
     * sends what 3 and the Alipay branch parses the reply.
     */
    private int payType;
    /**
     * The three beans below are set together in case 0 and read by setAdapterData and
     * showPayPopWindow, so a successful detail load must precede both.
     */
    private OrderDetailInfo.DataBean.CustOrderBean custOrderBean;
    private List<OrderDetailInfo.DataBean.CustOrderBean.OrdersBean> ordersBeanList;
    private OrderDetailInfo.DataBean.AmountBean amountBean;
    /**
     * Order id taken from the launching intent; it keys nearly every request this screen sends.
     */
    private String uoid;
    private OrderDetailInfo.DataBean.AddressBean addressBean;
    /**
     * When true, an order awaiting review (status 101300) shows no bottom buttons, so approve and
     * reject are unavailable.
     */
    private boolean order_verify;
    /**
     * When true, item prices and the total and discount rows are replaced by "***"; the amount to
     * pay in tvPayMoney is still shown.
     */
    private boolean price_verify;
    /**
     * Password returned by the password screen and sent as pwd in paying_up. Android's
     * JSONObject.put drops the key when the value is null, so pwd is left out of the request until
     * a password has been entered.
     */
    private String payPassWord;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail_copy;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Making the title focusable in touch mode and requesting focus places the initial focus
        // on it instead of on another focusable view in the layout.
        tvTitle.setText(R.string.order_detail);
        tvTitle.setFocusable(true);
        tvTitle.setFocusableInTouchMode(true);
        tvTitle.requestFocus();

        // The right header button opens the conversation screen through the inherited
        // conversationWrapper; if a permission is needed, onRequestPermissionsResult calls it
        // again with request code 1.
        btnRightImg.setVisibility(View.VISIBLE);
        btnRightImg.setImageResource(R.mipmap.ic_online_kf);
        btnRightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conversationWrapper();
            }
        });

        // initDatas sends this id, so it has to be read here before initDatas runs; a missing
        // extra leaves it null and the detail request goes out without a usable key.
        uoid = getIntent().getStringExtra("uoid");

        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The cart shortcut is hidden again on every successful detail load and only reappears
        // after an item has been added to the cart in case 7.
        rlShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(OrderDetailActivity.this, ShoppingCarActivity.class));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, and only the first grant result is checked; a granted
        // permission retries the conversation, anything else shows a toast.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                conversationWrapper();
            } else {
                ToastUtil.show(OrderDetailActivity.this, "当前没有媒体访问权限", Toast.LENGTH_SHORT);
            }
        }
        // The base class still receives the callback after this class has handled it, so any
        // request codes it handles keep working.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void initDatas() {
        // Resetting the badge count here means every reload, including the ones after a cancel or
        // a receipt, recomputes it from the fresh order data.
        shNum = 0;
        try {
            // Asking for the address along with the order is required, because case 0 reads the
            // first element of the returned address list and would throw on an empty list.
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("uoid", uoid);
            paramesJson.put("address", true);
            requestJson(request, paramesJson, "cust_order_find2");
            // The what code 0 sends the reply to the order-detail branch of httpListener.
            CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared callback for most requests on this screen. The what code chosen when the request was
     * queued selects the branch; every branch decrypts the body with AES.decrypt before parsing,
     * and any exception is only printed, leaving the screen as it was.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        LogUtil.i("=====orderDetail====" + AES.decrypt(response.get()));
                        OrderDetailInfo orderDetailInfo = new Gson().fromJson(AES.decrypt(response.get()), OrderDetailInfo.class);
                        // Both checks must pass before anything on screen changes; any other
                        // combination returns silently with no message to the user.
                        if (orderDetailInfo.getCode().equals("OK") && orderDetailInfo.getStatus() == 200) {
                            // Only the first address is shown. An empty list throws here, the
                            // catch swallows it, and setAdapterData never runs for this load.
                            addressBean = orderDetailInfo.getData().getAddress().get(0);
                            amountBean = orderDetailInfo.getData().getAmount();
                            custOrderBean = orderDetailInfo.getData().getCust_order();
                            ordersBeanList = orderDetailInfo.getData().getCust_order().getOrders();
                            order_verify = orderDetailInfo.getData().isOrder_verify();
                            price_verify = orderDetailInfo.getData().isPrice_verify();
                            // The cart shortcut starts hidden on every load; it becomes visible
                            // only after a cart save succeeds.
                            rlShopping.setVisibility(View.GONE);
                            // Each listed status sets the status text, the icon and the bottom
                            // buttons. Statuses not listed fall to default and leave the bottom
                            // bar as it was, and item-level actions for 201400 and 401600 are set
                            // per row in setAdapterData.
                            switch (custOrderBean.getStatus()) {
                                case "101300": //待审核
                                    tvOrderStatus.setText("待审核");
                                    ivStatus.setImageResource(R.mipmap.ic_order_checked);
                                    // When the server reports order_verify, nothing can be done
                                    // with an order awaiting review from this screen.
                                    if (order_verify) {
                                        llBottom.setVisibility(View.GONE);
                                    } else {
                                        llBottom.setVisibility(View.VISIBLE);
                                        tvLeft.setText("驳回");
                                        tvRight.setText("通过");
                                        // Reject hands the order id to OrderRefuseActivity; this
                                        // screen does not reload afterwards.
                                        tvLeft.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(OrderDetailActivity.this, OrderRefuseActivity.class);
                                                intent.putExtra("uoid", uoid);
                                                startActivity(intent);
                                            }
                                        });
                                        // Approve asks for confirmation first; on yes it sends
                                        // cust_order_adopt with what 30, whose branch opens
                                        // OrderActivity on the "201300" tab.
                                        tvRight.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                final SelfDialog selfDialog = new SelfDialog(OrderDetailActivity.this);
                                                selfDialog.setTitle("温馨提示");
                                                selfDialog.setMessage("确定通过该采购单的审核？");
                                                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                                                    @Override
                                                    public void onYesClick() {
                                                        try {
                                                            JSONObject sureGetGoodsJson = new JSONObject();
                                                            sureGetGoodsJson.put("uoid", uoid);
                                                            requestJson(request, sureGetGoodsJson, "cust_order_adopt");
                                                            CallServer.getRequestInstance().add(OrderDetailActivity.this, 30, request, httpListener, false, true);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                        selfDialog.dismiss();
                                                    }
                                                });
                                                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                                                    @Override
                                                    public void onNoClick() {
                                                        selfDialog.dismiss();
                                                    }
                                                });
                                                selfDialog.show();
                                            }
                                        });

                                    }
                                    break;
                                case "101200": //被驳回
                                    // The badge count starts at the number of orders in this
                                    // purchase, so later cart additions count on from there.
                                    shNum = custOrderBean.getOrders().size();
                                    tvOrderStatus.setText("被驳回");
                                    ivStatus.setImageResource(R.mipmap.ic_order_bohui);
                                    tvReturnReason.setVisibility(View.VISIBLE);
                                    llBottom.setVisibility(View.VISIBLE);
                                    tvLeft.setVisibility(View.GONE);
                                    // Orders whose type is "1" repeat the purchase through the
                                    // cart check (message 1010); every other type starts a new
                                    // price inquiry through checkCompany and ApplyPriceActivity.
                                    if (!(custOrderBean.getType().equals("1"))) {
                                        tvRight.setText("重新询价");
                                    } else {
                                        tvRight.setText(R.string.one_more_bay);
                                    }
                                    String remark = orderDetailInfo.getData().getCust_order().getRemark();
                                    // "".equals is null-safe, and the second test rules null out,
                                    // so the reason row shows only for a non-empty remark;
                                    // otherwise it is hidden again.
                                    if (!"".equals(remark) && remark != null) {
                                        tvReturnReason.setVisibility(View.VISIBLE);
                                        tvReturnReason.setText("驳回原因：" + remark);
                                    } else {
                                        tvReturnReason.setVisibility(View.GONE);
                                    }
                                    tvRight.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (!(custOrderBean.getType().equals("1"))) {
                                                // MsgEvent holds the ids across the asynchronous
                                                // check_company_status call, and case 9 reads them
                                                // back. A whole-order re-inquiry passes an empty
                                                // item id, while the per-item buttons pass the
                                                // item's oid.
                                                MsgEvent.setString(custOrderBean.getUoid());
                                                MsgEvent.setSomething("");
                                                checkCompany();
                                            } else {
                                                handler.sendEmptyMessage(1010);
                                            }
                                        }
                                    });
                                    break;
                                // For this status and 401600 only the text and icon change; their
                                // actions live on the individual rows built in setAdapterData.
                                case "201400": //采购中
                                    tvOrderStatus.setText("采购中");
                                    ivStatus.setImageResource(R.mipmap.ic_order_shopping);
                                    break;
                                case "401600": //已失效
                                    ivStatus.setImageResource(R.mipmap.ic_order_invalid);
                                    tvOrderStatus.setText("已失效");
                                    break;
                                case "201300": //待支付
                                    tvOrderStatus.setText("待支付");
                                    ivStatus.setImageResource(R.mipmap.ic_order_pay);
                                    llBottom.setVisibility(View.VISIBLE);
                                    tvLeft.setVisibility(View.GONE);
                                    tvRight.setText("立即支付");
                                    // Paying starts a chain: message 1001 fetches the wallet
                                    // balance, case 5 then asks for the payment methods, and case
                                    // 6 opens the pay popup.
                                    tvRight.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            handler.sendEmptyMessage(1001);
                                        }
                                    });
                                    break;
                                case "402300": //已完成
                                    // Completed orders also preset the badge count to the number
                                    // of orders, as in the rejected case, since both can lead to
                                    // re-buying.
                                    shNum = custOrderBean.getOrders().size();
                                    tvOrderStatus.setText("已完成");
                                    ivStatus.setImageResource(R.mipmap.ic_order_finish);
                                    llBottom.setVisibility(View.VISIBLE);
                                    // Types other than "1" get a single return button on the
                                    // right; type "1" gets return on the left and buy again on the
                                    // right. Both return buttons go through judgeOrder.
                                    if (!(custOrderBean.getType().equals("1"))) {
                                        tvLeft.setVisibility(View.GONE);
                                        tvRight.setText("申请退货");
                                        tvRight.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                judgeOrder(uoid);
                                            }
                                        });
                                    } else {
                                        tvLeft.setVisibility(View.VISIBLE);
                                        tvLeft.setText("申请退货");
                                        tvRight.setText("再次购买");
                                        tvLeft.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                judgeOrder(uoid);
                                            }
                                        });
                                        tvRight.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                handler.sendEmptyMessage(1010);
                                            }
                                        });
                                    }
                                    break;
                                default:
                                    break;
                            }
                            // The lists are filled for every successful load, whatever the status,
                            // including statuses that fall to default.
                            setAdapterData();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to paying_up with method 1 (balance). getString turns a JSON boolean true
                // into the text "true", so both true and "true" count as success; success shows
                // the server message and closes the screen, every other outcome shows it in a
                // dialog.
                case 1:
                    try {
                        LogUtil.i("=======jingywallet===" + AES.decrypt(response.get()));
                        JSONObject walletJson = new JSONObject(AES.decrypt(response.get()));
                        if (walletJson.getString("code").equals("OK")) {
                            if (walletJson.getInt("status") == 200) {
                                if (walletJson.getJSONObject("data").getString("flag").equals("true")) {
                                    ToastUtil.showShort(OrderDetailActivity.this, walletJson.getString("message"));
                                    finish();
                                } else {
                                    showMessageDialog("温馨提示", walletJson.getString("message"));
                                }
                            } else {
                                showMessageDialog("温馨提示", walletJson.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", walletJson.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to paying_up with method 2 (monthly settlement), handled like case 1
                // except that the success toast uses the application context, since finish follows
                // immediately.
                case 2:
                    try {
                        LogUtil.i("=======month_pay===" + AES.decrypt(response.get()));
                        JSONObject monthPay = new JSONObject(AES.decrypt(response.get()));
                        if (monthPay.getString("code").equals("OK")) {
                            if (monthPay.getInt("status") == 200) {
                                if (monthPay.getJSONObject("data").getString("flag").equals("true")) {
                                    ToastUtil.showShort(getApplicationContext(), monthPay.getString("message"));
                                    finish();
                                } else {
                                    showMessageDialog("温馨提示", monthPay.getString("message"));
                                }
                            } else {
                                showMessageDialog("温馨提示", monthPay.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", monthPay.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to paying_up with method 3 (Alipay): the server supplies every order
                // parameter and the signature, and this branch only assembles them and launches
                // the SDK.
                case 3:
                    try {
                        LogUtil.i("=======aliPay=====" + AES.decrypt(response.get()));
                        AliBean aliBean = new Gson().fromJson(AES.decrypt(response.get()), AliBean.class);
                        if (aliBean.getCode().equals("OK")) {
                            if (aliBean.getStatus() == 200) {
                                AliBean.DataBean data = aliBean.getData();
                                // Saved so that, once the SDK reports success, case 8 of
                                // handlerMsg can confirm the payment with the server.
                                paying_no = data.getPaying_no();

                                // The map holds exactly the server-supplied request fields and is
                                // handed to OrderInfoUtil2_0.buildOrderParam to form the order
                                // string.
                                Map<String, String> params = new HashMap<>();
                                params.put("app_id", data.getApp_id());
                                params.put("charset", data.getCharset());
                                params.put("method", data.getMethod());
                                params.put("sign_type", data.getSign_type());
                                params.put("timestamp", data.getTimestamp());
                                params.put("version", data.getVersion());
                                params.put("format", data.getFormat());
                                params.put("notify_url", data.getNotify_url());

                                AliBean.DataBean.BizContentBean biz_content = data.getBiz_content();
                                // biz_content is rebuilt as JSON text by getBizContext rather than
                                // sent as an object.
                                params.put("biz_content", getBizContext(biz_content));

                                String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
                                String sign = data.getSign();

                                // The signature is appended last, exactly as the server returned
                                // it; no signing happens on the device.
                                orderInfo = orderParam +
                                        "&sign=" + sign;

                                // PayTask.payV2 blocks while the Alipay UI is open, so it runs on
                                // a new thread; the result map is posted back to the handler as
                                // message 100 with the map as obj.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(OrderDetailActivity.this);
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
                                showMessageDialog("温馨提示", aliBean.getMessage());
                            }
                        } else {
                            showMessageDialog("温馨提示", aliBean.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to paying_up with method 4 (WeChat): builds a PayReq from the server data
                // and hands it to the WeChat SDK.
                case 4:
                    try {
                        LogUtil.i("=======weCharPay=====" + AES.decrypt(response.get()));
                        // The confirm button is re-enabled before parsing, so it stays usable even
                        // when parsing fails or the server refuses.
                        ensurePay.setEnabled(true);
                        WeiXinBean weiXinBean = new Gson().fromJson(AES.decrypt(response.get()), WeiXinBean.class);
                        if (weiXinBean.getCode().equals("OK")) {
                            if (weiXinBean.getStatus() == 200) {
                                api = WXAPIFactory.createWXAPI(OrderDetailActivity.this, weiXinBean.getData().getAppid());
                                PayReq request = new PayReq();
                                // The payment number and a jumpTemp marker of 5 are persisted
                                // through SPUtils; nothing in this class reads them back.
                                SPUtils.put(OrderDetailActivity.this, "paying_no", weiXinBean.getData().getPaying_no());
                                SPUtils.put(OrderDetailActivity.this, "jumpTemp", 5);
                                request.appId = weiXinBean.getData().getAppid();
                                request.partnerId = weiXinBean.getData().getPartnerid();
                                request.prepayId = weiXinBean.getData().getPrepayid();
                                request.nonceStr = weiXinBean.getData().getNoncestr();
                                request.timeStamp = weiXinBean.getData().getTimestamp();
                                request.sign = weiXinBean.getData().getSign();
                                // "Sign=WXPay" is the fixed package value the WeChat SDK expects
                                // for app payments.
                                request.packageValue = "Sign=WXPay";
                                // The app id is registered with the API before sendReq, using the
                                // same app id as the request.
                                api.registerApp(weiXinBean.getData().getAppid());
                                api.sendReq(request);
                            } else {
                                ToastUtil.showShort(OrderDetailActivity.this, weiXinBean.getMessage());
                            }
                        } else {
                            ToastUtil.showShort(OrderDetailActivity.this, weiXinBean.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Wallet balance reply. The balance is stored before message 20 asks for the
                // payment methods, because the popup needs it to allow or block balance payment; a
                // non-200 status shows a toast, a non-OK code a dialog.
                case 5:
                    try {
                        LogUtil.i("=======orderDetail_wallet_money===" + AES.decrypt(response.get()));

                        JSONObject jsonMoney = new JSONObject(AES.decrypt(response.get()));
                        if (jsonMoney.getString("code").equals("OK")) {
                            if (jsonMoney.getInt("status") == 200) {
                                money = jsonMoney.getDouble("data");
                                handler.sendEmptyMessage(20);
                            } else {
                                ToastUtil.showShort(OrderDetailActivity.this, jsonMoney.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", jsonMoney.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Payment methods reply; the popup opens only when the list is non-null and
                // non-empty, so an empty list shows nothing at all.
                case 6:
                    try {
                        LogUtil.i("=======get_payMethod===" + AES.decrypt(response.get()));
                        PayMethod payMethod = new Gson().fromJson(AES.decrypt(response.get()), PayMethod.class);
                        if (payMethod.getCode().equals("OK")) {
                            if (payMethod.getStatus() == 200) {
                                if (payMethod.getData() != null && payMethod.getData().size() > 0) {
                                    payBeanList = payMethod.getData();
                                    // Clearing the previous choice means a popup reopened after an
                                    // earlier attempt starts with nothing selected; pressing pay
                                    // before choosing only closes it.
                                    if (payType != 0) {
                                        payType = 0;
                                    }
                                    if (payBeanList.size() > 0) {
                                        showPayPopWindow();
                                    }
                                }
                            } else {
                                ToastUtil.showShort(OrderDetailActivity.this, payMethod.getMessage());
                            }
                        } else {
                            showMessageDialog("温馨提示", payMethod.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to a single-item cart save. On success the badge grows by one and the cart
                // shortcut appears; for example, a completed order with 3 items shows 4 after one
                // save.
                case 7:
                    try {
                        LogUtil.i("=======addShoppingCar===" + AES.decrypt(response.get()));
                        JSONObject addShopJson = new JSONObject(AES.decrypt(response.get()));
                        if (addShopJson.getString("code").equals("OK")) {
                            if (addShopJson.getInt("status") == 200) {
                                shNum += 1;
                                rlShopping.setVisibility(View.VISIBLE);
                                tvRed.setVisibility(View.VISIBLE);
                                tvRed.setText(String.valueOf(shNum));
                            } else {
                                showMessageDialog("温馨提示", addShopJson.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", addShopJson.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Company status reply. On status 200 it opens the price inquiry with the ids
                // parked in MsgEvent before the request; another status shows the server message
                // in a dialog, and a non-OK code shows a toast.
                case 9:
                    try {
                        System.out.println("=======check_company=====" + AES.decrypt(response.get()));
                        JSONObject jsonObj = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObj.getString("code").equals("OK")) {
                            if (jsonObj.getInt("status") == 200) {
                                System.out.println("======get=====" + MsgEvent.getString());
                                startApplyPrice(MsgEvent.getString(), MsgEvent.getSomething());
                            } else {
                                final SelfDialog selfDialog = new SelfDialog(OrderDetailActivity.this);
                                selfDialog.setTitle("温馨提示");
                                selfDialog.setMessage(jsonObj.getString("message"));
                                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        selfDialog.dismiss();
                                    }
                                });
                                selfDialog.setNoOnclickListener(null, null);
                                selfDialog.show();
                            }
                        } else {
                            ToastUtil.show(OrderDetailActivity.this, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to paying_cgo after Alipay reported success; on status 200 it opens
                // OrderActivity on the "201400" tab, and this screen stays open beneath it.
                case 10:
                    try {
                        LogUtil.i("=======payResultChecked===" + AES.decrypt(response.get()));
                        JSONObject cancelJson = new JSONObject(AES.decrypt(response.get()));
                        if (cancelJson.getString("code").equals("OK")) {
                            if (cancelJson.getInt("status") == 200) {
                                ToastUtil.showShort(OrderDetailActivity.this, cancelJson.getString("message"));
                                Intent intent = new Intent(OrderDetailActivity.this, OrderActivity.class);
                                intent.putExtra("status", "201400");
                                startActivity(intent);
                            } else {
                                ToastUtil.showShort(OrderDetailActivity.this, cancelJson.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", cancelJson.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to an item cancel from the reason popup; success reloads the whole order
                // through initDatas so the lists and badge are rebuilt.
                case 520:
                    try {
                        LogUtil.i("=======cancel_customer_order===" + AES.decrypt(response.get()));
                        JSONObject cancelOrder = new JSONObject(AES.decrypt(response.get()));
                        if (cancelOrder.getString("code").equals("OK")) {
                            if (cancelOrder.getInt("status") == 200) {
                                ToastUtil.showShort(OrderDetailActivity.this, cancelOrder.getString("message"));
                                initDatas();
                            } else {
                                showMessageDialog("温馨提示", cancelOrder.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", cancelOrder.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to the approval sent from the pending-review dialog; success opens
                // OrderActivity on the "201300" tab.
                case 30:
                    try {
                        LogUtil.i("=======order_checked_ok===" + AES.decrypt(response.get()));
                        JSONObject orderCheckedOK = new JSONObject(AES.decrypt(response.get()));
                        if (orderCheckedOK.getString("code").equals("OK")) {
                            if (orderCheckedOK.getInt("status") == 200) {
                                ToastUtil.showShort(OrderDetailActivity.this, orderCheckedOK.getString("message"));
                                Intent intent = new Intent(OrderDetailActivity.this, OrderActivity.class);
                                intent.putExtra("status", "201300");
                                startActivity(intent);
                            } else {
                                ToastUtil.showShort(OrderDetailActivity.this, orderCheckedOK.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", orderCheckedOK.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to shopping_cart_resave (whole-order re-buy); success goes straight to the
                // cart screen.
                case 1111:
                    try {
                        LogUtil.i("=======addShoppingCar===" + AES.decrypt(response.get()));
                        JSONObject addShopping = new JSONObject(AES.decrypt(response.get()));
                        if (addShopping.getString("code").equals("OK")) {
                            if (addShopping.getInt("status") == 200) {
                                startActivity(new Intent(OrderDetailActivity.this, ShoppingCarActivity.class));
                            } else {
                                showMessageDialog("温馨提示", addShopping.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", addShopping.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to cust_order_receipt for one item; success reloads the order so the item
                // shows its new status.
                case 201:
                    try {
                        LogUtil.i("=======sure_received_goods===" + AES.decrypt(response.get()));
                        JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObject.getString("code").equals("OK")) {
                            if (jsonObject.getInt("status") == 200) {
                                ToastUtil.showShort(OrderDetailActivity.this, jsonObject.getString("message"));
                                initDatas();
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
                default:
                    break;
            }
        }

        // Failures are only logged, with no feedback on screen; String.valueOf keeps a null
        // exception message from throwing and logs the text null.
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };

    /**
     * Builds the biz_content JSON by concatenation in a fixed key order. Each value is placed
     * between quotes as its getter returns it, so a null field becomes the text null inside
     * quotes; for example, a total_amount of 12.50 yields "total_amount":"12.50".
     */
    public String getBizContext(AliBean.DataBean.BizContentBean biz_content) {
        String bizStr = "{\"timeout_express\":\"" + biz_content.getTimeout_express() + "\"," + "\"seller_id\":\"" +
                biz_content.getSeller_id() + "\"," + "\"product_code\":\"" + biz_content.getProduct_code() + "\"," +
                "\"total_amount\":\"" + biz_content.getTotal_amount() + "\"," + "\"subject\":\"" +
                biz_content.getSubject() + "\"," + "\"body\":\"" + biz_content.getBody() + "\"," +
                "\"out_trade_no\":\"" + biz_content.getOut_trade_no() + "\"}";
        return bizStr;
    }

    /**
     * Asks the server whether a return may be filed for the order, through its own listener with
     * what 11. A true flag opens ReturnGoodsActivity with the id, and a false one shows the
     * server's data.msg in a toast.
     */
    private void judgeOrder(final String uoid) {
        try {
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("uoid", uoid);
            requestJson(request, paramesJson, "return_applcation_check");
            CallServer.getRequestInstance().add(this, 11, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    switch (what) {
                        case 11:
                            LogUtil.i("=======judgeOrder===" + AES.decrypt(response.get()));
                            try {
                                JSONObject judgeOrder = new JSONObject(AES.decrypt(response.get()));
                                if (judgeOrder.getString("code").equals("OK")) {
                                    if (judgeOrder.getInt("status") == 200) {
                                        // getBoolean accepts both a JSON true and the text "true",
                                        // unlike the getString comparison used in cases 1 and 2.
                                        if (judgeOrder.getJSONObject("data").getBoolean("flag")) {
                                            Intent intent = new Intent(OrderDetailActivity.this, ReturnGoodsActivity.class);
                                            intent.putExtra("uoid", uoid);
                                            startActivity(intent);
                                        } else {
                                            ToastUtil.showShort(OrderDetailActivity.this, judgeOrder.getJSONObject("data").getString("msg"));
                                        }
                                    } else {
                                        ToastUtil.showShort(OrderDetailActivity.this, judgeOrder.getString("message"));
                                    }
                                } else {
                                    ToastUtil.showShort(OrderDetailActivity.this, judgeOrder.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
                }
            }, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the steps that the network callbacks, dialogs and popups post as messages; each what
     * value starts one request or one step of the re-buy and payment chains.
     */
    @Override
    public void handlerMsg(Message msg) {
        switch (msg.what) {
            // Re-buys a single item: msg.obj carries the item's sid. The order id goes in as coid
            // for shopping_cart_check, which reports whether the item is still on sale.
            case 7:
                //单个商品再次购买
                try {
                    final String sid = (String) msg.obj;
                    JSONObject paramesJson = new JSONObject();
                    paramesJson.put("coid", uoid);
                    paramesJson.put("sid", sid);
                    requestJson(request, paramesJson, "shopping_cart_check");
                    CallServer.getRequestInstance().add(this, 1114, request, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            switch (what) {
                                case 1114:
                                    LogUtil.i("=======judgeOrder===" + AES.decrypt(response.get()));
                                    CheckGoods checkGoods = new Gson().fromJson(AES.decrypt(response.get()), CheckGoods.class);
                                    if (checkGoods.getCode().equals("OK")) {
                                        if (checkGoods.getStatus() == 200) {
                                            // A true flag means the item can no longer be bought
                                            // and only a dialog is shown; a false flag saves it to
                                            // the cart with what 7, and case 7 then updates the
                                            // badge.
                                            if (checkGoods.getData().isFlag()) {
                                                final SelfDialog selfDialog = new SelfDialog(OrderDetailActivity.this);
                                                selfDialog.setTitle("温馨提示");
                                                selfDialog.setMessage("该商品已下架，添加失败");
                                                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                                                    @Override
                                                    public void onYesClick() {
                                                        shNum = shNum + shNum;
                                                        rlShopping.setVisibility(View.VISIBLE);
                                                        tvRed.setVisibility(View.VISIBLE);
                                                        tvRed.setText(String.valueOf(shNum));
                                                        selfDialog.dismiss();
                                                    }
                                                });
                                                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                                                    @Override
                                                    public void onNoClick() {
                                                        selfDialog.dismiss();
                                                    }
                                                });
                                                selfDialog.show();
                                            } else {
                                                try {
                                                    JSONObject jsonObject = new JSONObject();
                                                    jsonObject.put("sid", sid);
                                                    requestJson(request, jsonObject, "shopping_cart_save");
                                                    CallServer.getRequestInstance().add(OrderDetailActivity.this, 7, request, httpListener, false, true);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    } else {
                                        // A non-OK code shows a toast, while an OK code with a
                                        // non-200 status does nothing at all.
                                        ToastUtil.show(OrderDetailActivity.this, checkGoods.getMessage(), Toast.LENGTH_SHORT);
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                        }
                    }, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Handles an Alipay result map: getResultStatus is compared with "9000", and any other
            // value counts as failure.
            case 8:
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                System.out.println("======resultInfo=========" + resultInfo);
                System.out.println("======resultStatus=========" + resultStatus);
                if (TextUtils.equals(resultStatus, "9000")) {
                    try {
                        // Without a payment number saved by case 3, even a successful result sends
                        // nothing and the user gets no message.
                        if ((paying_no != null) && (paying_no.length() > 0)) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("paying_no", paying_no);
                            // The method is reported as "3", the same id the pay popup uses for
                            // Alipay.
                            jsonObject.put("paymethod", "3");
                            requestJson(request, jsonObject, "paying_cgo");
                            CallServer.getRequestInstance().add(this, 10, request, httpListener, false, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShort(this, "支付失败");
                }
                break;
            // Re-buys the whole order: shopping_cart_resave with the order id, whose reply (what
            // 1111) opens the cart.
            case 10:
                try {
                    //再次购买
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("uoid", uoid);
                    requestJson(request, jsonObject, "shopping_cart_resave");
                    CallServer.getRequestInstance().add(this, 1111, request, httpListener, false, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // The local payType read from msg.obj shadows the field and is also the what code, so
            // the paying_up reply reaches case 1, 2, 3 or 4; a 0 sends nothing.
            case 11:
                try {
                    int payType = (int) msg.obj;
                    if (payType != 0) {
                        JSONObject jsonEnsurePay = new JSONObject();
                        jsonEnsurePay.put("uoid", uoid);
                        jsonEnsurePay.put("paymethod", String.valueOf(payType));
                        jsonEnsurePay.put("pwd", payPassWord);
                        requestJson(request, jsonEnsurePay, "paying_up");
                        CallServer.getRequestInstance().add(this, payType, request, httpListener, false, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Second step of payment: fetches the method list with what 6 once the wallet balance
            // is known.
            case 20:
                try {
                    JSONObject jsonObject = new JSONObject();
                    requestJson(request, jsonObject, "paying_method");
                    CallServer.getRequestInstance().add(this, 6, request, httpListener, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // First step of payment: fetches the wallet balance with what 5.
            case 1001:
                try {
                    JSONObject getWalletMoney = new JSONObject();
                    requestJson(request, getWalletMoney, "amout_find");
                    System.out.println("=======request======" + request);
                    CallServer.getRequestInstance().add(this, 5, request, httpListener, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Whole-order re-buy check: an empty sid asks about every item in the order, and the
            // reply, with what 1113, goes to the one-off listener below.
            case 1010:
                //再次购买
                try {
                    JSONObject paramesJson = new JSONObject();
                    paramesJson.put("coid", uoid);
                    paramesJson.put("sid", "");
                    requestJson(request, paramesJson, "shopping_cart_check");
                    CallServer.getRequestInstance().add(this, 1113, request, new HttpListener<String>() {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            switch (what) {
                                case 1113:
                                    LogUtil.i("=======judgeOrder===" + AES.decrypt(response.get()));
                                    final CheckGoods checkGoods = new Gson().fromJson(AES.decrypt(response.get()), CheckGoods.class);
                                    if (checkGoods.getCode().equals("OK")) {
                                        if (checkGoods.getStatus() == 200) {
                                            if (checkGoods.getData().isFlag()) {
                                                final SelfDialog selfDialog = new SelfDialog(OrderDetailActivity.this);
                                                selfDialog.setTitle("温馨提示");
                                                // A count of -1 means every item is off sale and
                                                // only a dialog follows; a positive count n gives
                                                // the message for n items, e.g. 2 gives
                                                // "有2种商品已下架，添加失败". Any other count leaves the
                                                // message unset, and the yes button then matches
                                                // neither branch and leaves the dialog open.
                                                if (checkGoods.getData().getCount() == -1) { //全部的都下架
                                                    selfDialog.setMessage("全部商品已下架");
                                                } else if (checkGoods.getData().getCount() > 0) {
                                                    selfDialog.setMessage("有" + checkGoods.getData().getCount() + "种商品已下架，添加失败");
                                                }
                                                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                                                    @Override
                                                    public void onYesClick() {
                                                        if (checkGoods.getData().getCount() == -1) { //全部的都下架
                                                            selfDialog.dismiss();
                                                        } else if (checkGoods.getData().getCount() > 0) {
                                                            //部分下架，其余商品加入购物车
                                                            Message message = new Message();
                                                            message.what = 10;
                                                            message.obj = uoid;
                                                            handler.sendMessage(message);
                                                            selfDialog.dismiss();
                                                        }
                                                    }
                                                });
                                                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                                                    @Override
                                                    public void onNoClick() {
                                                        selfDialog.dismiss();
                                                    }
                                                });
                                                selfDialog.show();
                                            } else {
                                                // With nothing off sale, the re-save starts without
                                                // asking.
                                                Message message = new Message();
                                                message.what = 10;
                                                message.obj = uoid;
                                                handler.sendMessage(message);
                                            }
                                        }
                                    } else {
                                        ToastUtil.show(OrderDetailActivity.this, checkGoods.getMessage(), Toast.LENGTH_SHORT);
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                        }
                    }, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Dims or restores the whole window: the popups set 0.4 when they open and 1 in their dismiss
     * listeners, so every path that closes a popup restores full brightness.
     */
    @Override
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Fills the three lists from the beans stored by case 0: order and address info, the amount
     * summary, and one row per order with status-dependent buttons.
     */
    private void setAdapterData() {
        final List<String> baseList = new ArrayList<>();
        baseList.add("采购单号：" + custOrderBean.getUono());
        baseList.add("采购时间：" + custOrderBean.getCreate_date());
        // The car model row appears only for types other than "1" and only when the name is
        // non-null and non-empty.
        if ((!custOrderBean.getType().equals("1")) && (custOrderBean.getCarname() != null)  && (!"".equals(custOrderBean.getCarname()))) {
            baseList.add("适用车型：" + custOrderBean.getCarname());
        }
        baseList.add("联系人：" + addressBean.getConsignee());
        baseList.add("联系电话：" + addressBean.getPhone());
        baseList.add("收货地址：" + addressBean.getAddress());
        lvInfo.setAdapter(new CommonAdapter<String>(this,R.layout.item_cus, baseList){
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.text,baseList.get(position));
            }
        });

        final List<Detail> detailList = new ArrayList<>();
        // The item-kind count is shown as a number followed by "种"; for example, a count of 3
        // gives "3种".
        detailList.add(new Detail("商品种类", amountBean.getCount() + "种"));
        // Both branches show the rounded amount to pay; only the total and discount rows are
        // masked when price_verify is set.
        if (price_verify) {
            detailList.add(new Detail("商品总额", "***"));
            detailList.add(new Detail("优惠金额", "***"));
            tvPayMoney.setText("¥" + BigDecimalUtils.round(amountBean.getPrice()));
        } else {
            detailList.add(new Detail("商品总额", "¥" + BigDecimalUtils.round(amountBean.getCost_price())));
            detailList.add(new Detail("优惠金额", "¥" + BigDecimalUtils.round(amountBean.getDis_price())));
            tvPayMoney.setText("¥" + BigDecimalUtils.round(amountBean.getPrice()));
        }
        lvBase.setAdapter(new CommonAdapter<Detail>(this, R.layout.item_order_account, detailList) {
            @Override
            protected void convert(ViewHolder viewHolder, Detail item, int position) {
                viewHolder.setText(R.id.tv_left, item.getName());
                viewHolder.setText(R.id.tv_right, item.getValue());
            }
        });
        // The adapter is built on the same ordersBeanList stored in case 0, and each row reads its
        // status from that list by position.
        final CommonAdapter<OrderDetailInfo.DataBean.CustOrderBean.OrdersBean> adapter = new CommonAdapter<OrderDetailInfo.DataBean.CustOrderBean.OrdersBean>(this, R.layout.item_commit_order_layout_copy, this.ordersBeanList) {
            @Override
            protected void convert(ViewHolder viewHolder, final OrderDetailInfo.DataBean.CustOrderBean.OrdersBean item, final int position) {
                // Only order statuses 201400, 401600 and 402300 touch tv_state, tv_left and
                // tv_right; rows of any other order status keep whatever those views already show.
                switch (custOrderBean.getStatus()) {
                    case "201400":  //采购中
                        switch (ordersBeanList.get(position).getStatus()) {
                            //订单状态
                            case "201400":
                                viewHolder.setVisible(R.id.tv_state, true);
                                viewHolder.setText(R.id.tv_state, "备货中");
                                viewHolder.setInVisible(R.id.tv_left, false);
                                viewHolder.setInVisible(R.id.tv_right, true);
                                viewHolder.setText(R.id.tv_right, "取消订单");
                                viewHolder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // For types other than "1" the tip says the order cannot
                                        // be cancelled; type "1" opens the reason picker with this
                                        // row's uoid, ucid and oid.
                                        if (!(custOrderBean.getType().equals("1"))) {
                                            showTipDialog("取消原因", "对不起,全车件一经提交不能进行取消订单操作!");
                                        } else {
                                            List<String> reasonList = new ArrayList<>();
                                            reasonList.add("现在不想买");
                                            reasonList.add("价格波动");
                                            reasonList.add("重复下单");
                                            reasonList.add("收货人信息有误");
                                            reasonList.add("送货时间过长");
                                            reasonList.add("商品价格较贵");
                                            reasonList.add("商品缺货");
                                            showCancelWindow(reasonList, ordersBeanList.get(position).getUoid(),
                                                    ordersBeanList.get(position).getUcid(), ordersBeanList.get(position).getOid());
                                        }
                                    }
                                });
                                break;
                            // These item statuses share one row: labelled as being prepared, with
                            // a cancel button that only explains the goods have already left the
                            // warehouse.
                            case "301400":
                            case "301150":
                            case "301100":
                            case "301200":
                            case "301300":
                            case "401550":
                            case "401580":
                                viewHolder.setVisible(R.id.tv_state, true);
                                viewHolder.setInVisible(R.id.tv_left, false);
                                viewHolder.setInVisible(R.id.tv_right, true);
                                viewHolder.setText(R.id.tv_state, "备货中");
                                viewHolder.setText(R.id.tv_right, "取消订单");
                                viewHolder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showTipDialog("取消原因", "对不起，商品已经出库，您不能取消订单，请耐心等待货物发送");
                                    }
                                });
                                break;
                            case "401400":  //已关闭
                                viewHolder.setVisible(R.id.tv_state, true);
                                viewHolder.setText(R.id.tv_state, "已关闭");
                                viewHolder.setInVisible(R.id.tv_left, false);
                                viewHolder.setInVisible(R.id.tv_right, true);
                                viewHolder.setText(R.id.tv_right, "查看原因");
                                viewHolder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A non-empty remark is shown as the reason; a null or
                                        // empty one falls back to the fixed text, e.g. a remark of
                                        // "" shows "已关闭".
                                        showTipDialog("关闭原因", (item.getRemark() != null && !("".equals(item.getRemark())) ? item.getRemark() : "已关闭"));
                                    }
                                });
                                break;
                            // Items out for delivery get a confirm-receipt button; a yes in its
                            // dialog sends cust_order_receipt with what 201, and case 201 reloads
                            // the order.
                            case "402000":
                            case "402100":
                            case "402200":
                                viewHolder.setVisible(R.id.tv_state, true);
                                viewHolder.setText(R.id.tv_state, "配送中");
                                viewHolder.setInVisible(R.id.tv_left, false);
                                viewHolder.setInVisible(R.id.tv_right, true);
                                viewHolder.setText(R.id.tv_right, "确认收货");
                                viewHolder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final SelfDialog selfDialog = new SelfDialog(OrderDetailActivity.this);
                                        selfDialog.setTitle("温馨提示");
                                        selfDialog.setMessage("点击确定之前，请先确保商品已经签收！");
                                        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                                            @Override
                                            public void onYesClick() {
                                                try {
                                                    JSONObject ensureOrderJson = new JSONObject();
                                                    // The ids come from the row at the captured
                                                    // position, so each row confirms only its own order.
                                                    ensureOrderJson.put("uoid", ordersBeanList.get(position).getUoid());
                                                    ensureOrderJson.put("ucid", ordersBeanList.get(position).getUcid());
                                                    ensureOrderJson.put("oid", ordersBeanList.get(position).getOid());
                                                    requestJson(request, ensureOrderJson, "cust_order_receipt");
                                                    CallServer.getRequestInstance().add(OrderDetailActivity.this, 201, request, httpListener, false, true);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                selfDialog.dismiss();
                                            }
                                        });
                                        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                                            @Override
                                            public void onNoClick() {
                                                selfDialog.dismiss();
                                            }
                                        });
                                        selfDialog.show();
                                    }
                                });
                                break;
                            // Finished, refused and cancelled items share the re-buy button; only
                            // a cancelled item also gets a reason button on the left.
                            case "402250":  //已拒收
                            case "402300":  //已完成
                            case "401300":  //已取消
                                viewHolder.setVisible(R.id.tv_state, true);
                                if (ordersBeanList.get(position).getStatus().equals("402300")) {
                                    viewHolder.setText(R.id.tv_state, "已完成");
                                    viewHolder.setInVisible(R.id.tv_left, false);
                                } else if (ordersBeanList.get(position).getStatus().equals("402250")) {
                                    viewHolder.setText(R.id.tv_state, "已拒收");
                                    viewHolder.setInVisible(R.id.tv_left, false);
                                } else if (ordersBeanList.get(position).getStatus().equals("401300")) {
                                    viewHolder.setText(R.id.tv_state, "已取消");
                                    viewHolder.setInVisible(R.id.tv_left, true);
                                    viewHolder.setText(R.id.tv_left, "查看原因");
                                    viewHolder.setOnClickListener(R.id.tv_left, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showTipDialog("取消原因", (item.getRemark() != null && !("".equals(item.getRemark())) ? item.getRemark() : "已取消"));
                                        }
                                    });
                                }
                                // Types other than "1" hide the re-buy button, yet the listener
                                // below is attached either way; its own type test sends types
                                // other than "1" to the price inquiry with this item's oid.
                                if (!(custOrderBean.getType().equals("1"))) {
                                    viewHolder.setInVisible(R.id.tv_right, false);
                                } else {
                                    viewHolder.setInVisible(R.id.tv_right, true);
                                    viewHolder.setText(R.id.tv_right, "再次购买");
                                }
                                viewHolder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!(custOrderBean.getType().equals("1"))) {
                                            MsgEvent.setString(item.getUoid());
                                            MsgEvent.setSomething(item.getOid());
                                            checkCompany();
                                        } else {
                                            Message message = new Message();
                                            message.what = 7;
                                            message.obj = item.getSid();
                                            handler.sendMessage(message);
                                        }
                                    }
                                });
                                break;
                            default:
                                viewHolder.setVisible(R.id.tv_state, false);
                                viewHolder.setVisible(R.id.tv_left, false);
                                viewHolder.setVisible(R.id.tv_right, false);
                                break;
                        }

                        break;
                    // For an expired purchase, the reason button picks its default text from the
                    // item's status when no remark is present.
                    case "401600": //已失效
                        switch (ordersBeanList.get(position).getStatus()) {
                            //订单状态
                            case "401400":
                            case "401600":
                            case "401500":
                                viewHolder.setVisible(R.id.tv_state, true);
                                viewHolder.setInVisible(R.id.tv_left, false);
                                viewHolder.setInVisible(R.id.tv_right, true);
                                viewHolder.setText(R.id.tv_right, "查看原因");
                                // The status label comes from OrderStatusUtils rather than a fixed
                                // string, so it follows whichever of the three statuses the item
                                // has.
                                viewHolder.setText(R.id.tv_state, OrderStatusUtils.getOrderStatus(ordersBeanList.get(position).getStatus()));
                                viewHolder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (ordersBeanList.get(position).getStatus().equals("401400")) {    //已关闭
                                            showTipDialog("关闭原因", (item.getRemark() != null && !("".equals(item.getRemark())) ? item.getRemark() : "已关闭"));
                                        } else if (ordersBeanList.get(position).getStatus().equals("401600")) { //已超时
                                            showTipDialog("温馨提示", (item.getRemark() != null && !("".equals(item.getRemark())) ? item.getRemark() : "订单支付超时，系统已自动关闭"));
                                        } else if (ordersBeanList.get(position).getStatus().equals("401500")) { //已删除
                                            showTipDialog("温馨提示", (item.getRemark() != null && !("".equals(item.getRemark())) ? item.getRemark() : "已删除"));
                                        }
                                    }
                                });
                                break;
                            case "401300":
                                viewHolder.setVisible(R.id.tv_state, true);
                                viewHolder.setText(R.id.tv_state, "已取消");
                                viewHolder.setInVisible(R.id.tv_left, true);
                                viewHolder.setText(R.id.tv_left, "查看原因");
                                if (!(custOrderBean.getType().equals("1"))) {
                                    viewHolder.setInVisible(R.id.tv_right, false);
                                } else {
                                    viewHolder.setInVisible(R.id.tv_right, true);
                                    viewHolder.setText(R.id.tv_right, "再次购买");
                                }
                                viewHolder.setOnClickListener(R.id.tv_left, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showTipDialog("取消原因", (item.getRemark() != null && !("".equals(item.getRemark())) ? item.getRemark() : "已取消"));
                                    }
                                });
                                viewHolder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!(custOrderBean.getType().equals("1"))) {
                                            MsgEvent.setString(item.getUoid());
                                            MsgEvent.setSomething(item.getOid());
                                            checkCompany();
                                        } else {
                                            Message message = new Message();
                                            message.what = 7;
                                            message.obj = item.getSid();
                                            handler.sendMessage(message);
                                        }
                                    }
                                });
                                break;
                            default:
                                viewHolder.setVisible(R.id.tv_state, false);
                                viewHolder.setVisible(R.id.tv_left, false);
                                viewHolder.setVisible(R.id.tv_right, false);
                                break;
                        }
                        break;
                    // A completed purchase repeats the finished, refused and cancelled handling of
                    // the 201400 case, plus a closed-item reason button.
                    case "402300": //已完成
                        switch (ordersBeanList.get(position).getStatus()) {
                            //订单状态
                            case "402300":  //已完成
                            case "402250":  //已拒收
                            case "401300":  //已取消
                                viewHolder.setVisible(R.id.tv_state, true);
                                if (ordersBeanList.get(position).getStatus().equals("402300")) {
                                    viewHolder.setText(R.id.tv_state, "已完成");
                                    viewHolder.setInVisible(R.id.tv_left, false);
                                } else if (ordersBeanList.get(position).getStatus().equals("402250")) {
                                    viewHolder.setText(R.id.tv_state, "已拒收");
                                    viewHolder.setInVisible(R.id.tv_left, false);
                                } else if (ordersBeanList.get(position).getStatus().equals("401300")) {
                                    viewHolder.setText(R.id.tv_state, "已取消");
                                    viewHolder.setInVisible(R.id.tv_left, true);
                                    viewHolder.setText(R.id.tv_left, "查看原因");
                                    viewHolder.setOnClickListener(R.id.tv_left, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showTipDialog("取消原因", (item.getRemark() != null && !("".equals(item.getRemark())) ? item.getRemark() : "已取消"));
                                        }
                                    });
                                }
                                if (!(custOrderBean.getType().equals("1"))) {
                                    viewHolder.setInVisible(R.id.tv_right, false);
                                } else {
                                    viewHolder.setInVisible(R.id.tv_right, true);
                                    viewHolder.setText(R.id.tv_right, "再次购买");
                                }
                                viewHolder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!(custOrderBean.getType().equals("1"))) {
                                            MsgEvent.setString(item.getUoid());
                                            MsgEvent.setSomething(item.getOid());
                                            checkCompany();
                                        } else {
                                            Message message = new Message();
                                            message.what = 7;
                                            message.obj = item.getSid();
                                            handler.sendMessage(message);
                                        }
                                    }
                                });

                                break;
                            case "401400":
                                viewHolder.setVisible(R.id.tv_state, true);
                                viewHolder.setText(R.id.tv_state, "已关闭");
                                viewHolder.setInVisible(R.id.tv_left, false);
                                viewHolder.setInVisible(R.id.tv_right, true);
                                viewHolder.setText(R.id.tv_right, "查看原因");
                                viewHolder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showTipDialog("关闭原因", (item.getRemark() != null && !("".equals(item.getRemark())) ? item.getRemark() : "已关闭"));
                                    }
                                });
                                break;
                            default:
                                viewHolder.setVisible(R.id.tv_state, false);
                                viewHolder.setVisible(R.id.tv_left, false);
                                viewHolder.setVisible(R.id.tv_right, false);
                                // Only this default branch also hides tv_time.
                                viewHolder.setVisible(R.id.tv_time, false);
                                break;
                        }
                        break;
                }

                // The item's pic path is appended to a fixed host prefix before the Fresco view
                // loads it, so it must be a path on that host.
                SimpleDraweeView ivGoodsImage = (SimpleDraweeView) viewHolder.getConvertView().findViewById(R.id.iv_goods_image);
                ivGoodsImage.setImageURI("http://static.store.example" + item.getPic());

                viewHolder.setText(R.id.tv_goods_name, item.getSname());
                // Item prices follow the same price_verify masking as the summary rows, while the
                // quantity is always shown.
                if (price_verify) {
                    viewHolder.setText(R.id.tv_order_price, "***");
                } else {
                    viewHolder.setText(R.id.tv_order_price, "¥" + item.getPrice());
                }
                viewHolder.setText(R.id.tv_number, "×" + item.getQuantity());
            }
        };
        // notifyDataSetChanged right after setAdapter makes the rows draw from the current list
        // contents.
        lvOrder.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows a single-button information dialog whose confirm button only closes it; it backs the
     * cancel-reason and close-reason buttons.
     */
    private void showTipDialog(String title, String message) {
        final SelfDialog selfDialog = new SelfDialog(OrderDetailActivity.this);
        selfDialog.setTitle(title);
        selfDialog.setMessage(message);
        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener(null, null);
        selfDialog.show();
    }

    /**
     * Receives the password screen's result; only RESULT_OK for REQUEST_CODE continues the balance
     * payment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // A successful result with no intent ends here and no payment request is sent.
                if (data == null) {
                    return;
                }
                payPassWord = data.getStringExtra("password");
                // The thread only posts message 11 carrying the current payType (1 after choosing
                // balance); handlerMsg builds and sends paying_up with the stored password.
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


    /**
     * Shows a bottom popup of cancel reasons for one item; picking a reason closes it and cancels
     * that item, and the cancel text closes it without a request.
     */
    private void showCancelWindow(final List<String> reasonList, final String uoid, final String ucid, final String oid) {
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_lv_reason_item, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        // The window is dimmed while the popup is open, and the dismiss listener below restores it
        // whichever way the popup closes.
        backgroundAlpha(0.4f);
        window.setAnimationStyle(R.style.popwindow_in_out_anim);

        // The order-status view only supplies a window token; Gravity.BOTTOM puts the popup at the
        // bottom of the screen.
        window.showAtLocation(tvOrderStatus, Gravity.BOTTOM, 0, 0);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        TextView textView = (TextView) view.findViewById(R.id.tv_cancel);
        listView.setAdapter(new CommonAdapter<String>(this,R.layout.item_channel_show,reasonList){
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.tv_channel,reasonList.get(position));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                window.dismiss();
                // The popup is closed before the cancel request goes out, and the reply (what 520)
                // reloads the order.
                orderCancel(uoid, ucid, oid, reasonList.get(position));
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Cancels a single item with the chosen reason text; the reply goes to case 520 of
     * httpListener.
     */
    private void orderCancel(String uoid, String ucid, String oid, String reason) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uoid", uoid);
            jsonObject.put("ucid", ucid);
            jsonObject.put("oid", oid);
            jsonObject.put("reason", reason);
            requestJson(request, jsonObject, "cust_order_cancel21");
            CallServer.getRequestInstance().add(this, 520, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the payment popup with the amount and the method list from case 6; confirming routes
     * the chosen method through message 11 or, for balance, through the password screen first.
     */
    private void showPayPopWindow() {
        View view = ((LayoutInflater) getSystemService
                (Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_pay_method, null);
        final PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(cd);
        backgroundAlpha(0.4f);
        window.setAnimationStyle(R.style.popwindow_in_out_anim);
        // The popup is anchored to the right bottom button only for its window token and opens at
        // the bottom of the screen.
        window.showAtLocation(tvRight, Gravity.BOTTOM, 0, 0);

        TextView payMoney = (TextView) view.findViewById(R.id.tv_money);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        MyListView lvPayMethod = (MyListView) view.findViewById(R.id.lv_pay_method);
        // The button is stored in the field so the WeChat branch of httpListener can re-enable it
        // later.
        ensurePay = (Button) view.findViewById(R.id.btn_ensure_pay);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        ensurePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch reads the field at click time, so it uses the last selection made in
                // the list; with 0 nothing is sent and the popup just closes.
                switch (payType) {
                    case 0:
                        break;
                    case 1: //余额支付
                        // Balance payment needs a password first; the request is sent only when
                        // onActivityResult receives it.
                        payType = 1;
                        Intent intent = new Intent(OrderDetailActivity.this, DialogActivity.class);
                        startActivityForResult(intent, REQUEST_CODE);
                        window.dismiss();
                        break;
                    case 2: //月结支付
                        // Methods 2, 3 and 4 skip the password step and go straight to paying_up
                        // through message 11.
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
                    case 3: //支付宝支付
                    case 4: //微信支付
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
                }
                window.dismiss();
            }
        });

        // The popup shows the price as it comes from the amount bean, while tvPayMoney on the page
        // shows it after BigDecimalUtils.round.
        payMoney.setText("¥" + amountBean.getPrice());
        // The adapter receives the wallet balance and the price alongside the method list.
        payMethodAdapter = new PayMethodOtherAdapter(this, money, amountBean.getPrice(), payBeanList);
        lvPayMethod.setAdapter(payMethodAdapter);
        lvPayMethod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The balance method (id 1) cannot be selected while the balance is below the
                // price: with a balance of 50 and a price of 80 the tap only clears its flag and
                // payType is unchanged. A balance of 80 against a price of 80 is allowed, since
                // the test is strictly less.
                if ((payBeanList.get(position).getId() == 1) && (money < amountBean.getPrice())) {
                    payBeanList.get(position).setSelected(false);
                } else {
                    payBeanList.get(position).setSelected(true);
                    payType = payBeanList.get(position).getId();
                    payMethodAdapter.setIndex(position);
                }
                payMethodAdapter.notifyDataSetChanged();
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Opens the price inquiry screen with from set to 2, the purchase id as coid and the item id
     * as oid; the whole-order re-inquiry passes an empty oid.
     */
    private void startApplyPrice(String coid, String oid) {
        Intent intent = new Intent(this, ApplyPriceActivity.class);
        intent.putExtra("from", 2);
        intent.putExtra("coid", coid);
        intent.putExtra("oid", oid);
        startActivity(intent);
    }

    /**
     * Checks the company's status with no parameters; the reply (what 9) starts the price inquiry,
     * so callers must store the ids in MsgEvent before calling.
     */
    private void checkCompany() {
        try {
            JSONObject params = new JSONObject();
            requestJson(request, params, "check_company_status");
            CallServer.getRequestInstance().add(this, 9, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
