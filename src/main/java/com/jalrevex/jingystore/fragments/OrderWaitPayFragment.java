/*
 * Shows the customer's orders that still await payment as a paged, searchable list with
 * pull-to-refresh and load-more, and runs the payment of a chosen order. Reload requests send
 * page, status and search text and come back in httpListener, which fills allDataList and the
 * adapter built on that same list. Paying is a chain: wallet balance, then payment methods, then a
 * pop-up, then an optional password dialog, then the pay request, whose request id is the chosen
 * method id. Work is sequenced by posting numbered messages to handler; those numbers are separate
 * from the request ids that httpListener switches on, though some values such as 6 and 10 appear
 * in both. A broadcast with success set reloads the first page.
 */
package com.jalrevex.jingystore.fragments;

import android.app.Activity;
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
import android.view.ViewGroup;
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
import com.jalrevex.jingystore.activity.DialogActivity;
import com.jalrevex.jingystore.activity.OrderDetailActivity;
import com.jalrevex.jingystore.adapter.PayMethodOtherAdapter;
import com.jalrevex.jingystore.alipay.OrderInfoUtil2_0;
import com.jalrevex.jingystore.alipay.PayResult;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.LazyFragment;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.AliBean;
import com.jalrevex.jingystore.bean.OrderInfo;
import com.jalrevex.jingystore.bean.PayMethod;
import com.jalrevex.jingystore.bean.WeiXinBean;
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

import org.json.JSONObject;

public class OrderWaitPayFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Used twice: as the request code for the password dialog started from the pop-up, and as the
     * request id of the Alipay verification call, whose response is case 101 in httpListener.
     */
    public static final int REQUEST_CODE = 101;
    private final String TAG = getClass().getSimpleName();
    private ListView lvOrder;
    private LinearLayout llWithoutOrder;
    private BGARefreshLayout mBGARefreshLayout;
    private CommonAdapter<OrderInfo.DataBean.CustOrdersBean> adapterWaitPay;
    /**
     * Position in allDataList of the order whose pay button was last tapped; showPayPopWindow
     * reads that order's amount from it.
     */
    private int index = 0;
    /**
     * One-based page number sent with the list request; load-more increments it before sending and
     * onFailed steps it back.
     */
    private int page = 1;
    /**
     * True when the last page came back full (15 rows), so another page may exist; load-more
     * refuses to request when false.
     */
    private boolean isLoad = true;
    private int refreshType = 0;   // 0默认刷新，１表示下拉刷新，２表示上拉加载
    /**
     * Search text for the list request; when null, org.json's put removes the key, so no name
     * filter is sent.
     */
    private String name;           // 模糊查询字段
    private List<OrderInfo.DataBean.CustOrdersBean> allDataList;
    private EditText etSearch;
    private ImageView ivDelete;
    private MyOrderBroadCastReceiver myBroadCastReceiver;
    /**
     * Copied from each non-empty list response; when true, the goods rows show "***" instead of
     * prices.
     */
    private boolean price_verify;
    /**
     * WeChat API object built in initViews; the WeChat pay branch of httpListener sends the pay
     * request through it.
     */
    private IWXAPI api;

    public static OrderWaitPayFragment newInstance() {
        OrderWaitPayFragment fragment = new OrderWaitPayFragment();
        return fragment;
    }

    public static OrderWaitPayFragment newInstance(EditText et_search, ImageView iv_delete) {
        OrderWaitPayFragment fragment = new OrderWaitPayFragment();
        return fragment;
    }

    @Override
    public void initViews() {
        // Cleared so the first list response after views are rebuilt creates a new adapter bound
        // to the new ListView instead of only notifying the old one.
        adapterWaitPay = null;
        //初始化微信api
        api = WXAPIFactory.createWXAPI(this.getContext(), "YOUR_WECHAT_APP_ID");
        // Registering the app id lets later PayReq objects sent through api reach the WeChat
        // client.
        api.registerApp("YOUR_WECHAT_APP_ID");
        System.out.println("======initViews==OrderWaitPay==");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.waitpayorder.broadcast");
        myBroadCastReceiver = new MyOrderBroadCastReceiver();
        // Registered against the activity here and unregistered in onDestroy; the two must stay
        // paired or the receiver is leaked or unregistering throws.
        getActivity().registerReceiver(myBroadCastReceiver, intentFilter);
        // view and inflater are fields of the LazyFragment base; this layout supplies the list,
        // empty view, refresh layout and search box used everywhere below.
        view = inflater.inflate(R.layout.fragment_order_all, null);
        lvOrder = (ListView) view.findViewById(R.id.lvOrder);
        llWithoutOrder = (LinearLayout) view.findViewById(R.id.ll_without_order);
        mBGARefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        mBGARefreshLayout.setDelegate(this);//设置刷新代理
        // The true flag to BGANormalRefreshViewHolder turns on its load-more footer, which drives
        // onBGARefreshLayoutBeginLoadingMore.
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));//设置刷新头
        initListener();
    }

    /**
     * Both search controls reload the first page one second later through message 0, which also
     * ends the refresh animation.
     */
    private void initListener() {        // 删除EditText框内输入的内容，同时刷新页面
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText also fires the watcher below, which queues its own reload; name is set
                // to null right after, so the reload sends no filter.
                etSearch.setText(null);
                name = null;
                // Chained assignment sets both to 1: first page, and refreshType 1 makes the
                // response replace the list instead of appending.
                page = refreshType = 1;
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's full trimmed text rather than the changed slice, so name
                // always matches what the user sees.
                name = etSearch.getText().toString().trim();   // 获取输入的代码字段
                page = refreshType = 1;
                // Each change queues a separate delayed message; queued ones are not removed, so
                // fast typing sends one list request per change, each with the name current when
                // it runs.
                handler.sendEmptyMessageDelayed(0, 1000);      // 重新发送执行网络请求

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initViews.
        getActivity().unregisterReceiver(myBroadCastReceiver);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {// 当开始刷新的时
        // A pull-down always restarts at page 1 and drops the search filter, with refreshType 1 so
        // the old rows are cleared when the answer arrives.
        refreshType = 1;
        page = 1;
        name = null;
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {//当开始加载更多操作
        // refreshType 2 keeps existing rows; the response appends the new page to allDataList.
        refreshType = 2;
        if (isLoad) {
            // Page is raised before the request; if it fails, onFailed lowers it again, for
            // example a failed page 3 goes back to 2 so the next load-more asks for 3 again.
            page += 1;
            handler.sendEmptyMessageDelayed(1, 1000);
            // Returning true keeps the footer in loading state until message 1 calls
            // endLoadingMore; false ends it at once with the no-more-data toast.
            return true;
        } else {
            mBGARefreshLayout.endLoadingMore();
            ToastUtil.showShort(getContext(), "没有更多数据了");
            return false;
        }
    }


    /**
     * Entry point of the lazy load: resets the list, filter and page, then requests the first
     * page.
     */
    @Override
    protected void initDatas() {
        if (allDataList != null) {
            // removeAll(itself) empties the list but keeps the same instance, which the adapter
            // was built on; replacing it with a new list would leave the adapter showing the old
            // one.
            allDataList.removeAll(allDataList);
        } else {
            allDataList = new ArrayList<>();
        }
        name = null;
        page = 1;
        initData();
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment; the payment threads below post to it to get back to that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // endRefreshing runs right after the request is queued, not when the response
                // arrives, so the header closes before the list updates.
                case 0:  //更新数据
                    initData();
                    if (mBGARefreshLayout != null) {
                        mBGARefreshLayout.endRefreshing();
                    }
                    break;
                case 1:  //更新数据
                    initData();
                    if (mBGARefreshLayout != null) {
                        mBGARefreshLayout.endLoadingMore();
                    }
                    break;
                // First step of paying: ask for the wallet balance with request id 12; that
                // response stores money and posts message 6.
                case 2:  //判断余额
                    try {
                        JSONObject getWalletMoney = new JSONObject();
                        // request is a field of the base class; requestJson receives it with the
                        // empty parameter object and the action name amout_find.
                        requestJson(request, getWalletMoney, "amout_find");
                        System.out.println("=======request======" + String.valueOf(request));
                        CallServer.getRequestInstance().add((BaseActivity) getContext(), 12, request, httpListener, false, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Second step: fetch payment methods with request id 6; that response opens the
                // pay pop-up.
                case 6:     //请求支付方式列表
                    try {
                        JSONObject jsonObject = new JSONObject();
                        requestJson(request, jsonObject, "paying_method");
                        CallServer.getRequestInstance().add((BaseActivity) getContext(), 6, request, httpListener, false, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Verifies an Alipay payment with the server using paying_no saved from the Alipay
                // branch of httpListener; "3" is the Alipay method id used in the pop-up.
                case 10:    //支付宝支付结果校对
                    try {
                        // Skipped when no paying_no is known, such as when the Alipay response
                        // never arrived.
                        if (paying_no != null && paying_no.length() > 0) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("paying_no", paying_no);
                            jsonObject.put("paymethod", "3");
                            requestJson(request, jsonObject, "paying_cgo");
                            CallServer.getRequestInstance().add((BaseActivity) getActivity(), REQUEST_CODE, request, httpListener, false, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Sends the pay request for order uoid; msg.obj carries payType boxed as an
                // Integer, and the request id is the method id itself, so its response lands in
                // case 1, 2, 3 or 4 of httpListener.
                case 11:    // 支付
                    try {
                        int toPay = (int) msg.obj;
                        // toPay 0 means no method was chosen, so nothing is sent.
                        if (toPay != 0) {
                            JSONObject jsonEnsurePay = new JSONObject();
                            jsonEnsurePay.put("uoid", uoid);
                            jsonEnsurePay.put("paymethod", String.valueOf(toPay));
                            // payPassWord is only set by the password dialog, which only the
                            // balance method opens.
                            jsonEnsurePay.put("pwd", payPassWord);
                            requestJson(request, jsonEnsurePay, "paying_up");
                            CallServer.getRequestInstance().add((BaseActivity) getContext(), toPay, request, httpListener, false, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Receives the result map that the Alipay thread posts; only status "9000" goes on
                // to server verification via message 10, anything else shows a failure toast.
                case 100:   //支付宝支付结果处理
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    System.out.println("======resultInfo=========" + resultInfo);
                    System.out.println("======resultStatus=========" + resultStatus);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        handler.sendEmptyMessage(10);
                    } else {
                        Toast.makeText(getContext(), "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Fetches one page of orders with the fixed status code "201300", the current page and the
     * optional name filter; the answer arrives as request id 10 in httpListener.
     */
    public void initData() {
        try {
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("page", page);
            paramesJson.put("status", "201300");
            paramesJson.put("name", name);
            requestJson(request, paramesJson, "cust_order_find");
            CallServer.getRequestInstance().add((BaseActivity) getContext(), 10, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every branch decrypts the body with AES.decrypt, then requires code "OK" and status 200
     * before using data; otherwise the server message is shown. Parse errors are only printed.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                // Balance payment result (method id 1); data.flag "true" means paid, so page 1 is
                // reloaded to drop the order from the list.
                case 1: // 余额支付
                    try {
                        LogUtil.i("=======jingywallet===" + AES.decrypt(response.get()));
                        JSONObject walletJson = new JSONObject(AES.decrypt(response.get()));
                        if (walletJson.getString("code").equals("OK")) {
                            if (walletJson.getInt("status") == 200) {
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

                // Monthly payment result (method id 2), handled the same way as the balance
                // result.
                case 2: // 月支付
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

                // Alipay result (method id 3): the server returns the order parameters and their
                // signature; the app only joins them into the order string passed to the Alipay
                // SDK.
                case 3://阿里支付
                    try {
                        LogUtil.i("=======aliPay=====" + AES.decrypt(response.get()));
                        final AliBean aliBean = new Gson().fromJson(AES.decrypt(response.get()), AliBean.class);
                        if (aliBean.getCode().equals("OK")) {
                            if (aliBean.getStatus() == 200) {
                                final AliBean.DataBean data = aliBean.getData();
                                // Saved for the later verification call, which runs after the SDK
                                // reports success.
                                paying_no = data.getPaying_no();
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("app_id", data.getApp_id());//商户的唯一的parnter和seller,签约后，支付宝会为每个商户分配一个唯一的appid
                                params.put("charset", data.getCharset());//编码，参数传递的字符集
                                params.put("method", data.getMethod());//接口名称
                                params.put("sign_type", data.getSign_type());
                                params.put("timestamp", data.getTimestamp());
                                params.put("version", data.getVersion());
                                params.put("format", data.getFormat());
                                params.put("notify_url", data.getNotify_url());
                                params.put("biz_content", getBizContext(data.getBiz_content()));
                                String orderParam = OrderInfoUtil2_0.buildOrderParam(params);
                                // The signature from the server is appended unchanged after the
                                // other parameters built from the same data.
                                final String orderInfoPay = orderParam + "&sign=" + data.getSign();
                                // PayTask.payV2 blocks until the Alipay screens finish, so it runs
                                // on its own thread and hands the result map back through message
                                // 100.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(getActivity());
                                        Map<String, String> result = alipay.payV2(orderInfoPay, true);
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

                // WeChat result (method id 4): copies the server-signed fields into a PayReq and
                // hands it to the WeChat client through api.
                case 4:  //微信支付请求结果
                    try {
                        LogUtil.i("=======weCharPay=====" + AES.decrypt(response.get()));
                        ensurePay.setEnabled(true);
                        WeiXinBean weiXinBean = new Gson().fromJson(AES.decrypt(response.get()), WeiXinBean.class);
                        if (weiXinBean.getCode().equals("OK")) {
                            if (weiXinBean.getStatus() == 200) {
                                PayReq request = new PayReq();
                                // paying_no and jumpTemp 4 are saved through SPUtils, so they are
                                // kept outside this fragment once control passes to WeChat.
                                SPUtils.put(getContext(), "paying_no", weiXinBean.getData().getPaying_no());
                                SPUtils.put(getContext(), "jumpTemp", 4);
                                request.appId = weiXinBean.getData().getAppid();
                                request.partnerId = weiXinBean.getData().getPartnerid();
                                request.prepayId = weiXinBean.getData().getPrepayid();
                                request.nonceStr = weiXinBean.getData().getNoncestr();
                                request.timeStamp = weiXinBean.getData().getTimestamp();
                                request.sign = weiXinBean.getData().getSign();
                                // "Sign=WXPay" is the fixed package value of a WeChat app payment
                                // request.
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

                // Payment methods: stores the list and opens the pop-up only when the server sent
                // at least one method.
                case 6:  //支付方式请求
                    try {
                        LogUtil.i("=======get_payMethod===" + AES.decrypt(response.get()));
                        PayMethod payMethod = new Gson().fromJson(AES.decrypt(response.get()), PayMethod.class);
                        if (payMethod.getCode().equals("OK")) {
                            if (payMethod.getStatus() == 200) {
                                if (payMethod.getData() != null) {
                                    if (payMethod.getData().size() > 0) {
                                        payBeanList = payMethod.getData();
                                        if (payType != 0) {
                                            // payType is reset to 0 so a method chosen in an
                                            // earlier pop-up does not carry over; with 0 the
                                            // confirm button sends nothing until a method is
                                            // picked.
                                            payType = 0;
                                        }
                                        if (payBeanList.size() > 0) {
                                            showPayPopWindow();
                                        }
                                    }
                                }
                            } else {
                                ToastUtil.showShort(getContext(), payMethod.getMessage());
                            }
                        } else {
                            ToastUtil.showShort(getContext(), payMethod.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // Answer to the Alipay verification sent with REQUEST_CODE; success shows the
                // message and reloads page 1.
                case 101:   //支付宝支付结果校对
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

                // Order list page: refreshType 1 clears the old rows first, then the page is
                // appended to allDataList.
                case 10:  //待支付
                    try {   // AES解密
                        LogUtil.i("=====OrderWaitPay===" + AES.decrypt(response.get()));
                        final OrderInfo orderInfo = new Gson().fromJson(AES.decrypt(response.get()), OrderInfo.class);
                        if (orderInfo.getCode().equals("OK")) {
                            if (orderInfo.getStatus() == 200) {
                                if (orderInfo.getData() != null) {
                                    if (refreshType == 1) {
                                        allDataList.clear();
                                    }
                                    System.out.println("======dataList======" + orderInfo.getData().getCust_orders().size());
                                    allDataList.addAll(orderInfo.getData().getCust_orders());
                                    System.out.println("======alldataList======" + allDataList.size());
                                    // The empty view is shown only when the whole list is empty,
                                    // not when a later page adds no rows.
                                    if (allDataList.size() > 0) {
                                        // 15 is taken as the full page size: a full page keeps
                                        // load-more on, a shorter one marks the last page; for
                                        // example 15 rows keeps isLoad true, 7 rows sets it false.
                                        if (orderInfo.getData().getCust_orders().size() < 15) {
                                            isLoad = false;
                                        } else {
                                            isLoad = true;
                                        }
                                        price_verify = orderInfo.getData().isPrice_verify();
                                        mBGARefreshLayout.setVisibility(View.VISIBLE);
                                        llWithoutOrder.setVisibility(View.GONE);
                                        // Creates the adapter on first use, later only notifies
                                        // it, since it already holds allDataList.
                                        initAdapter();
                                    } else {
                                        llWithoutOrder.setVisibility(View.VISIBLE);
                                        mBGARefreshLayout.setVisibility(View.GONE);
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

                // Wallet balance: kept in money for the pop-up, then message 6 asks for payment
                // methods, so the balance is known before the pop-up opens.
                case 12:  //余额
                    try {
                        LogUtil.i("=======orderDetail_wallet_money===" + AES.decrypt(response.get()));
                        JSONObject jsonMoney = new JSONObject(AES.decrypt(response.get()));
                        if (jsonMoney.getString("code").equals("OK")) {
                            if (jsonMoney.getInt("status") == 200) {
                                money = jsonMoney.getDouble("data");
                                handler.sendEmptyMessage(6);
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

            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Only a failed load-more rolls the page back; a failed first-page reload leaves page
            // at 1.
            if (what == 10 && refreshType == 2 && page > 1) {
                page--;
            }
            // String.valueOf keeps the log call from receiving a null message.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };

    /**
     * Builds the Alipay biz_content JSON by string concatenation in a fixed key order, writing
     * every value, including total_amount, as a quoted string.
     */
    public String getBizContext(AliBean.DataBean.BizContentBean contentBean) {
        return "{\"timeout_express\":\"" + contentBean.getTimeout_express() + "\","
                + "\"seller_id\":\"" + contentBean.getSeller_id() + "\","
                + "\"product_code\":\"" + contentBean.getProduct_code() + "\","
                + "\"total_amount\":\"" + contentBean.getTotal_amount() + "\","
                + "\"subject\":\"" + contentBean.getSubject() + "\","
                + "\"body\":\"" + contentBean.getBody() + "\","
                + "\"out_trade_no\":\"" + contentBean.getOut_trade_no() + "\"" + "}";
    }

    /********************************************
     * 下面是adapter方法                       *
     ********************************************/

    private void initAdapter() {
        // allDataList is the adapter's own list, so a notify is enough after it changes.
        if (adapterWaitPay != null) {
            adapterWaitPay.notifyDataSetChanged();
        } else {
            // Each outer row is one purchase order with a nested list of its goods.
            adapterWaitPay = new CommonAdapter<OrderInfo.DataBean.CustOrdersBean>(getContext(), R.layout.item_order_listview_copy, allDataList) {
                @Override
                protected void convert(ViewHolder viewHolder, final OrderInfo.DataBean.CustOrdersBean item, final int mPosition) {
                    View view = viewHolder.getConvertView();

                    MyListView lvGroupOrders = (MyListView) view.findViewById(R.id.lv_groupOrders);
                    viewHolder.setText(R.id.tv_order_num, "采购单号：" + item.getUono());
                    viewHolder.setText(R.id.tv_state, OrderStatusUtils.getOrderStatus(item.getStatus()));
                    view.findViewById(R.id.ll_layout).setVisibility(View.VISIBLE);

                    viewHolder.setInVisible(R.id.tv_left, false);
                    viewHolder.setText(R.id.tv_right, "立即支付");
                    // Stores the row's position and order id for the pop-up and the pay request,
                    // then starts the payment chain with message 2.
                    viewHolder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            index = mPosition;
                            uoid = item.getUoid();
                            handler.sendEmptyMessage(2);
                        }
                    });

                    // Keeps the nested list from taking focus, which would stop the outer row from
                    // receiving clicks.
                    lvGroupOrders.setFocusable(false);
                    lvGroupOrders.setAdapter(new CommonAdapter<OrderInfo.DataBean.CustOrdersBean.OrdersBean>(OrderWaitPayFragment.this.getContext(), R.layout.item_commit_order_layout_copy, item.getOrders()) {
                        @Override
                        protected void convert(ViewHolder viewHolder, OrderInfo.DataBean.CustOrdersBean.OrdersBean item, int position) {
                            SimpleDraweeView ivGoodImage = (SimpleDraweeView) viewHolder.getConvertView().findViewById(R.id.iv_goods_image);
                            // Picture paths from the server are relative and are joined to this
                            // fixed host.
                            ivGoodImage.setImageURI("http://static.store.example" + item.getPic());
                            viewHolder.setText(R.id.tv_goods_name, item.getSname());
                            if (price_verify) {
                                viewHolder.setText(R.id.tv_order_price, "***");
                            } else {
                                viewHolder.setText(R.id.tv_order_price, "¥" + BigDecimalUtils.round(item.getPrice()));
                            }
                            viewHolder.setText(R.id.tv_number, "×" + item.getQuantity());
                        }
                    });
                    lvGroupOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(OrderWaitPayFragment.this.getContext(), OrderDetailActivity.class);
                            // Uses the outer row's position mPosition, so tapping any goods line
                            // opens the detail of the whole order.
                            intent.putExtra("uoid", allDataList.get(mPosition).getUoid());
                            intent.putExtra("status", allDataList.get(mPosition).getStatus());
                            startActivity(intent);
                        }
                    });
                }
            };
            lvOrder.setAdapter(adapterWaitPay);
        }
        // Set again on every call; each new listener replaces the previous one.
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                intent.putExtra("uoid", allDataList.get(position).getUoid());
                intent.putExtra("status", allDataList.get(position).getStatus());
                startActivity(intent);
            }
        });
    }

    /**
     * Set each time the pop-up opens; the pay buttons of earlier pop-ups are no longer referenced.
     */
    private Button ensurePay;                      // 确认付款按钮
    private double money;                          // 用户余额
    /**
     * Id of the method picked in the pop-up: 1 balance, 2 monthly, 3 Alipay, 4 WeChat, and 0 when
     * none is picked.
     */
    private int payType;                           // 支付方式
    private List<PayMethod.DataBean> payBeanList;  // 支付方式列表
    private PayMethodOtherAdapter payMethodAdapter;
    private String payPassWord;                    // 支付密码
    /**
     * Total of the order at index, compared with money to decide whether balance payment may be
     * chosen.
     */
    private double amount;                         // 支付的金额
    private String paying_no, uoid;                // 支付的编号，订单uoid

    // 设置屏幕透明度
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Builds the bottom pop-up showing the order total, the method list and a confirm button; it
     * needs money and payBeanList from the balance and method responses, and index from the tapped
     * row.
     */
    private void showPayPopWindow() {
        // context is a field of the LazyFragment base.
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_pay_method, null);
        // 创建PopupView对象
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, together with a background drawable, lets a touch outside or the back key
        // dismiss the pop-up, and dismissal restores the window alpha.
        window.setFocusable(true); // 设置PopupWindow是否能够获得焦点
        window.setBackgroundDrawable(new ColorDrawable(0xb0000000));// 设置背景
        backgroundAlpha(0.4f);
        window.setAnimationStyle(R.style.popwindow_in_out_anim);//动画
        window.showAtLocation(lvOrder, Gravity.BOTTOM, 0, 0);

        TextView payMoney = (TextView) view.findViewById(R.id.tv_money);// 支付金额
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_close); // 关闭弹窗
        MyListView lvPayMethod = (MyListView) view.findViewById(R.id.lv_pay_method);// 支付方式列表
        ensurePay = (Button) view.findViewById(R.id.btn_ensure_pay);// 确认付款

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();

            }
        });

        ensurePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//确认付款
                // Balance first asks for the payment password; the other three methods go straight
                // to message 11. When payType is 0 no case matches and the pop-up just closes.
                switch (payType) {
                    case 1: // 支付方式：余额
                        payType = 1;
                        Intent intent = new Intent(getContext(), DialogActivity.class);
                        startActivityForResult(intent, REQUEST_CODE);
                        window.dismiss();
                        break;
                    case 2: //  月支付
                    case 3: //  支付宝
                    case 4: //  微信
                        // The worker thread only posts message 11; the request itself is built
                        // when the handler runs it.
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

        // Read when the pop-up opens, so amount is the total of the row whose pay button was last
        // tapped.
        amount = allDataList.get(index).getAmount(); // 保存价格
        payMoney.setText("¥" + BigDecimalUtils.round(amount));// 支付金额,支付总金额则一直显示
        payMethodAdapter = new PayMethodOtherAdapter(getContext(), money, amount, payBeanList);
        lvPayMethod.setAdapter(payMethodAdapter);//添加适配器
        lvPayMethod.setOnItemClickListener(new AdapterView.OnItemClickListener() {//item点击事件
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Balance cannot be picked when it is short: for example money 50.00 and amount
                // 80.00 leaves the row unselected and payType unchanged; any other row becomes the
                // choice and its position goes to the adapter.
                if (payBeanList.get(position).getId() == 1 && money < amount) {
                    payBeanList.get(position).setSelected(false);
                } else {
                    payBeanList.get(position).setSelected(true);
                    payType = payBeanList.get(position).getId();
                    payMethodAdapter.setIndex(position);
                }
                payMethodAdapter.notifyDataSetChanged();
            }
        });


        //点击window消失，或点击dismiss，才会回调onDismiss方法
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * 输入支付密码成功接口回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the password dialog's result with RESULT_OK and a data intent moves on; a cancelled
        // dialog sends no payment.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Kept in payPassWord for message 11, which sends it as pwd with method 1 and
                // request id 1, so the answer is the balance branch of httpListener.
                payPassWord = data.getStringExtra("password");   // 获取返回输入的支付密码
                // 开启线程发送支付请求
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
     * 待支付订单刷新广播接收者，在initViews中动态注册
     */
    public class MyOrderBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean success = intent.getBooleanExtra("success", false);
            System.out.println("======success=====" + success);
            if (success) {
                page = refreshType = 1;
                initData();
            }

        }
    }
}
