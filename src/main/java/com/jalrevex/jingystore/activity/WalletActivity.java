/*
 * Shows the user's wallet balance and a paged list of wallet records, and starts recharges and
 * withdrawals. initViews wires the buttons and sends the first wallet_find request. Every request
 * goes through CallServer with an integer code, and httpListener.onSucceed dispatches on that
 * code, while delayed or cross-thread work is posted to handler as messages that handlerMsg runs.
 * The record list and page counter are shared between the refresh callbacks, the record-page
 * response and the adapter built on message 10. A recharge goes from the popup to the amount
 * dialog and the wallet_recharge request, then to either the Alipay task plus a confirm request or
 * a WeChat pay request.
 */
package com.jalrevex.jingystore.activity;

import android.content.Context;
import android.content.DialogInterface;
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.alipay.OrderInfoUtil2_0;
import com.jalrevex.jingystore.alipay.PayResult;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.AliBean;
import com.jalrevex.jingystore.bean.PullMoney;
import com.jalrevex.jingystore.bean.WalletBean;
import com.jalrevex.jingystore.bean.WeiXinBean;
import com.jalrevex.jingystore.dialog.MyEditDialog;
import com.jalrevex.jingystore.dialog.SelfDialog;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.BigDecimalUtils;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 钱包
 */
public class WalletActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Prefix for the error log written in onFailed.
     */
    private final String TAG = getClass().getSimpleName();
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.btn_push)
    Button btnPush;
    @Bind(R.id.tv_record)
    TextView tvRecord;
    @Bind(R.id.relv_record)
    ListView relvRecord;
    @Bind(R.id.refreshLayout)
    BGARefreshLayout mBGARefreshLayout;
    @Bind(R.id.ll_wallet)
    LinearLayout llWallet;
    @Bind(R.id.btn_pull)
    Button btnPull;
    /**
     * Latest parsed wallet_find response; the withdraw button reads it, and it stays null until
     * that response parses.
     */
    private WalletBean walletInfo;
    /**
     * Record page to request: initData and pull-to-refresh reset it to 1, load-more raises it
     * before sending, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Whether another page may exist; a record page of fewer than 30 entries clears it, so the
     * next load-more only shows the no-more-data toast.
     */
    private boolean isLoad = true;
    /**
     * Set to 1 by pull-to-refresh and to 2 by load-more. A record-page response clears the list
     * first only when it is 1, and onFailed steps the page back only when it is 2.
     */
    private int refreshType = 0;
    private boolean enableLoad = true;
    /**
     * Built on the first message 10 and afterwards given new lists through setmList.
     */
    private CommonAdapter<WalletBean.DataBean.RecordsBean> adapter;
    private IWXAPI api;
    /**
     * Order number from the Alipay order response, sent back in the paying_wro confirm after the
     * pay task reports success.
     */
    private String paying_no;
    /**
     * Rows of the record list: replaced by the records of a wallet_find response, then extended by
     * record pages. The row click handler indexes it by position, so it has to match what the
     * adapter shows.
     */
    private List<WalletBean.DataBean.RecordsBean> allDataList;
    /**
     * Recharge methods from wallet_find. The popup lists them in order and a clicked row picks the
     * same index, whose id then serves as the request code in walletPay.
     */
    private List<WalletBean.DataBean.MethodsBean> methods;
    /**
     * Written on the main thread before the pay thread starts, and read by that thread.
     */
    private String orderInfo;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Starting with no adapter makes the first message 10 create one and attach it to the
        // list.
        adapter = null;
        tvTitle.setText("我的钱包");
        // With the activity as delegate, a pull-down calls onBGARefreshLayoutBeginRefreshing and
        // reaching the end calls onBGARefreshLayoutBeginLoadingMore.
        mBGARefreshLayout.setDelegate(this);
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));

        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnPush.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  //充值
               showPayMethod(btnPush);
            }
        });
        btnPull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //提现
                // The comparison with "" is always true for a WalletBean, so the real gate is a
                // loaded wallet with data and a balance of at least zero.
                if (walletInfo != null && !"".equals(walletInfo) && walletInfo.getData() != null && walletInfo.getData().getAmout()>= 0) {
                    try {
                        JSONObject pullJson = new JSONObject();
                        requestJson(request, pullJson,"cust_wallet");
                        // Request code 6 routes the answer to the bank-card check in onSucceed;
                        // the JSON body sent is empty.
                        CallServer.getRequestInstance().add(WalletActivity.this, 6, request, httpListener, false, false);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
        // Gives the adapter and the row clicks a non-null list until the first wallet_find
        // response replaces it.
        allDataList = new ArrayList<>();
        // First load, under request code 0.
        initData();

    }

    /**
     * Shows the recharge-method picker at the bottom of the window that holds the given button;
     * picking a row closes it and moves on to the amount dialog.
     */
    private void showPayMethod(Button btnPush) {

        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_chong_zhi, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        // The screen is faded with backgroundAlpha(0.4f) while the popup is up. The dismiss
        // listener set below calls backgroundAlpha(1f), so closing the popup in any way restores
        // the screen.
        backgroundAlpha(0.4f);
        window.setAnimationStyle(R.style.popwindow_in_out_anim);
        window.showAtLocation(btnPush, Gravity.BOTTOM, 0, 0);

        ListView lvChongZhi = (ListView) view.findViewById(R.id.lv_chongzhi);
        lvChongZhi.setAdapter(new CommonAdapter<WalletBean.DataBean.MethodsBean>(this, R.layout.item_pay, methods) {
            @Override
            protected void convert(ViewHolder viewHolder, final WalletBean.DataBean.MethodsBean item, final int position) {
                // Each row shows only the method's name, in the shared text colour.
                viewHolder.setText(R.id.tv_method_pay, item.getName());
                viewHolder.setTextColor(R.id.tv_method_pay, getResources().getColor(R.color.textColor));
            }
        });
        lvChongZhi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing first restores the screen alpha before the amount dialog appears.
                window.dismiss();
                payMethod(methods.get(position).getId());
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
     * Asks for a recharge amount for the chosen method id and checks it before walletPay sends the
     * request; the dialog stays open on any rejected input.
     */
    private void payMethod(final String id) {
        final MyEditDialog selfDialog = new MyEditDialog(this);
        selfDialog.setTitle("请输入充值金额");
        selfDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Toggles the soft keyboard as the dialog appears, so the amount can be typed at
                // once.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        selfDialog.setYesOnclickListener("确定", new MyEditDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                if (TextUtils.isEmpty(selfDialog.getMessage())) {
                    ToastUtil.showShort(WalletActivity.this, "请输入充值金额");
                } else {
                    // Text that does not parse as a number asks for the amount again.
                    double money;
                    try {
                        money = Double.parseDouble(selfDialog.getMessage());
                    } catch (NumberFormatException e) {
                        ToastUtil.showShort(WalletActivity.this, "请输入充值金额");
                        return;
                    }
                    // The accepted range is 100 to 1000000 inclusive. For example, 50 asks for at
                    // least 100, 2000000 hits the upper limit, and both 100 and 500.5 pass.
                    if (money < 100) {
                        ToastUtil.showShort(WalletActivity.this, "充值金额至少为100的正整数");
                    } else if (money > 1000000) {
                        ToastUtil.showShort(WalletActivity.this, "充值金额上线为100万");
                    } else {
                        // The text as typed is sent, not the parsed double, so an input of 500.50
                        // reaches the server as 500.50. This is the only path that closes the
                        // dialog.
                        walletPay(selfDialog.getMessage(), id);
                        selfDialog.dismiss();
                    }
                }
            }
        });
        selfDialog.setNoOnclickListener("取消", new MyEditDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.show();
    }

    /**
     * Builds the biz_content value as a JSON object literal by string concatenation, in the fixed
     * key order timeout_express, seller_id, product_code, total_amount, subject, body,
     * out_trade_no. Every value, the amount included, is quoted as a string, and a null getter
     * result becomes the text null inside the quotes.
     */
    public String getBizContext(AliBean.DataBean.BizContentBean content){
        return  "{" +
                "\"timeout_express\":"+"\""+content.getTimeout_express()+"\""+ "," +
                "\"seller_id\":"+"\""+content.getSeller_id()+"\""+ "," +
                "\"product_code\":"+"\""+content.getProduct_code()+"\""+ "," +
                "\"total_amount\":"+"\""+content.getTotal_amount()+"\""+ "," +
                "\"subject\":"+"\""+content.getSubject()+"\""+ "," +
                "\"body\":"+"\""+content.getBody()+"\""+ "," +
                "\"out_trade_no\":"+"\""+content.getOut_trade_no()+"\""+"}";
    }

    /**
     * Sends wallet_recharge with the amount text and the method id. The id is parsed as the
     * request code, so id 3 lands in the Alipay branch of onSucceed and id 4 in the WeChat branch.
     * An id that is not an integer throws, and the exception is only printed.
     */
    private void walletPay(final String amount, final String payType) {
        try {
            JSONObject jsonEnsurePay = new JSONObject();
            System.out.println("========payType========" + payType);
            jsonEnsurePay.put("amount", amount);
            jsonEnsurePay.put("method", payType);
            requestJson(request, jsonEnsurePay, "wallet_recharge");
            System.out.println("=====jsonEnsurePay===" + jsonEnsurePay);
            CallServer.getRequestInstance().add(this, Integer.parseInt(payType), request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initDatas() {
        // A walletPay value of 120 in SPUtils reloads the wallet and is then removed, so each
        // stored flag causes one reload. Any other value, including the default 0, does nothing.
        int walletPay = (int) SPUtils.get(this, "walletPay", 0);
        if (walletPay == 120) {
            initData();
            SPUtils.remove(this, "walletPay");
        }
    }

    /**
     * Fetches balance, first records and recharge methods with wallet_find under request code 0.
     */
    private void initData() {
        try {
            // Resetting to 1 makes later load-more requests count from the first page again.
            page = 1;
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("page", page);
            requestJson(request, paramesJson, "wallet_find");
            CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests one page of records at the current page, with day fixed at 30, under request code
     * 1. The response replaces or extends allDataList depending on refreshType.
     */
    private void getMoreWalletInfo() {
        try {
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("page", page);
            paramesJson.put("day", 30);
            requestJson(request, paramesJson, "wallet_find_record");
            CallServer.getRequestInstance().add(this, 1, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the work posted to handler: codes 0 and 1 come from the delayed refresh callbacks, 10
     * from a parsed response, and 100 from the Alipay pay thread.
     */
    @Override
    public void handlerMsg(Message msg) {
        switch (msg.what) {
            case 0:
                // After a pull-down, page is already 1 and refreshType is 1, so this record
                // request replaces the list.
                getMoreWalletInfo();
                if (mBGARefreshLayout != null)
                    mBGARefreshLayout.endRefreshing();
                break;

            case 1:

                // onBGARefreshLayoutBeginLoadingMore has already advanced page, so this asks for
                // the next page and the response is appended.
                getMoreWalletInfo();
                if (mBGARefreshLayout != null)
                    mBGARefreshLayout.endLoadingMore();
                break;
            case 10:
                // Reuses the adapter when it exists; otherwise builds it and attaches it to the
                // ListView.
                if (adapter != null) {
                    adapter.setmList(allDataList);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new CommonAdapter<WalletBean.DataBean.RecordsBean>(this, R.layout.view_item, allDataList) {
                        @Override
                        protected void convert(ViewHolder viewHolder, WalletBean.DataBean.RecordsBean item, int position) {
                            viewHolder.setText(R.id.tv_name, item.getOtype());
                            System.out.println("=======type=======" + item.getOtype());
                            viewHolder.setText(R.id.tv_time, item.getDate());
                            // Types 1, 2 and 8 are shown as outgoing with a minus sign, and every
                            // other type as incoming with a plus sign. Only type 8 can show a
                            // status, and only when it is non-null and differs from 成功; type 8
                            // with any such status shows that text next to a minus amount.
                            switch (item.getType()) {
                                case "1":
                                case "2":
                                case "8":
                                    if (item.getType().equals("8") && item.getStatus() != null && !item.getStatus().equals("成功")) {
                                        viewHolder.setVisible(R.id.tv_status, true);
                                        viewHolder.setText(R.id.tv_status, item.getStatus());
                                    } else {
                                        viewHolder.setVisible(R.id.tv_status, false);
                                    }
                                    viewHolder.setText(R.id.tv_money, "-" + BigDecimalUtils.round(item.getAmount()));
                                    break;
                                default:
                                    viewHolder.setVisible(R.id.tv_status, false);
                                    viewHolder.setText(R.id.tv_money, "+" + BigDecimalUtils.round(item.getAmount()));
                                    break;
                            }
                        }
                    };
                    relvRecord.setAdapter(adapter);
                }
                // The listener is set again on every message 10. It reads allDataList at click
                // time, so a row position maps to the record shown there.
                relvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(WalletActivity.this, WalletDetailActivity.class);
                        // Passes from = 2 together with the record's id, onum and type to
                        // WalletDetailActivity.
                        intent.putExtra("from",2);
                        intent.putExtra("id", allDataList.get(position).getId());
                        intent.putExtra("onum",allDataList.get(position).getOnum());
                        intent.putExtra("otype",allDataList.get(position).getType());
                        startActivity(intent);
                    }
                });
                break;
            case 100:
                // msg.obj is the result map that the pay thread attached.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                System.out.println("======resultInfo=========" + resultInfo);
                System.out.println("======resultStatus=========" + resultStatus);
                // Only resultStatus 9000 counts as paid; any other status, null included, shows
                // the failure toast.
                if (TextUtils.equals(resultStatus, "9000")) {  //支付成功
                    try {
                        // The confirm needs the paying_no from the order response; without one,
                        // nothing is sent.
                        if (paying_no != null && paying_no.length() > 0) {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("paying_no",paying_no);
                            // paymethod 3 is the same value as the request code that led to the
                            // Alipay branch.
                            jsonObject.put("paymethod", "3");
                            requestJson(request, jsonObject, "paying_wro");
                            CallServer.getRequestInstance().add(WalletActivity.this, 5, request, httpListener, false, false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(WalletActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Handles responses by request code: 0 wallet, 1 record page, 3 Alipay order, 4 WeChat order,
     * 5 Alipay confirm, 6 withdraw check. Each body is AES-decrypted first. A code other than OK
     * or a status other than 200 shows the server message, and any exception, including a failed
     * decrypt or parse, is only printed.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        LogUtil.i("=======get_wallet_info===" + AES.decrypt(response.get()));
                        // The parsed body becomes walletInfo, which the withdraw button checks
                        // later.
                        walletInfo = new Gson().fromJson(AES.decrypt(response.get()), WalletBean.class);
                        if (walletInfo.getCode().equals("OK")) {
                            if (walletInfo.getStatus() == 200) {
                                    if (walletInfo.getData() != null) {
                                        tvMoney.setText(BigDecimalUtils.round(walletInfo.getData().getAmout()));
                                        // The server's records list becomes allDataList itself, so
                                        // later pages are appended to that list.
                                        allDataList = walletInfo.getData().getRecords();
                                        methods = walletInfo.getData().getMethods();
                                        // With no records, the list area is hidden and no message
                                        // 10 is sent, so the adapter is neither built nor updated.
                                        if (allDataList.size() > 0) {
                                            tvRecord.setText(walletInfo.getData().getTitle());
                                            llWallet.setVisibility(View.VISIBLE);
                                            handler.sendEmptyMessage(10);
                                        } else {
                                            llWallet.setVisibility(View.GONE);
                                            return;
                                        }
                                    }
                            } else {
                                ToastUtil.showShort(WalletActivity.this, walletInfo.getMessage());
                            }
                        } else {
                            ToastUtil.showShort(WalletActivity.this, walletInfo.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        LogUtil.i("=======get_morewallet_page_info===" + AES.decrypt(response.get()));
                        WalletBean walletBean = new Gson().fromJson(AES.decrypt(response.get()), WalletBean.class);
                        if (walletBean.getCode().equals("OK")) {
                            if (walletBean.getStatus() == 200) {
                                if (walletBean.getData() != null) {
                                    // A pull-down reply replaces the list; with refreshType 2 or 0
                                    // the page is appended.
                                    if (refreshType == 1) {
                                        allDataList.clear();
                                    }
                                    System.out.println("======dataList======" + walletBean.getData().getRecords().size());
                                    allDataList.addAll(walletBean.getData().getRecords());
                                    System.out.println("======alldataList======" + allDataList.size());
                                    if (allDataList.size() > 0) {
                                        // A short page ends paging: 30 records leave isLoad true,
                                        // while 12 set it false. Both branches of the size check
                                        // post message 10.
                                        if (walletBean.getData().getRecords().size() < 30) {
                                            isLoad = false;
                                        } else {
                                            isLoad = true;
                                        }
                                        handler.sendEmptyMessage(10);
                                    } else {
                                        handler.sendEmptyMessage(10);
                                    }
                                }
                            } else {
                                ToastUtil.showShort(WalletActivity.this, walletBean.getMessage());
                            }
                        } else {
                            ToastUtil.showShort(WalletActivity.this, walletBean.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3://支付宝
                    try {
                        LogUtil.i("=======aliPay===" + AES.decrypt(response.get()));
                        AliBean aliBean = new Gson().fromJson(AES.decrypt(response.get()), AliBean.class);
                        if (aliBean.getCode().equals("OK")) {
                            if (aliBean.getStatus() == 200) {

                                final AliBean.DataBean aliBeanData = aliBean.getData();
                                // paying_no is kept for the confirm sent after a 9000 result.
                                paying_no = aliBeanData.getPaying_no();
                                // The order string is built from the server's fields and
                                // biz_content, then the server's sign is appended unchanged as a
                                // final sign parameter.
                                final Map<String, String> params = new HashMap<String, String>();
                                params.put("app_id",aliBeanData.getApp_id());
                                params.put("charset",aliBeanData.getCharset());
                                params.put("method",aliBeanData.getMethod());
                                params.put("sign_type",aliBeanData.getSign_type());
                                params.put("timestamp",aliBeanData.getTimestamp());
                                params.put("version",aliBeanData.getVersion());
                                params.put("format",aliBeanData.getFormat());
                                params.put("notify_url",aliBeanData.getNotify_url());
                                params.put("biz_content" , getBizContext(aliBeanData.getBiz_content()));
                                orderInfo = OrderInfoUtil2_0.buildOrderParam(params);
                                orderInfo +="&sign="+aliBeanData.getSign();
                                // The pay thread hands its result map back through handler as
                                // message 100, where the status is checked.
                                Runnable payRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        PayTask alipay = new PayTask(WalletActivity.this);
                                        Map<String, String> result = alipay.payV2(orderInfo, true);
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
                                ToastUtil.showShort(WalletActivity.this, aliBean.getMessage());
                            }
                        } else {
                            ToastUtil.showShort(WalletActivity.this, aliBean.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4://微信
                    try {
                        LogUtil.i("=======weixinPay===" + AES.decrypt(response.get()));
                        try {
                            WeiXinBean weiXinBean = new Gson().fromJson(AES.decrypt(response.get()), WeiXinBean.class);
                            if (weiXinBean.getCode().equals("OK")) {
                                if (weiXinBean.getStatus() == 200) {
                                    // The WeChat API object is created and registered with the app
                                    // id from the response before the request is sent.
                                    api = WXAPIFactory.createWXAPI(WalletActivity.this, weiXinBean.getData().getAppid());
                                    PayReq request = new PayReq();
                                    // Unlike the Alipay branch, no confirm request follows here;
                                    // paying_no, walletChecked 100 and jumpTemp 2 are written to
                                    // SPUtils instead.
                                    SPUtils.put(WalletActivity.this, "paying_no", weiXinBean.getData().getPaying_no());
                                    SPUtils.put(WalletActivity.this, "walletChecked", 100);
                                    SPUtils.put(WalletActivity.this, "jumpTemp", 2);//微信标记
                                    request.appId = weiXinBean.getData().getAppid();
                                    request.partnerId = weiXinBean.getData().getPartnerid();
                                    request.prepayId = weiXinBean.getData().getPrepayid();
                                    request.nonceStr = weiXinBean.getData().getNoncestr();
                                    request.timeStamp = weiXinBean.getData().getTimestamp();
                                    request.sign = weiXinBean.getData().getSign();
                                    // packageValue is fixed at Sign=WXPay; every other PayReq
                                    // field is copied from the response data.
                                    request.packageValue = "Sign=WXPay";
                                    api.registerApp(weiXinBean.getData().getAppid());
                                    api.sendReq(request);
                                } else {
                                    ToastUtil.showShort(WalletActivity.this, weiXinBean.getMessage());
                                }
                            } else {
                                ToastUtil.showShort(WalletActivity.this, weiXinBean.getMessage());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5:
                    try {
                        LogUtil.i("=======aliPaychongzhiChecked===" + AES.decrypt(response.get()));
                        JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObject.getString("code").equals("OK")) {
                            if (jsonObject.getInt("status") == 200) {
                                // A confirmed Alipay recharge reloads the whole wallet through
                                // initData, refreshing both balance and records.
                                initData();
                            } else {
                                ToastUtil.showShort(WalletActivity.this, jsonObject.getString("message"));
                            }
                        } else {
                            ToastUtil.showShort(WalletActivity.this, jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Answer to the withdraw button: an empty bank card list offers to open
                // BankAddCardActivity, and otherwise WalletPullActivity opens.
                case 6:
                    try {
                        LogUtil.i("=======isHasBank===" + AES.decrypt(response.get()));
                        PullMoney pullMoney = new Gson().fromJson(AES.decrypt(response.get()), PullMoney.class);
                        if (pullMoney.getCode().equals("OK")) {
                            if (pullMoney.getStatus() == 200) {
                                List<PullMoney.DataBean.ListBean> beanList = pullMoney.getData().getList();
                                if (beanList != null && beanList.size() == 0){
                                    final SelfDialog selfDialog = new SelfDialog(WalletActivity.this);
                                    selfDialog.setTitle("温馨提示");
                                    selfDialog.setMessage("您还没有绑定银行卡，请先绑定");
                                    selfDialog.setYesOnclickListener("去绑定", new SelfDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            selfDialog.dismiss();
                                            startActivity(new Intent(WalletActivity.this, BankAddCardActivity.class));
                                        }
                                    });
                                    selfDialog.setNoOnclickListener(null);
                                    selfDialog.show();
                                }else{
                                    startActivity(new Intent(WalletActivity.this, WalletPullActivity.class));
                                }
                            } else {
                                ToastUtil.show( WalletActivity.this, pullMoney.getMessage(),0);
                            }
                        } else {
                            ToastUtil.show( WalletActivity.this,pullMoney.getMessage(),0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // For example, a load-more from page 2 raises page to 3; if that request fails, page
            // drops back to 2, so the next attempt asks for 3 again. The page > 1 check keeps it
            // from dropping below 1.
            if (what == 1 && refreshType == 2 && page > 1) {
                page--;
            }
            // A failed load-more steps the page back. The refresh spinner was already stopped
            // when the request was sent.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };

    /**
     * Marks a full refresh and resets to page 1, then posts message 0 after one second; handlerMsg
     * then fetches the record page and stops the spinner.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refreshType = 1;
        page = 1;
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Returns whether a load-more starts. With isLoad set, it posts message 1 after one second and
     * returns true; otherwise it stops the footer, shows the no-more-data toast and returns false.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean load = false;
        refreshType = 2;
        if (isLoad) {
            // The page number is advanced before the request is sent; onFailed steps it back if
            // that request fails.
            page++;
            handler.sendEmptyMessageDelayed(1, 1000);
            load = true;
        } else {
            mBGARefreshLayout.endLoadingMore();
            ToastUtil.showShort(this, "没有更多数据了");
            load = false;
        }
        return load;
    }
}
