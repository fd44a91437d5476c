/*
 * Shows the detail of one wallet or bill transaction. initViews reads the transaction keys and a
 * source flag from the launching Intent. initDatas wraps them in a JSON body and queues a request
 * whose reply reaches httpListener with code 1. The listener decrypts and parses the reply into
 * walletDetailInfo, then fills the header views and a label/value list whose rows, icon and amount
 * sign depend on the transaction type; order lines go to a second list through setOrderList.
 * Leaving through the return text or the back key stores a walletPay value and finishes every
 * activity held in ActivityCollector.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.Detail;
import com.jalrevex.jingystore.bean.WalletDetailInfo;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.ActivityCollector;
import com.jalrevex.jingystore.utils.BigDecimalUtils;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.MyListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WalletDetailActivity extends BaseActivity {

    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.image)
    ImageView image;
    @Bind(R.id.tv_result)
    TextView tvResult;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.listview)
    MyListView listview;
    @Bind(R.id.lv_order)
    MyListView lvOrder;
    @Bind(R.id.ll_Layout)
    LinearLayout llLayout;
    /**
     * 获取本页面javabean
     */
    private WalletDetailInfo walletDetailInfo;
    private final String TAG = getClass().getSimpleName();
    /**
     * These hold the Intent extras id, onum and otype, which initDatas sends under the keys id,
     * num and type.
     */
    private String id, num, type;
    /**
     * Selects which server method is called and part of the display: 1 asks for a bill detail and
     * 2 for a wallet detail. The value 2 also changes how types 2 and 16 are shown. A missing
     * extra gives 0.
     */
    private int from;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wallet_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("交易详情");
        // Registering here lets the finishAll calls below close this activity together with the
        // other collected activities.
        ActivityCollector.addActivity(this);
        Intent intent = this.getIntent();
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores 120 under walletPay before closing everything, the same as onBackPressed,
                // so both ways out leave the same stored value.
                SPUtils.put(WalletDetailActivity.this,"walletPay",120);
                ActivityCollector.finishAll();
            }
        });
        // These fields must already be set when initDatas builds the request body from them.
        from = intent.getIntExtra("from", 0);
        id = intent.getStringExtra("id");
        num = intent.getStringExtra("onum");
        type = intent.getStringExtra("otype");
        System.out.println("========initView=====");
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first; the stored flag and finishAll then
        // close the rest of the collected activities as well.
        super.onBackPressed();
        SPUtils.put(WalletDetailActivity.this,"walletPay",120);
        ActivityCollector.finishAll();
    }


    @Override
    protected void initDatas() {
        System.out.println("========initDatas=====");
        //设置网络请求
        try {
            JSONObject accountJson = new JSONObject();
            accountJson.put("num", num);
            accountJson.put("id", id);
            accountJson.put("type", type);

            // Both branches send the same body and differ only in the method name. For any other
            // from value neither branch runs, and the request is queued unchanged.
            if (from == 1) {
                //查询交易详情
                requestJson(request, accountJson, "cust_bill_detail");
            } else if (from == 2) {
                //查找钱包详情
                requestJson(request, accountJson, "wallet_find_detail2");
            }
            // Code 1 is the what value that onSucceed switches on; a different code would leave
            // the reply unhandled.
            CallServer.getRequestInstance().add(this, 1, request, httpListener, false, true);
        } catch (Exception e) {
            // An exception while building or queuing the request is only printed, so the screen
            // stays unfilled.
            e.printStackTrace();
        }
    }


    @Override
    public void handlerMsg(Message msg) {
    }


    /**
     * Order lines from the latest reply. The field is replaced only when the reply has a non-empty
     * list, and it is read only by the types that show llLayout.
     */
    private List<WalletDetailInfo.DataBean.DetailListBean> dateBeanList;
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                //查询钱包详情
                case 1:
                    try {
                        // The reply is decrypted twice from the same raw string: once for the log
                        // and once for parsing.
                        LogUtil.i("=======get_wallet_info===" + AES.decrypt(response.get()));
                        Gson gson = new Gson();
                        walletDetailInfo = gson.fromJson(AES.decrypt(response.get()),
                                WalletDetailInfo.class);
                        // The code must be OK and the status 200 before anything is shown; either
                        // failure toasts the server message. A null code, head or type, or a
                        // failed decrypt, throws here and is caught at the end, so the views keep
                        // their earlier content.
                        if (walletDetailInfo.getCode().equals("OK")) {
                            if (walletDetailInfo.getStatus() == 200) {
                                if (walletDetailInfo.getData() != null) {
                                    WalletDetailInfo.DataBean.HeadBean headBean = walletDetailInfo.getData().getHead();
                                    if (walletDetailInfo.getData().getDetailList() != null && !"".equals(walletDetailInfo.getData().getDetailList()) &&
                                            walletDetailInfo.getData().getDetailList().size() > 0) {
                                        dateBeanList = walletDetailInfo.getData().getDetailList();
                                    }
                                    // The header shows the head's status and otype strings as they
                                    // arrive, with no mapping.
                                    tvResult.setText(headBean.getStatus());
                                    tvStatus.setText(headBean.getOtype());
                                    // Plus is the default sign. Types 1, 2, 8 and 10 later
                                    // overwrite it with minus, so this line must stay before the
                                    // switch.
                                    tvMoney.setText("+" + BigDecimalUtils.round(headBean.getTramount()));
                                    // Every type starts with the creation and success times, and
                                    // each case appends further rows in display order.
                                    final List<Detail> datas = new ArrayList<>();
                                    datas.add(new Detail("创建时间", headBean.getCdate()));
                                    datas.add(new Detail("成功时间", headBean.getSdate()));
                                    String type = headBean.getType();
                                    // A type not listed below adds no rows and leaves the icon and
                                    // llLayout as they were, but the adapter is still set with the
                                    // two time rows.
                                    switch (type) {
                                        // Types 3, 4, 6, 22 and 1 show llLayout and bind the order
                                        // lines; every other listed type hides llLayout.
                                        case "3":
                                            image.setImageResource(R.drawable.ic_order_cancel);
                                            datas.add(new Detail("支付方式", headBean.getPtype()));
                                            datas.add(new Detail("业务单号", headBean.getOid()));
                                            datas.add(new Detail("商品总数", "×" + headBean.getTquantity()));
                                            datas.add(new Detail("商品总额", headBean.getTamount()));
                                            llLayout.setVisibility(View.VISIBLE);
                                            if (dateBeanList != null) {
                                                setOrderList(dateBeanList);
                                            }
                                            break;
                                        case "4":
                                            image.setImageResource(R.drawable.ic_order_close);
                                            datas.add(new Detail("支付方式", headBean.getPtype()));
                                            datas.add(new Detail("业务单号", headBean.getOid()));
                                            datas.add(new Detail("商品总数", "×" + headBean.getTquantity()));
                                            datas.add(new Detail("商品总额", headBean.getTamount()));
                                            llLayout.setVisibility(View.VISIBLE);
                                            if (dateBeanList != null) {
                                                setOrderList(dateBeanList);
                                            }
                                            break;
                                        case "6":
                                            image.setImageResource(R.drawable.ic_return_goods);
                                            datas.add(new Detail("支付方式", headBean.getPtype()));
                                            datas.add(new Detail("业务单号", headBean.getOid()));
                                            datas.add(new Detail("商品总数", "×" + headBean.getTquantity()));
                                            datas.add(new Detail("商品总额", headBean.getTamount()));
                                            // Only type 6 adds the received amount, taken from
                                            // getTdiscount.
                                            datas.add(new Detail("实收金额", headBean.getTdiscount()));
                                            llLayout.setVisibility(View.VISIBLE);
                                            if (dateBeanList != null) {
                                                setOrderList(dateBeanList);
                                            }
                                            break;
                                        case "7":
                                            image.setImageResource(R.drawable.ic_push_money);
                                            datas.add(new Detail("支付方式", headBean.getPtype()));
                                            datas.add(new Detail("业务单号", headBean.getOid()));
                                            // The recharge amount appears twice: rounded with a
                                            // plus sign in tvMoney and rounded again in this row.
                                            datas.add(new Detail("充值金额", String.valueOf(BigDecimalUtils
                                                    .round(headBean.getTramount()))));
                                            llLayout.setVisibility(View.GONE);
                                            break;
                                        case "8":
                                            image.setImageResource(R.drawable.ic_pull_money);
                                            tvMoney.setText("-" + BigDecimalUtils.round(headBean.getTramount()));
                                            datas.add(new Detail("支付方式", headBean.getPtype()));
                                            datas.add(new Detail("业务单号", headBean.getOid()));
                                            datas.add(new Detail("提现金额", String.valueOf(BigDecimalUtils
                                                    .round(headBean.getTramount()))));
                                            String cardNum = headBean.getCnum();
                                            if (cardNum != null && !"".equals(cardNum)) {
                                                // Keeps the last four characters. For example, a
                                                // card number ending in 1234 gives the row "<bank
                                                // name> (尾号1234) ".
                                                String result = cardNum.substring(cardNum.length() - 4, cardNum.length());
                                                datas.add(new Detail("提现账户", headBean.getBname() + " (尾号" + result + ") "));
                                                llLayout.setVisibility(View.GONE);
                                            } else {
                                                // With no card number the listener returns here, so
                                                // the detail adapter below is never set and llLayout
                                                // keeps its previous visibility.
                                                return;
                                            }
                                            break;
                                        case "10":
                                            image.setImageResource(R.drawable.ic_server_order);
                                            tvMoney.setText("-" + BigDecimalUtils.round(headBean.getTramount()));
                                            datas.add(new Detail("支付方式", headBean.getPtype()));
                                            datas.add(new Detail("业务单号", headBean.getOid()));
                                            datas.add(new Detail("服务车辆", headBean.getCarnum()));
                                            datas.add(new Detail("材料费", headBean.getPname()));
                                            datas.add(new Detail("工时费", headBean.getSmoney()));
                                            datas.add(new Detail("服务单金额", BigDecimalUtils.round(headBean.getTramount())));
                                            llLayout.setVisibility(View.GONE);
                                            break;
                                        case "17":
                                            image.setImageResource(R.drawable.ic_return_yun);
                                            datas.add(new Detail("支付方式", headBean.getPtype()));
                                            datas.add(new Detail("业务单号", headBean.getOid()));
                                            datas.add(new Detail("退还运费", BigDecimalUtils.round(headBean.getTramount())));
                                            llLayout.setVisibility(View.GONE);
                                            break;
                                        case "21":
                                            image.setImageResource(R.mipmap.ic_jiangjin);
                                            datas.add(new Detail("奖金金额", headBean.getTamount()));
                                            llLayout.setVisibility(View.GONE);
                                            break;
                                        case "22":
                                            image.setImageResource(R.mipmap.ic_jushou);
                                            datas.add(new Detail("业务单号", headBean.getOid()));
                                            datas.add(new Detail("商品总数", "×" + headBean.getTquantity()));
                                            datas.add(new Detail("商品总额", headBean.getTamount()));
                                            llLayout.setVisibility(View.VISIBLE);
                                            if (dateBeanList != null) {
                                                setOrderList(dateBeanList);
                                            }
                                            break;
                                        case "1":
                                            image.setImageResource(R.drawable.ic_pay_online);
                                            tvMoney.setText("-" + BigDecimalUtils.round(headBean.getTramount()));
                                            datas.add(new Detail("支付方式", headBean.getPtype()));
                                            datas.add(new Detail("业务单号", headBean.getOid()));
                                            datas.add(new Detail("商品总数", "×" + headBean.getTquantity()));
                                            datas.add(new Detail("商品总额", headBean.getTamount()));
                                            llLayout.setVisibility(View.VISIBLE);
                                            // Type 1 also posts an empty message with code 10 on
                                            // handler before its order lines are bound.
                                            handler.sendEmptyMessage(10);
                                            if (dateBeanList != null) {
                                                setOrderList(dateBeanList);
                                            }
                                            break;
                                        case "2":
                                        case "16":
                                            image.setImageResource(R.drawable.ic_jiesuan);
                                            // In the wallet view (from 2) these types break out
                                            // early. Type 16 shows a plus amount and only the
                                            // order number. Type 2 shows a minus amount with
                                            // payment method, payable amount and late fee.
                                            // Otherwise control continues to the shared rows
                                            // below.
                                            if (from == 2) {
                                                if (headBean.getType().equals("16")) {
                                                    tvMoney.setText("+" + BigDecimalUtils.round(headBean.getTramount()));
                                                    datas.add(new Detail("业务单号", headBean.getOid()));
                                                } else {
                                                    datas.add(new Detail("支付方式", headBean.getPtype()));
                                                    datas.add(new Detail("业务单号", headBean.getOid()));
                                                    tvMoney.setText("-" + BigDecimalUtils.round(headBean.getTramount()));
                                                    datas.add(new Detail("应付货款", headBean.getAmount()));
                                                    // getFee must parse as a number. A null or
                                                    // non-numeric fee throws, and the catch then skips
                                                    // the adapter.
                                                    datas.add(new Detail("滞纳金", BigDecimalUtils.round(Double.parseDouble(headBean.getFee()))));
                                                }
                                                llLayout.setVisibility(View.GONE);
                                                break;
                                            }
                                            datas.add(new Detail("支付方式", headBean.getPtype()));
                                            datas.add(new Detail("业务单号", headBean.getOid()));
                                            // Bill view example: type 16 gives a plus amount and a
                                            // receivable row, while type 2 gives a minus amount
                                            // and a payable row. Both end with the rounded late
                                            // fee.
                                            if (headBean.getType().equals("16")) {
                                                tvMoney.setText("+" + BigDecimalUtils.round(headBean.getTramount()));
                                                datas.add(new Detail("应收货款", headBean.getAmount()));
                                            } else {
                                                tvMoney.setText("-" + BigDecimalUtils.round(headBean.getTramount()));
                                                datas.add(new Detail("应付货款", headBean.getAmount()));
                                            }
                                            datas.add(new Detail("滞纳金", BigDecimalUtils.round(Double.parseDouble(headBean.getFee()))));
                                            llLayout.setVisibility(View.GONE);
                                            break;
                                    }
                                    // Set after the switch, so it shows whichever rows the
                                    // matching case added. It is skipped only when case 8 returns
                                    // early or an earlier step throws.
                                    listview.setAdapter(new CommonAdapter<Detail>(WalletDetailActivity.this,
                                            R.layout.item_detail_account, datas) {
                                        @Override
                                        protected void convert(ViewHolder viewHolder,
                                                               Detail item, int position) {
                                            // Each row puts the label on the left and the value on
                                            // the right of item_detail_account.
                                            viewHolder.setText(R.id.tv_left, item.getName());
                                            viewHolder.setText(R.id.tv_right, item.getValue());
                                        }
                                    });
                                }

                            } else {
                                ToastUtil.showShort(WalletDetailActivity.this, walletDetailInfo.getMessage());
                            }
                        } else {
                            ToastUtil.showShort(WalletDetailActivity.this, walletDetailInfo.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }

        // A failure is only logged: no toast is shown and the views keep whatever they held.
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode,
                             long networkMillis) {
            // exception.getMessage() may be null, so it is turned into a string before logging.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };

    /**
     * Binds the order lines to lvOrder. A null or empty list leaves lvOrder's current adapter in
     * place.
     */
    private void setOrderList(List<WalletDetailInfo.DataBean.DetailListBean> dateBeanList) {
        if (dateBeanList != null && dateBeanList.size() > 0) {
            lvOrder.setAdapter(new CommonAdapter<WalletDetailInfo.DataBean.DetailListBean>(WalletDetailActivity.this,
                    R.layout.item_wallet_detail, dateBeanList) {
                @Override
                protected void convert(ViewHolder viewHolder,
                                       WalletDetailInfo.DataBean.DetailListBean item, int position) {
                    viewHolder.setText(R.id.tv_name, item.getName());
                    // The quantity gets a "× " prefix, and the price is rounded through
                    // BigDecimalUtils.round before display.
                    viewHolder.setText(R.id.tv_quantity, "× " + item.getQuantity());
                    viewHolder.setText(R.id.tv_money, BigDecimalUtils.round(item.getPrice()));
                }
            });
        }
    }


}
