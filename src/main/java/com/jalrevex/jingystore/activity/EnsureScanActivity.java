/*
 * Confirms receipt of a shipment whose id arrives as the scanResult extra, then shows what was
 * received. initViews stores the id in a one-element list, and initDatas passes it to requestJson
 * with cust_confirm_receipt and queues it with what = 1. httpListener decrypts the reply, maps it
 * to EnsureReceive with Gson and fills the summary views. The reply's count, amount and
 * price_verify are kept in fields that setEnsureGoodsAdapter reads when it builds the order rows,
 * and each row may hold a nested list of its items. showTipDialog reports the outcome in a dialog.
 */
package com.jalrevex.jingystore.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.EnsureReceive;
import com.jalrevex.jingystore.dialog.SelfDialog;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.BigDecimalUtils;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.MyListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EnsureScanActivity extends BaseActivity {


    private static final String TAG = EnsureScanActivity.class.getSimpleName();
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.lv_order)
    MyListView lvOrder;
    @Bind(R.id.tv_order_number)
    TextView tvOrderNumber;
    @Bind(R.id.tv_total_money)
    TextView tvTotalMoney;
    @Bind(R.id.tv_number)
    TextView tvNumber;
    @Bind(R.id.ll_layout)
    LinearLayout ll_layout;
    /**
     * Shipment id read from the scanResult extra; it is null when the extra is absent.
     */
    private String cgoid;
    /**
     * Single-element list, so the id goes out as a JSON array: an id X becomes [X].
     */
    private List<String> cgoidList;
    /**
     * When true, the total and every row price are shown as *** instead of amounts.
     */
    private boolean price_verify;
    private double amount;
    /**
     * Number of received pieces; only a value above zero leads to the order list and the success
     * dialog.
     */
    private int count;
    /**
     * Orders of the first shipment entry in the reply; setEnsureGoodsAdapter reads this field, so
     * it must be set before that call.
     */
    private List<EnsureReceive.DataBean.ListBean.OrdersBean> ordersBeanList;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_ensure_scan;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("确认收货");
        cgoid = getIntent().getStringExtra("scanResult");
        System.out.println("=======cgoid=======" + cgoid);
        cgoidList = new ArrayList<>();
        cgoidList.add(cgoid);
    }

    @Override
    protected void initDatas() {
        try {
            // A fresh local JSONObject is built here, so the request carries only the cgoid array,
            // e.g. {"cgoid":["X"]}.
            JSONObject paramesJson = new JSONObject();
            // cgoidList must already hold the scanned id, so this relies on initViews having run
            // first.
            paramesJson.put("cgoid", new JSONArray(cgoidList));
            requestJson(request, paramesJson, "cust_confirm_receipt");
            System.out.println("=======paramesJson=====" + paramesJson);
            // what = 1 is the only value the listener's switch handles; a reply under any other id
            // is ignored.
            CallServer.getRequestInstance().add(this, 1, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 1:
                    try {
                        LogUtil.i("=======ensure get goods=====" + AES.decrypt(response.get()));
                        // The body is decrypted once for the log and again for parsing; the
                        // EnsureReceive getters drive every branch below.
                        EnsureReceive ensureReceive = new Gson().fromJson(AES.decrypt(response.get()), EnsureReceive.class);
                        // Outcomes: code OK with status 200 and non-null data shows the summary;
                        // code OK with another status shows only a toast; any other code hides the
                        // summary and shows the server message in a dialog. A failed decrypt,
                        // parse or read ends in the catch, where it is only printed.
                        if (ensureReceive.getCode().equals("OK")) {
                            if (ensureReceive.getStatus() == 200) {
                                if (ensureReceive.getData()!=null){
                                    // The summary is made visible before count is checked, so it
                                    // stays visible even when count is zero.
                                    ll_layout.setVisibility(View.VISIBLE);
                                    price_verify = ensureReceive.getData().isPrice_verify();
                                    amount = ensureReceive.getData().getAmount();
                                    count = ensureReceive.getData().getCount();
                                    if (ensureReceive.getData().getList() != null && ensureReceive.getData().getList().size() > 0) {
                                        // The shipment number comes from the first list entry
                                        // only, shown after the label text.
                                        tvNumber.setText("发货单号：" + ensureReceive.getData().getList().get(0).getCgoid());
                                    }
                                    if (ensureReceive.getData().getList() != null && ensureReceive.getData().getList().get(0) != null) {
                                        // no orders in the shipment: nothing more to show
                                        if (ensureReceive.getData().getList().get(0).getOrders().size() <= 0) {
                                            // This break leaves the whole switch, so count,
                                            // totals, the order list and the dialog are all
                                            // skipped, while ll_layout is already visible.
                                            break;
                                        }
                                        ordersBeanList = ensureReceive.getData().getList().get(0).getOrders();
                                    }
                                    // Example: count 3 with price_verify false builds the rows,
                                    // shows 3件 and ¥ followed by the rounded amount, then the
                                    // success dialog; count 0 shows the server's message instead.
                                    if (count > 0) {
                                        setEnsureGoodsAdapter();
                                        tvOrderNumber.setText(count + "件");
                                        if (price_verify) {
                                            tvTotalMoney.setText("***");
                                        } else {
                                            tvTotalMoney.setText("¥" + BigDecimalUtils.round(amount));
                                        }
                                        showTipDialog("温馨提示", "确认收货成功");
                                    } else {
                                        showTipDialog("温馨提示", ensureReceive.getMessage());
                                    }
                                }

                            } else {
                                ToastUtil.showShort(EnsureScanActivity.this, ensureReceive.getMessage());
                            }
                        } else {
                            ll_layout.setVisibility(View.GONE);
                            showTipDialog("温馨提示", ensureReceive.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // exception.getMessage() is passed as the log message; a null message is logged as
            // the text "null".
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };

    /**
     * 提示弹框
     */
    private void showTipDialog(String tip, final String message) {
        // Each call creates a new dialog, and its yes button, labelled 确定, only dismisses it, so
        // the screen stays open behind it.
        final SelfDialog selfDialog = new SelfDialog(EnsureScanActivity.this);
        selfDialog.setTitle(tip);
        selfDialog.setMessage(message);
        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
            }
        });
        // The second button gets a null label and a null listener.
        selfDialog.setNoOnclickListener(null, null);
        selfDialog.show();
    }

    private void setEnsureGoodsAdapter() {
        // Rows come from ordersBeanList with item_commit_order_layout; price_verify is read as
        // each row is bound, so prices show as *** whenever it is true.
        CommonAdapter<EnsureReceive.DataBean.ListBean.OrdersBean> commonAdapter = new CommonAdapter<EnsureReceive.DataBean.ListBean.OrdersBean>(this, R.layout.item_commit_order_layout, ordersBeanList) {
            @Override
            protected void convert(ViewHolder viewHolder, final EnsureReceive.DataBean.ListBean.OrdersBean item, final int position) {
                SimpleDraweeView goodsImage = (SimpleDraweeView) viewHolder.getConvertView().findViewById(R.id.iv_goods_image);
                // The image URL is a fixed host prefix joined directly to the relative pic path.
                goodsImage.setImageURI("http://img.shop.example" + item.getPic());
                viewHolder.setText(R.id.tv_goods_name, item.getSname());
                if (price_verify) {
                    viewHolder.setText(R.id.tv_order_price, "***");
                } else {
                    viewHolder.setText(R.id.tv_order_price, "¥" + item.getPrice());
                }
                viewHolder.setText(R.id.tv_number, "× " + item.getQuantity());
                final ListView lvBandSell = (ListView) viewHolder.getConvertView().findViewById(R.id.lv_bind_sell);
                // size() is called on the child list, so getItems() must not return null; the
                // nested list gets an adapter only when the order has child items.
                if (item.getItems().size() > 0) {
                    lvBandSell.setAdapter(new CommonAdapter<EnsureReceive.DataBean.ListBean.OrdersBean.ItemsBean>(EnsureScanActivity.this, R.layout.item_order_child, item.getItems()) {
                        @Override
                        protected void convert(ViewHolder viewHolder, EnsureReceive.DataBean.ListBean.OrdersBean.ItemsBean orderItem, int position) {
                            SimpleDraweeView goodsImage = (SimpleDraweeView) viewHolder.getConvertView().findViewById(R.id.iv_goods_image);
                            // Child rows show the enclosing order's picture, together with the
                            // child's own name and quantity.
                            goodsImage.setImageURI("http://img.shop.example" + item.getPic());
                            viewHolder.setText(R.id.tv_goods_name, orderItem.getSname());
                            viewHolder.setText(R.id.tv_number,"×"+orderItem.getQuantity());
                        }
                    });
                }
            }
        };
        // Setting a new adapter replaces any rows from an earlier call.
        lvOrder.setAdapter(commonAdapter);
    }


    @Override
    public void handlerMsg(Message msg) {

    }
}
