/*
 * Shows the customer's purchase orders in a paged, searchable, pull-to-refresh list and carries
 * out the actions each order status allows: approve or reject, pay, return, and buy again. Every
 * server call fills the shared request through requestJson with an action name and queues it with
 * CallServer under a numeric what code; httpListener.onSucceed decrypts each reply with AES and
 * routes it by that code. The Handler is the second dispatcher: delayed reloads, the
 * balance-then-methods-then-popup payment chain, and Alipay results all pass through it as
 * messages. The fields page, refreshType, name and isLoad are shared paging state; a reply with
 * code 100 reads refreshType to decide whether the list is replaced or appended. Payment spans
 * several round trips and keeps amount, uoid, money, payType, payPassWord and paying_no in fields
 * between them, so these must be set in that order before a pay request goes out.
 */
package com.jalrevex.jingystore.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alipay.sdk.app.PayTask;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.activity.ApplyPriceActivity;
import com.jalrevex.jingystore.activity.DialogActivity;
import com.jalrevex.jingystore.activity.OrderDetailActivity;
import com.jalrevex.jingystore.activity.OrderRefuseActivity;
import com.jalrevex.jingystore.activity.ReturnGoodsActivity;
import com.jalrevex.jingystore.activity.ShoppingCarActivity;
import com.jalrevex.jingystore.adapter.PayMethodOtherAdapter;
import com.jalrevex.jingystore.alipay.OrderInfoUtil2_0;
import com.jalrevex.jingystore.alipay.PayResult;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.LazyFragment;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.AliBean;
import com.jalrevex.jingystore.bean.CheckGoods;
import com.jalrevex.jingystore.bean.MsgEvent;
import com.jalrevex.jingystore.bean.OrderInfo;
import com.jalrevex.jingystore.bean.PayMethod;
import com.jalrevex.jingystore.bean.WeiXinBean;
import com.jalrevex.jingystore.dialog.SelfDialog;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the BGARefreshLayout delegate makes the pull-down and load-more gestures call back
 * into this fragment, which turns them into delayed messages on the handler.
 */
public class OrderAllStateFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{

    /**
     * Request code for the password screen opened for balance payment; onActivityResult matches
     * it. The handler and httpListener use their own what numbers, and 101 there has no link to
     * this constant.
     */
    public static final int REQUEST_CODE = 101;
    /**
     * Used only as part of the log tag when a request fails.
     */
    private final String TAG = getClass().getSimpleName();
    private BGARefreshLayout mBGARefreshLayout;
    private ListView lvOrder;//订单收货列表
    private CommonAdapter<OrderInfo.DataBean.CustOrdersBean> adapterAll;
    /**
     * Created once in initDatas and after that only cleared or appended to, so the adapter can
     * keep holding this same instance; reply code 100 fills it.
     */
    private List<OrderInfo.DataBean.CustOrdersBean> allDataList;
    /**
     * One-based page number sent to the server. Load-more increments it, and a failed load-more
     * reply decrements it again, so the same page is asked for on the next attempt.
     */
    private int page = 1;
    private LinearLayout llWithoutOrder;
    /**
     * Set after each non-empty list reply: true when that reply held a full page of 15 or more
     * orders, false when it held fewer. Load-more stops when it is false.
     */
    private boolean isLoad = true;
    private int refreshType = 0;//设置刷新的类型，如果是1则是下拉刷新，是2则是上啦更多
    private MyBroadCastReceiver myBroadCastReceiver;
    /**
     * Filled from the password screen's result and sent as "pwd" with the next pay request,
     * whatever the payment method is.
     */
    private String payPassWord;
    /**
     * Amount of the order whose pay button was tapped; shown in the payment popup and compared
     * with the balance to decide whether balance payment can be chosen.
     */
    private double amount;//金额
    /**
     * Order id of the order being paid; it is read when the handler builds the paying_up request,
     * which can happen several replies after the tap.
     */
    private String uoid;
    /**
     * Zero means no method is chosen. Reply code 13 resets it to zero each time the payment popup
     * is about to open.
     */
    private int payType;//支付的方式(1,余额，2,月支付，3,支付宝，4,微信)
    /**
     * Wallet balance from reply code 12; read when the payment popup is built and when a method is
     * tapped.
     */
    private double money;//钱包余额
    private List<PayMethod.DataBean> payBeanList;//支付方式的列表数据
    /**
     * Signed Alipay order string. It is kept in a field so the background pay thread can read it
     * after the reply handler has returned.
     */
    private String orderInfo;
    /**
     * Set by the Alipay reply (code 3) and read by handler message 15, which asks the server
     * whether that payment went through; an empty or null value skips the check.
     */
    private String paying_no;//支付完成后获取的更新数据的一个条件
    private PayMethodOtherAdapter payMethodAdapter;
    /**
     * 微信支付
     */
    private IWXAPI api;
    /**
     * Confirm button of the most recent payment popup, stored so the WeChat reply handler can
     * reach it.
     */
    private Button ensurePay;
    /**
     * When true, sub-order prices are shown as "***" instead of amounts; it comes from the last
     * non-empty list reply.
     */
    private boolean price_verify;
    /**
     * When true, pending-review orders show no approve or reject buttons; it comes from the last
     * non-empty list reply.
     */
    private boolean order_verify;
    /**
     * Search text sent with every list request; an empty string is sent when there is no filter.
     */
    private String name= "";
    private EditText etSearch;
    private ImageView ivDelete;
    /**
     * Request code for the reject-reason screen; when its result carries "refuse" set to true, the
     * list reloads from page 1.
     */
    private static final int REQUEST_CODE_REFUSE = 45;

    /**
     * Creates the fragment without arguments; all state is set up later by initViews and
     * initDatas.
     */
    public static OrderAllStateFragment newInstance() {
        OrderAllStateFragment fragment = new OrderAllStateFragment();
        return fragment;
    }

    /**
     * Sets up the WeChat API and the refresh broadcast receiver, inflates the layout into the
     * inherited view field, finds the widgets and attaches the listeners. It uses getActivity()
     * and getContext(), so it must run while the fragment is attached.
     */
    @Override
    public void initViews() {

        // Reset so that initAdapter builds a new adapter and sets it on the ListView just inflated
        // below; initAdapter only calls setAdapter on the branch where this field is null.
        adapterAll = null;
        // The API object is created and registered with the app id here so the WeChat reply
        // handler (code 4) can send the pay request through it later.
        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");
        api.registerApp("YOUR_WECHAT_APP_ID");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.allorder.broadcast");
        myBroadCastReceiver = new MyBroadCastReceiver();
        // Registered on the host activity. onDestroy unregisters it from getActivity(), so the
        // same activity must still be attached at that point.
        getActivity().registerReceiver(myBroadCastReceiver, intentFilter);
        // Inflated with a null parent into the inherited view field; the inherited inflater is
        // used.
        view = inflater.inflate(R.layout.fragment_order_all, null);
        mBGARefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        lvOrder = (ListView) view.findViewById(R.id.lvOrder);
        llWithoutOrder = (LinearLayout) view.findViewById(R.id.ll_without_order);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        ivDelete = (ImageView) view.findViewById(R.id.iv_delete);

        // The delegate must be set before the user can pull; without it the refresh and load-more
        // callbacks below would never run.
        mBGARefreshLayout.setDelegate(this);
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
        initListener();
    }

    /**
     * Both search controls reset paging to page 1 in replace mode and schedule handler message 0,
     * so the new results replace the list instead of being appended.
     */
    private void initListener() {
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the box, then forces the filter to empty so the next request lists all
                // orders.
                etSearch.setText(null);
                name = "";
                page = refreshType = 1;
                // The one-second delay goes through message 0, which sends the request and also
                // ends the refresh indicator.
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The term is trimmed, so input made only of spaces searches as an empty string.
                name = etSearch.getText().toString().trim();
                page = refreshType = 1;
                // Each edit schedules its own reload one second later with whatever term name
                // holds when the message runs.
                handler.sendEmptyMessageDelayed(0,1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Pairs with the registration in initViews; the receiver lives exactly as long as this
     * fragment instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(myBroadCastReceiver);
    }

    /**
     * Empties or creates the backing list, clears the search term and loads page 1 in replace
     * mode.
     */
    @Override
    protected void initDatas() {
        System.out.println("======initDatas=========");
        if (allDataList != null) {
            // Removing every element keeps the same list instance, which an existing adapter still
            // refers to.
            allDataList.removeAll(allDataList);
        } else if (allDataList == null) {
            allDataList = new ArrayList<>();
        }
        name = "";
        page = refreshType = 1;
        initData();
    }

    /**
     * Sends page and name as "cust_order_find" under code 100. What happens to the list is decided
     * when the reply arrives: replace if refreshType is 1, append otherwise.
     */
    protected void initData() {
        try {
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("page",page);
            paramesJson.put("name",name);
            requestJson(request, paramesJson, "cust_order_find");
            // The host activity must be a BaseActivity. Any other host throws ClassCastException
            // here, which the catch below only prints, so no request is sent.
            CallServer.getRequestInstance().add((BaseActivity) getContext(), 100, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the biz_content JSON text by plain concatenation in a fixed key order. For example,
     * timeout "30m", seller "s1", product code "P", total "12.50", subject "A", body "B" and trade
     * number "T9" give
     * {"timeout_express":"30m","seller_id":"s1","product_code":"P","total_amount":"12.50","subject":"A","body":"B","out_trade_no":"T9"}.
     * Every value is quoted as a string.
     */
    public String getBizContext(AliBean.DataBean.BizContentBean contentBean){
        return "{\"timeout_express\":\""+contentBean.getTimeout_express()+"\",\"seller_id\":" +
                "\""+contentBean.getSeller_id()+"\"" +
                ",\"product_code\":" +
                "\""+contentBean.getProduct_code()+"\"" +
                ",\"total_amount\":" +
                "\""+contentBean.getTotal_amount()+"\"" +
                ",\"subject\":" +
                "\""+contentBean.getSubject()+"\",\"body\":" +
                "\""+contentBean.getBody()+"\",\"out_trade_no\":" +
                "\""+contentBean.getOut_trade_no()+"\"" +
                "}";
    }

    /**
     * Creates the outer adapter on first use and sets it on lvOrder. Later calls hand the same
     * list back to it and ask it to redraw. It is only called from reply code 100, after the list
     * has been filled.
     */
    private void initAdapter() {
        if (adapterAll == null) {
            // convert runs once for each row bound and sets the status label, the action bar and
            // the nested sub-order list for that row.
            adapterAll = new CommonAdapter<OrderInfo.DataBean.CustOrdersBean>(getContext(), R.layout.item_order_listview_copy, allDataList) {
                @Override
                protected void convert(ViewHolder viewHolder, final OrderInfo.DataBean.CustOrdersBean item, final int mPosition) {
                    MyListView lvGroupOrders = (MyListView) viewHolder.getConvertView().findViewById(R.id.lv_groupOrders);
                    viewHolder.setText(R.id.tv_order_num, "采购单号：" + item.getUono());
                    // The status code decides what the action bar shows. Codes that no case lists
                    // fall to default, which hides the bar and both buttons.
                    switch (item.getStatus()) {
                        case "101200"://被驳回
                            viewHolder.setText(R.id.tv_state, "被驳回");
                            viewHolder.setVisible(R.id.ll_layout, true);
                            viewHolder.setInVisible(R.id.tv_left, false);
                            viewHolder.setVisible(R.id.tv_right, true);
                            viewHolder.setText(R.id.tv_right, "查看原因");
                            viewHolder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A null or empty remark falls back to the plain "rejected"
                                    // text, so the dialog never shows an empty reason.
                                    showMySelfDialog("驳回原因", item.getRemark() == null
                                            || "".equals(item.getRemark()) ? "已驳回" : item.getRemark());
                                }
                            });
                            break;
                        case "101300"://待审核
                            viewHolder.setText(R.id.tv_state, "待审核");
                            // The approve and reject buttons appear only when order_verify was
                            // false in the last list reply.
                            if (order_verify) {
                                viewHolder.setVisible(R.id.ll_layout, false);
                            } else {
                                viewHolder.setVisible(R.id.ll_layout, true);
                                viewHolder.setVisible(R.id.tv_left, true);
                                viewHolder.setVisible(R.id.tv_right, true);
                                viewHolder.setText(R.id.tv_left, "驳回");
                                viewHolder.setText(R.id.tv_right, "通过");
                                viewHolder.setOnClickListener(R.id.tv_left, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getContext(),OrderRefuseActivity.class);
                                        intent.putExtra("uoid", item.getUoid());
                                        // The reject screen returns to onActivityResult under
                                        // REQUEST_CODE_REFUSE, which reloads page 1 only if the
                                        // result says the order was refused.
                                        startActivityForResult(intent,REQUEST_CODE_REFUSE);
                                    }
                                });

                                viewHolder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        final SelfDialog selfDialog = new SelfDialog(getContext());
                                        selfDialog.setTitle("温馨提示");
                                        selfDialog.setMessage("确定通过该采购单的审核？");
                                        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                                            @Override
                                            public void onYesClick() {
                                                try {
                                                    JSONObject sureGetGoodsJson = new JSONObject();
                                                    sureGetGoodsJson.put("uoid", item.getUoid());
                                                    // Approval goes out under code 102. A successful
                                                    // reply shows its message and reloads page 1.
                                                    requestJson(request, sureGetGoodsJson, "cust_order_adopt");
                                                    CallServer.getRequestInstance().add((BaseActivity) getContext(), 102, request, httpListener, false, true);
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
                        case "201300"://待支付
                            viewHolder.setText(R.id.tv_state, "待支付");
                            viewHolder.setVisible(R.id.ll_layout, true);
                            viewHolder.setInVisible(R.id.tv_left, false);
                            viewHolder.setVisible(R.id.tv_right, true);
                            viewHolder.setText(R.id.tv_right, "立即支付");
                            viewHolder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //获取支付方式
                                    amount = allDataList.get(mPosition).getAmount();
                                    uoid = allDataList.get(mPosition).getUoid();
                                    System.out.println("======amount=======" + amount);
                                    System.out.println("======uoid=======" + uoid);
                                    //查询余额
                                    try {
                                        JSONObject getWalletMoney = new JSONObject();
                                        // An empty body is enough for the balance lookup. Its
                                        // reply (code 12) stores money and starts the method
                                        // lookup, which in turn opens the payment popup.
                                        requestJson(request, getWalletMoney, "amout_find");
                                        System.out.println("=======request======" + String.valueOf(request));
                                        CallServer.getRequestInstance().add((BaseActivity) getContext(), 12, request, httpListener, false, false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            break;
                        case "402300"://已完成
                            viewHolder.setText(R.id.tv_state, "已完成");
                            viewHolder.setVisible(R.id.ll_layout, true);
                            viewHolder.setVisible(R.id.tv_right, true);
                            // For completed orders the type decides the buttons: type "1" gets
                            // both return and buy-again, any other type gets only the return
                            // button on the right.
                            if (!item.getType().equals("1")) {
                                viewHolder.setInVisible(R.id.tv_left, false);
                                viewHolder.setText(R.id.tv_right, "申请退货");
                                viewHolder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // judgeOrder asks the server first and opens the return
                                        // screen only when the reply allows it.
                                        judgeOrder(item.getUoid());
                                    }
                                });
                            } else {
                                viewHolder.setVisible(R.id.tv_left, true);
                                viewHolder.setText(R.id.tv_left, "申请退货");
                                viewHolder.setText(R.id.tv_right, "再次购买");
                                viewHolder.setOnClickListener(R.id.tv_left, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        judgeOrder(item.getUoid());
                                    }
                                });
                                viewHolder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The type is read again from the list at click time
                                        // rather than from the value used when the row was bound.
                                        if (!allDataList.get(mPosition).getType().equals("1")) {
                                            System.out.println("======set=====" + item.getUoid());
                                            // The order id is parked in MsgEvent because the
                                            // company-status request carries no order id; reply
                                            // code 9 reads it back to open the price-request
                                            // screen.
                                            MsgEvent.setString(item.getUoid());
                                            checkCompany();
                                        } else {
                                            try {
                                                JSONObject paramesJson = new JSONObject();
                                                paramesJson.put("coid", item.getUoid());
                                                paramesJson.put("sid", "");
                                                // The order id is sent as "coid" with an empty
                                                // "sid". This request uses its own listener under
                                                // code 1113, so httpListener never sees the reply.
                                                requestJson(request, paramesJson, "shopping_cart_check");
                                                CallServer.getRequestInstance().add((BaseActivity) getActivity(), 1113, request, new HttpListener<String>() {
                                                    @Override
                                                    public void onSucceed(int what, Response<String> response) {
                                                        if (what == 1113) {
                                                            LogUtil.i("=======judgeOrder===" + AES.decrypt(response.get()));
                                                            CheckGoods checkGoods = new Gson().fromJson(AES.decrypt(response.get()), CheckGoods.class);
                                                            // Only code "OK" with status 200 goes on. Code "OK"
                                                            // with any other status does nothing, and any other
                                                            // code shows the server message.
                                                            if (checkGoods.getCode().equals("OK")) {
                                                                if (checkGoods.getStatus() == 200) {
                                                                    if (checkGoods.getData().isFlag()) {
                                                                        final SelfDialog selfDialog = new SelfDialog(getContext());
                                                                        selfDialog.setTitle("温馨提示");
                                                                        // The count selects the text: -1 means every item
                                                                        // was taken off sale, and a positive count is shown
                                                                        // in the message as the number of items that could
                                                                        // not be added.
                                                                        if (checkGoods.getData().getCount() == -1) {
                                                                            selfDialog.setMessage("全部商品已下架");
                                                                        } else if (checkGoods.getData().getCount() > 0) {
                                                                            selfDialog.setMessage("有" + checkGoods.getData().getCount() + "种商品已下架，添加失败");
                                                                        }

                                                                        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                                                                            @Override
                                                                            public void onYesClick() {
                                                                                // When every item is gone, confirming only closes
                                                                                // the dialog. When only some are gone, confirming
                                                                                // still resaves the cart through handler message 12
                                                                                // with this order's id.
                                                                                if (checkGoods.getData().getCount() == -1) {
                                                                                    selfDialog.dismiss();
                                                                                } else if (checkGoods.getData().getCount() > 0) {
                                                                                    Message message = new Message();
                                                                                    message.what = 12;
                                                                                    message.obj = item.getUoid();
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
                                                                        //直接添加就行
                                                                        Message message = new Message();
                                                                        message.what = 12;
                                                                        message.obj = item.getUoid();
                                                                        handler.sendMessage(message);
                                                                    }

                                                                }
                                                            } else {
                                                                ToastUtil.show(getActivity(), checkGoods.getMessage(), 0);
                                                            }
                                                        }
                                                    }

                                                    // A failed cart check shows nothing to the user.
                                                    @Override
                                                    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

                                                    }
                                                }, false, false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                            }

                            break;
                        // Orders in purchasing and expired orders offer no actions, so the whole
                        // bar is hidden.
                        case "201400"://采购中
                            viewHolder.setText(R.id.tv_state, "采购中");
                            viewHolder.setVisible(R.id.ll_layout, false);
                            viewHolder.setVisible(R.id.tv_left, false);
                            viewHolder.setVisible(R.id.tv_right, false);
                            break;
                        case "401600"://已失效
                            viewHolder.setText(R.id.tv_state, "已失效");
                            viewHolder.setVisible(R.id.ll_layout, false);
                            viewHolder.setVisible(R.id.tv_left, false);
                            viewHolder.setVisible(R.id.tv_right, false);
                            break;
                        default:
                            viewHolder.setVisible(R.id.ll_layout, false);
                            viewHolder.setVisible(R.id.tv_left, false);
                            viewHolder.setVisible(R.id.tv_right, false);
                            break;
                    }

                    // Keeps the nested list from taking focus, so taps on the row and on its items
                    // still reach their click listeners.
                    lvGroupOrders.setFocusable(false);
                    final List<OrderInfo.DataBean.CustOrdersBean.OrdersBean> itemOrders = item.getOrders();
                    // Orders without sub-orders clear the nested list and skip binding it.
                    if (itemOrders == null || itemOrders.size() == 0) {
                        lvGroupOrders.setAdapter(null);
                        lvGroupOrders.setOnItemClickListener(null);
                        return;
                    }
                    // A new inner adapter is built on every bind of the outer row; it labels each
                    // sub-order according to the parent's status.
                    CommonAdapter<OrderInfo.DataBean.CustOrdersBean.OrdersBean> innerAdapter = new CommonAdapter<OrderInfo.DataBean.CustOrdersBean.OrdersBean>(getContext(), R.layout.item_commit_order_layout_copy, itemOrders) {
                        @Override
                        protected void convert(ViewHolder viewHolder, OrderInfo.DataBean.CustOrdersBean.OrdersBean item, int position) {
                            SimpleDraweeView ivGoodImage = (SimpleDraweeView) viewHolder.getConvertView().findViewById(R.id.iv_goods_image);
                            // The picture field is a relative path, joined to a fixed prefix to
                            // form the image address.
                            ivGoodImage.setImageURI("http://static.store.example" + item.getPic());
                            viewHolder.setText(R.id.tv_goods_name, item.getSname());
                            // Prices are masked when the last list reply set price_verify.
                            if (price_verify) {
                                viewHolder.setText(R.id.tv_order_price, "***");
                            } else {
                                viewHolder.setText(R.id.tv_order_price, "¥" + BigDecimalUtils.round(item.getPrice()));
                            }
                            viewHolder.setText(R.id.tv_number, "×" + item.getQuantity());
                            // Sub-order labels appear only under completed, expired and purchasing
                            // parents. Under any other parent status this switch leaves the
                            // label's visibility as it was.
                            switch (allDataList.get(mPosition).getStatus()) {
                                case "402300":
                                    switch (item.getStatus()) {
                                        case "401300"://已取消
                                            viewHolder.setVisible(R.id.tv_state, true);
                                            viewHolder.setText(R.id.tv_state, "已取消");
                                            break;
                                        case "402300"://已完成
                                            viewHolder.setVisible(R.id.tv_state, true);
                                            viewHolder.setText(R.id.tv_state, "已完成");
                                            break;
                                        case "401400"://已关闭
                                            viewHolder.setVisible(R.id.tv_state, true);
                                            viewHolder.setText(R.id.tv_state, "已关闭");
                                            break;
                                        case "402250"://已拒收
                                            viewHolder.setVisible(R.id.tv_state, true);
                                            viewHolder.setText(R.id.tv_state, "已拒收");
                                            break;
                                        default:
                                            viewHolder.setVisible(R.id.tv_state, false);
                                            break;
                                    }
                                    break;
                                case "401600":
                                    switch (item.getStatus()) {
                                        case "401400"://已关闭
                                        // Under an expired parent, these two codes get the same
                                        // "closed" label as 401400.
                                        case "401500":
                                        case "401600":
                                            viewHolder.setVisible(R.id.tv_state, true);
                                            viewHolder.setText(R.id.tv_state, "已关闭");
                                            break;
                                        case "401300"://已取消
                                            viewHolder.setVisible(R.id.tv_state, true);
                                            viewHolder.setText(R.id.tv_state, "已取消");
                                            break;
                                        default:
                                            viewHolder.setVisible(R.id.tv_state, false);
                                            break;
                                    }
                                    break;
                                case "201400":
                                    switch (item.getStatus()) {
                                        case "201400":
                                            viewHolder.setVisible(R.id.tv_state, true);
                                            viewHolder.setText(R.id.tv_state, "备货中");
                                            break;
                                        // All of these sub-order codes show the stocking label
                                        // under a purchasing parent, the same as 201400.
                                        case "301100":
                                        case "301150":
                                        case "301200":
                                        case "301300":
                                        case "301400":
                                        case "401550":
                                        case "401580":
                                            viewHolder.setVisible(R.id.tv_state, true);
                                            viewHolder.setText(R.id.tv_state, "备货中");
                                            break;
                                        case "402000":
                                        case "402100":
                                        case "402200":
                                            viewHolder.setVisible(R.id.tv_state, true);
                                            viewHolder.setText(R.id.tv_state, "配送中");
                                            break;
                                        case "401300":
                                            viewHolder.setVisible(R.id.tv_state, true);
                                            viewHolder.setText(R.id.tv_state, "已取消");
                                            break;
                                        case "401400":
                                            viewHolder.setVisible(R.id.tv_state, true);
                                            viewHolder.setText(R.id.tv_state, "已关闭");
                                            break;
                                        case "402300":
                                            viewHolder.setVisible(R.id.tv_state, true);
                                            viewHolder.setText(R.id.tv_state, "已完成");
                                            break;
                                        case "402250":
                                            viewHolder.setVisible(R.id.tv_state, true);
                                            viewHolder.setText(R.id.tv_state, "已拒收");
                                            break;
                                        default:
                                            viewHolder.setVisible(R.id.tv_state, false);
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                    // The inner adapter is set and then told to redraw right away, so the nested
                    // list reflects this row's sub-orders.
                    lvGroupOrders.setAdapter(innerAdapter);
                    innerAdapter.notifyDataSetChanged();

                    // A tap on any sub-order opens the detail screen of the parent order, found by
                    // the outer row's position.
                    lvGroupOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            System.out.println("========mPosition========" + mPosition);
                            Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                            intent.putExtra("uoid", allDataList.get(mPosition).getUoid());
                            startActivity(intent);
                        }
                    });
                }
            };
            // The adapter is set only on creation, which is why initViews resets adapterAll
            // whenever it inflates a new list.
            lvOrder.setAdapter(adapterAll);

        } else {
            // The same list instance is passed again, so this mainly triggers a redraw after the
            // list was cleared or appended to.
            adapterAll.setmList(allDataList);
            adapterAll.notifyDataSetChanged();

        }
    }

    /**
     * Sends an empty "check_company_status" request under code 9. Reply code 9 then opens the
     * price-request screen for the order id saved in MsgEvent, or shows the server message.
     */
    private void checkCompany() {
        try {
            JSONObject params = new JSONObject();
            requestJson(request, params, "check_company_status");
            CallServer.getRequestInstance().add((BaseActivity) getActivity(), 9, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    判断订单是否可以申请退货
     */
    private void judgeOrder(final String uoid) {
        // Sends "return_applcation_check" for the order under code 11 with its own listener. The
        // return screen opens only when code is "OK", status is 200 and data.flag is true;
        // otherwise the server's data.msg or message is shown.
        try {
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("uoid", uoid);
            requestJson(request, paramesJson, "return_applcation_check");
            CallServer.getRequestInstance().add((BaseActivity) getContext(), 11, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    if (what == 11) {
                        LogUtil.i("=======judgeOrder===" + AES.decrypt(response.get()));
                        try {
                            JSONObject judgeOrder = new JSONObject(AES.decrypt(response.get()));
                            if (judgeOrder.getString("code").equals("OK")) {
                                if (judgeOrder.getInt("status") == 200) {
                                    // On flag false the reason comes from data.msg, while the two
                                    // outer failure branches use the top-level message.
                                    if (judgeOrder.getJSONObject("data").getBoolean("flag")) {
                                        Intent intent = new Intent(getContext(), ReturnGoodsActivity.class);
                                        intent.putExtra("uoid", uoid);
                                        startActivity(intent);
                                    } else {
                                        ToastUtil.showShort(getContext(), judgeOrder.getJSONObject("data").getString("msg"));
                                    }
                                } else {
                                    ToastUtil.showShort(getContext(), judgeOrder.getString("message"));
                                }
                            } else {
                                ToastUtil.showShort(getContext(), judgeOrder.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    // String.valueOf keeps the log call working when the exception message is
                    // null.
                    Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));

                }
            }, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dims or restores the whole host window by setting its alpha. The popups call it with 0.4
     * when they open and with 1 when they are dismissed.
     */
    public void backgroundAlpha(float bgAlpha) {

        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);

    }

    /**
     * Handles results from the password screen and the reject screen. Only resultCode -1
     * (RESULT_OK) with non-null data is acted on; a cancelled screen changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == -1 && data != null) {
            switch (requestCode) {
                case REQUEST_CODE:
                    // The password is stored before the pay message is posted, because handler
                    // message 11 reads payPassWord when it builds the request.
                    payPassWord = data.getStringExtra("password");
                    // The thread only posts message 11 carrying the current payType; the request
                    // itself is built in the handler.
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
                case REQUEST_CODE_REFUSE:
                    // A missing "refuse" extra reads as false, which leaves the list as it is.
                    boolean refuse = data.getBooleanExtra("refuse", false);
                    if(refuse){
                        refreshType = 1;
                        page = 1;
                        initData();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Shows the payment-method popup for the tapped order using amount, money and payBeanList, all
     * set by earlier replies. The chosen method lands in payType, and the confirm button turns it
     * into a pay request.
     */
    private void showPayPopWindow() {

        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_pay_method, null);
        final PopupWindow window = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        // The window is dimmed before showing, and the dismiss listener below restores it, so
        // every way of closing the popup undims it.
        backgroundAlpha(0.4f);
        window.setAnimationStyle(R.style.popwindow_in_out_anim);
        // Anchored at the bottom of the screen, using lvOrder only as the anchor view.
        window.showAtLocation(lvOrder, Gravity.BOTTOM, 0, 0);

        TextView payMoney = (TextView) view.findViewById(R.id.tv_money);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close);
        MyListView lvPayMethod = (MyListView) view.findViewById(R.id.lv_pay_method);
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
                // The switch uses the method last chosen in the list. With payType 0, meaning
                // nothing chosen, it falls to default and only closes the popup.
                switch (payType) {
                    case 1:
                        payType = 1;
                        Intent intent = new Intent(getContext(), DialogActivity.class);
                        // Balance payment first collects a password; the request is sent later
                        // from onActivityResult.
                        startActivityForResult(intent, REQUEST_CODE);
                        window.dismiss();
                        break;
                    case 2:
                    case 3:
                    case 4:
                        // Monthly, Alipay and WeChat payments skip the password step and post
                        // message 11 straight away.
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
                    default:
                        break;
                }

                // Runs for every case; dismissing twice on the balance path is harmless for a
                // PopupWindow.
                window.dismiss();

            }
        });

        // The amount is shown as the raw double, so 80.5 appears as "¥80.5".
        payMoney.setText("¥" + amount);
        payMethodAdapter = new PayMethodOtherAdapter(getContext(), money, amount, payBeanList);
        lvPayMethod.setAdapter(payMethodAdapter);

        lvPayMethod.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, with money 50.0 and amount 80.0 the balance row stays unselected
                // and payType keeps its old value, which may still be 0.
                if (payBeanList.get(position).getId() == 1 && money < amount) {//余额支付、钱不够，不可选
                    payBeanList.get(position).setSelected(false);
                } else {
                    payBeanList.get(position).setSelected(true);
                    payType = payBeanList.get(position).getId();
                    payMethodAdapter.setIndex(position);
                }
                payMethodAdapter.notifyDataSetChanged();
            }
        });
//设置popwindow消失监听并修改透明度
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    //点击取消订单后显示原因列表框
    private void showCancelWindow(final List<String> reasonList, final String uoid, final String ucid, final String oid) {
        // Shows a popup listing cancel reasons. Picking one closes the popup and sends the cancel
        // request for the given ids with that reason text.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_lv_reason_item, null);
        final PopupWindow window = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        backgroundAlpha(0.4f);
        window.setAnimationStyle(R.style.popwindow_in_out_anim);
        window.showAtLocation(mBGARefreshLayout, Gravity.BOTTOM, 0, 0);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        // The tv_left view in this layout only closes the popup.
        TextView textView = (TextView) view.findViewById(R.id.tv_left);

        listView.setAdapter(new CommonAdapter<String>(getActivity(), R.layout.item_channel_show, reasonList) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.tv_channel, reasonList.get(position));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                window.dismiss();
                // The popup is dismissed first, so the window is undimmed before the request goes
                // out.
                orderCancel(uoid, ucid, oid, reasonList.get(position));
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        //设置popwindow消失监听并修改透明度
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }


    //夫订单取消接口
    private void orderCancel(String uoid, String ucid, String oid, String reason) {
        // Sends order, customer and sub-order ids with the reason as "cust_order_cancel21" under
        // code 8. A successful reply reloads page 1.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uoid", uoid);
            jsonObject.put("ucid", ucid);
            jsonObject.put("oid", oid);
            jsonObject.put("reason", reason);
            requestJson(request, jsonObject, "cust_order_cancel21");
            CallServer.getRequestInstance().add((BaseActivity) getContext(), 8, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pull-down resets to page 1 in replace mode and clears the search term, then loads after one
     * second through message 0.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refreshType = 1;
        page = 1;
        name = "";
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Load-more switches to append mode. With more pages expected it advances page and schedules
     * message 1; otherwise it stops the indicator, shows a no-more-data toast and returns false.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        refreshType = 2;
        boolean flag = true;
        if (isLoad) {
            // The page goes up before the request, and onFailed takes it back down if that request
            // fails.
            page += 1;
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            mBGARefreshLayout.endLoadingMore();
            ToastUtil.showShort(getContext(), "没有更多数据了");
            flag = false;
        }

        return flag;
    }

    /**
     * Runs messages on the thread whose Looper was current when the fragment was built. Its what
     * numbers are separate from the request codes: 0 and 1 reload, 10 fetches payment methods, 11
     * pays, 12 resaves the cart, 15 checks an Alipay payment, and 100 reads the Alipay result.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    initData();
                    // The refresh indicator ends as soon as the request is queued, not when its
                    // reply arrives.
                    if (mBGARefreshLayout != null)
                        mBGARefreshLayout.endRefreshing();
                    break;
                case 1:
                    initData();
                    if (mBGARefreshLayout != null)
                        mBGARefreshLayout.endLoadingMore();
                    break;
                case 10:
                    //获取支付方式
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // Reply code 13 receives this and opens the payment popup if any methods
                        // come back.
                        requestJson(request, jsonObject, "paying_method");
                        CallServer.getRequestInstance().add((BaseActivity) getContext(), 13, request, httpListener, false, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 11:
                    try {
                        // The method is taken from msg.obj, so the value posted is used even if
                        // payType changes before the message runs.
                        int payType1 = (int) msg.obj;
                        if (payType1 != 0) {
                            JSONObject jsonEnsurePay = new JSONObject();
                            jsonEnsurePay.put("uoid", uoid);
                            jsonEnsurePay.put("paymethod", String.valueOf(payType1));
                            System.out.println("====jsonEnsurePay=====" + jsonEnsurePay);
                            jsonEnsurePay.put("pwd", payPassWord);
                            requestJson(request, jsonEnsurePay, "paying_up");
                            // The pay method number doubles as the request code, so replies for
                            // methods 1 to 4 land in the matching cases 1 to 4 of httpListener.
                            CallServer.getRequestInstance().add((BaseActivity) getContext(), payType1, request, httpListener, false, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 12:
                    //重新加入购物车
                    String uoid = (String) msg.obj;
                    try {
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("uoid", uoid);
                        requestJson(request, jsonObject1, "shopping_cart_resave");
                        // The resave reply (code 5) opens the shopping cart when it succeeds.
                        CallServer.getRequestInstance().add((BaseActivity) getContext(), 5, request, httpListener, false, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 15://请求订单是否支付成功
                    try {
                        // With no payment number from the Alipay reply, nothing is sent.
                        if (paying_no != null && paying_no.length() > 0) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("paying_no", paying_no);
                            jsonObject.put("paymethod", "3");//支付宝支付
                            requestJson(request, jsonObject, "paying_cgo");
                            CallServer.getRequestInstance().add((BaseActivity) getActivity(), 101, request, httpListener, false, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 100:
                    // msg.obj must be the Map returned by payV2, which is what the pay thread
                    // posts with what 100.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // Only resultStatus "9000" goes on to the server check; every other status
                    // shows the payment-failed toast and does not reload.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        handler.sendEmptyMessage(15);
                    } else {
                        Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Each case decrypts the body with AES and parses it as JSON or with Gson. It acts only when
     * code is "OK" and status is 200 and otherwise shows the server message. Any parse or decrypt
     * failure is caught and only printed.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {

            switch (what) {
                // Reply to a balance payment; success shows the message and reloads page 1.
                case 1://用户判断金额够不够
                    try {
                        LogUtil.i("=======jingywallet===" + AES.decrypt(response.get()));
                        JSONObject walletJson = new JSONObject(AES.decrypt(response.get()));
                        if (walletJson.getString("code").equals("OK")) {
                            if (walletJson.getInt("status") == 200) {
                                // getString also accepts a JSON boolean and returns "true", so the
                                // flag matches whether the server sends it as a string or as a
                                // boolean.
                                if (walletJson.getJSONObject("data").getString("flag").equals("true")) {
                                    ToastUtil.showShort(getContext(), walletJson.getString("message"));
                                    page = refreshType = 1;
                                    initData();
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
                // Reply to a monthly payment (method 2), handled the same way as balance payment:
                // success reloads page 1, anything else shows a dialog.
                case 2:
                    try {
                        LogUtil.i("=======month_pay===" + AES.decrypt(response.get()));
                        JSONObject monthPay = new JSONObject(AES.decrypt(response.get()));
                        if (monthPay.getString("code").equals("OK")) {
                            if (monthPay.getInt("status") == 200) {
                                if (monthPay.getJSONObject("data").getString("flag").equals("true")) {
                                    ToastUtil.showShort(getContext(), monthPay.getString("message"));
                                    page = refreshType = 1;
                                    initData();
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
                // Reply to an Alipay request (method 3): rebuilds the signed order string from the
                // returned fields and runs the Alipay PayTask on a background thread.
                case 3:
                    try {
                        LogUtil.i("=======aliPay=====" + AES.decrypt(response.get()));
                        AliBean aliBean = new Gson().fromJson(AES.decrypt(response.get()), AliBean.class);
                        if (aliBean.getCode().equals("OK")) {
                            if (aliBean.getStatus() == 200) {
                                AliBean.DataBean data = aliBean.getData();
                                // Kept for handler message 15, which checks the payment with the
                                // server once the SDK reports success.
                                paying_no = data.getPaying_no();
                                Map<String, String> params = new HashMap<>();
                                params.put("app_id", data.getApp_id());
                                params.put("charset", data.getCharset());
                                params.put("method", data.getMethod());
                                params.put("sign_type", data.getSign_type());
                                params.put("timestamp", data.getTimestamp());
                                params.put("version", data.getVersion());
                                params.put("format", data.getFormat());
                                params.put("notify_url", data.getNotify_url());
                                params.put("biz_content", getBizContext(data.getBiz_content()));
                                String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
                                // The signature comes from the server; the client only appends it
                                // to the parameter string built from the same fields.
                                orderInfo = orderParam + "&sign=" + data.getSign();
                                Runnable payRunnable = new Runnable() {

                                    @Override
                                    public void run() {
                                        // 构造PayTask 对象
                                        PayTask alipay = new PayTask(getActivity());
                                        // 调用支付接口，获取支付结果
                                        Map<String, String> result = alipay.payV2(orderInfo, true);

                                        // The raw SDK result is logged before being posted to the
                                        // handler as message 100.
                                        Log.i("msp", result.toString());

                                        Message msg = new Message();
                                        msg.what = 100;
                                        msg.obj = result;
                                        handler.sendMessage(msg);
                                    }
                                };

                                // 必须异步调用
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
                // Reply to a WeChat request (method 4): saves the payment number and a jump marker
                // through SPUtils, then hands a PayReq filled from the reply to the WeChat API.
                // Nothing in this class reads those saved values back or checks the result.
                case 4:
                    try {
                        LogUtil.i("=======weCharPay=====" + AES.decrypt(response.get()));
                        // The confirm button is re-enabled before parsing, so it is re-enabled
                        // even if the reply fails to parse.
                        ensurePay.setEnabled(true);
                        WeiXinBean weiXinBean = new Gson().fromJson(AES.decrypt(response.get()), WeiXinBean.class);
                        if (weiXinBean.getCode().equals("OK")) {
                            if (weiXinBean.getStatus() == 200) {
                                PayReq request = new PayReq();
                                SPUtils.put(getContext(), "paying_no", weiXinBean.getData().getPaying_no());
                                SPUtils.put(getContext(), "jumpTemp", 3);
                                request.appId = weiXinBean.getData().getAppid();
                                request.partnerId = weiXinBean.getData().getPartnerid();
                                request.prepayId = weiXinBean.getData().getPrepayid();
                                request.nonceStr = weiXinBean.getData().getNoncestr();
                                request.timeStamp = weiXinBean.getData().getTimestamp();
                                request.sign = weiXinBean.getData().getSign();
                                // The package value is the fixed string this SDK call expects, not
                                // a value taken from the reply.
                                request.packageValue = "Sign=WXPay";
                                api.sendReq(request);
                            } else {
                                ToastUtil.showShort(getContext(), weiXinBean.getMessage());
                            }
                        } else {
                            ToastUtil.showShort(getContext(), weiXinBean.getMessage());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to handler message 12's cart resave: success opens the shopping cart
                // screen, failure shows a dialog.
                case 5:
                    try {
                        LogUtil.i("=====big==addShoppingCar===" + AES.decrypt(response.get()));
                        JSONObject addShoppingCar = new JSONObject(AES.decrypt(response.get()));
                        if (addShoppingCar.getString("code").equals("OK")) {
                            if (addShoppingCar.getInt("status") == 200) {
                                startActivity(new Intent(getContext(), ShoppingCarActivity.class));
                            } else {
                                showMessageDialog("温馨提示", addShoppingCar.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", addShoppingCar.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // A success shows the server message and reloads page 1 in replace mode.
                case 6:
                    try {
                        LogUtil.i("=======ensureGetGoods===" + AES.decrypt(response.get()));
                        JSONObject ensureGetGoods = new JSONObject(AES.decrypt(response.get()));
                        if (ensureGetGoods.getString("code").equals("OK")) {
                            if (ensureGetGoods.getInt("status") == 200) {
                                ToastUtil.showShort(getContext(), ensureGetGoods.getString("message"));
                                page = refreshType = 1;
                                initData();
                            } else {
                                showMessageDialog("温馨提示", ensureGetGoods.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", ensureGetGoods.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Like code 5, but it also shows the server message before opening the cart.
                case 7:
                    try {
                        LogUtil.i("====small===addShoppingCar===" + AES.decrypt(response.get()));
                        JSONObject addShopJson = new JSONObject(AES.decrypt(response.get()));
                        if (addShopJson.getString("code").equals("OK")) {
                            if (addShopJson.getInt("status") == 200) {
                                ToastUtil.showShort(getContext(), addShopJson.getString("message"));
                                startActivity(new Intent(getContext(), ShoppingCarActivity.class));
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
                // Reply to orderCancel: success shows the message and reloads page 1.
                case 8://取消订单
                    try {
                        LogUtil.i("=======cancelOrder===" + AES.decrypt(response.get()));
                        JSONObject cancleOrder = new JSONObject(AES.decrypt(response.get()));
                        if (cancleOrder.getString("code").equals("OK")) {
                            if (cancleOrder.getInt("status") == 200) {
                                ToastUtil.showShort(getContext(), cancleOrder.getString("message"));
                                page = refreshType = 1;
                                initData();
                            } else {
                                showMessageDialog("温馨提示", cancleOrder.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", cancleOrder.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to checkCompany. Status 200 opens the price-request screen with from 2,
                // the order id from MsgEvent as coid, and an empty oid; any other status shows a
                // one-button dialog, and a code other than "OK" shows a toast.
                case 9:
                    try {
                        System.out.println("=======check_company=====" + AES.decrypt(response.get()));
                        JSONObject jsonObj = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObj.getString("code").equals("OK")) {
                            if (jsonObj.getInt("status") == 200) {
                                System.out.println("======get=====" + MsgEvent.getString());
                                Intent intent = new Intent(getActivity(), ApplyPriceActivity.class);
                                intent.putExtra("from", 2);
                                intent.putExtra("coid", MsgEvent.getString());
                                intent.putExtra("oid", "");
                                startActivity(intent);
                            } else {
                                final SelfDialog selfDialog = new SelfDialog(getActivity());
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
                            ToastUtil.show(getActivity(), jsonObj.getString("message"), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Balance reply: the data value is the balance itself. It is stored in money, and
                // then handler message 10 fetches the payment methods.
                case 12://点击获取余额
                    try {
                        LogUtil.i("=======get_wallet_money==all=" + AES.decrypt(response.get()));
                        JSONObject jsonMoney = new JSONObject(AES.decrypt(response.get()));

                        if (jsonMoney.getString("code").equals("OK")) {
                            if (jsonMoney.getInt("status") == 200) {
                                // The balance is stored before message 10 is sent, because the
                                // popup built later compares it with amount.
                                money = jsonMoney.getDouble("data");
                                handler.sendEmptyMessage(10);
                            } else {
                                ToastUtil.showShort(getContext(), jsonMoney.getString("message"));
                            }
                        } else {
                            ToastUtil.showShort(getContext(), jsonMoney.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Payment-methods reply: stores the list, clears any earlier choice and opens the
                // popup only when the list is non-empty; an empty or missing list does nothing.
                case 13://获取支付方式
                    try {
                        LogUtil.i("=======get_payMethod===" + AES.decrypt(response.get()));
                        PayMethod payMethod = new Gson().fromJson(AES.decrypt(response.get()), PayMethod.class);
                        if (payMethod.getCode().equals("OK")) {
                            if (payMethod.getStatus() == 200) {
                                if (payMethod.getData() != null && payMethod.getData().size() > 0) {
                                    payBeanList = payMethod.getData();
                                    // Clearing payType means a method chosen for an earlier order
                                    // is not used for this one until the user picks again.
                                    if (payType != 0) {
                                        payType = 0;
                                    }
                                    if (payBeanList.size() > 0) {
                                        showPayPopWindow();
                                    }
                                }
                            } else {
                                ToastUtil.show(getActivity(), payMethod.getMessage(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtil.show(getActivity(), payMethod.getMessage(), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Order-list reply: replaces or appends orders depending on refreshType, updates
                // isLoad and the two verify flags, and switches between the list and the empty
                // view.
                case 100://获取全部订单列表信息
                    try {
                        LogUtil.i("=====OrderAll===" + AES.decrypt(response.get()));
                        OrderInfo orderInfo = new Gson().fromJson(AES.decrypt(response.get()), OrderInfo.class);
                        if (orderInfo.getCode().equals("OK")) {
                            if (orderInfo.getStatus() == 200) {

                                if (orderInfo.getData() != null) {
                                    // A refreshType of 1 (refresh, search, reload) clears the list
                                    // first; 2 (load-more) keeps what is there and appends.
                                    if (refreshType == 1) {
                                        allDataList.clear();
                                    }
                                    System.out.println("======dataList======"+orderInfo.getData().getCust_orders().size());
                                    allDataList.addAll(orderInfo.getData().getCust_orders());
                                    System.out.println("======alldataList======"+allDataList.size());
                                    if (allDataList.size() > 0) {
                                        // A short page ends paging. For example, 15 orders on page
                                        // 2 keep load-more on, while 7 orders turn it off.
                                        if (orderInfo.getData().getCust_orders().size() < 15) {
                                            isLoad = false;
                                        } else {
                                            isLoad = true;
                                        }
                                        // The verify flags are read before initAdapter so the rows
                                        // bound next use the values from this reply.
                                        price_verify = orderInfo.getData().isPrice_verify();

                                        order_verify = orderInfo.getData().isOrder_verify();
                                        mBGARefreshLayout.setVisibility(View.VISIBLE);
                                        llWithoutOrder.setVisibility(View.GONE);
                                        initAdapter();
                                    } else {
                                        // The empty view appears only when the whole list is empty
                                        // after this reply. A null data object changes neither the
                                        // list nor the views.
                                        mBGARefreshLayout.setVisibility(View.GONE);
                                        llWithoutOrder.setVisibility(View.VISIBLE);

                                    }

                                }


                            } else {
                                showMessageDialog("温馨提示", orderInfo.getMessage());
                            }
                        } else {
                            showMessageDialog("温馨提示", orderInfo.getMessage());
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Server check of an Alipay payment sent by message 15: success shows the message
                // and reloads page 1.
                case 101://支付宝支付结果
                    try {
                        LogUtil.i("=======aliPayResultChecked===" + AES.decrypt(response.get()));
                        JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObject.getString("code").equals("OK")) {
                            if (jsonObject.getInt("status") == 200) {
                                ToastUtil.showShort(getContext(), jsonObject.getString("message"));
                                page = refreshType = 1;
                                initData();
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
                // Reply to the approve dialog: success shows the message and reloads page 1.
                case 102://审核通过
                    try {
                        LogUtil.i("=======order_checked_ok===" + AES.decrypt(response.get()));
                        JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObject.getString("code").equals("OK")) {
                            if (jsonObject.getInt("status") == 200) {
                                ToastUtil.showShort(getContext(), jsonObject.getString("message"));
                                page = refreshType = 1;
                                initData();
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

        // Failures are only logged, apart from one case: a failed load-more list request gives
        // back its page number.
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // For example, load-more raises page from 2 to 3; if that request fails, page returns
            // to 2, so the next load-more asks for page 3 again.
            if (what == 100 && refreshType == 2 && page > 1) {
                page--;
            }
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };

    /**
     * Listens for "com.allorder.broadcast"; a true "refush" extra reloads the list from page 1 in
     * replace mode.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as false, so a bare broadcast is ignored.
            boolean refush = intent.getBooleanExtra("refush", false);
            System.out.println("======refush=====" + refush);
            if (refush) {
                page = refreshType = 1;
                initData();
            }
        }
    }
}
