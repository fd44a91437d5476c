/*
 * Shows a paged list of all-car parts orders for a given poid and set of order ids, lets the user
 * tick rows and change quantities, keeps a running total and sends the ticked rows to checkout.
 * initDatas resets state and calls initData, which queues a page request. httpListener decrypts
 * and parses the reply, adds the rows and calls initAdapter, whose adapter callbacks all end in
 * getTotalPrice. Pull-down and pull-up set refreshType and page, then a delayed handler message
 * calls initData again. allDataList and checkList are parallel lists indexed by row, so they must
 * grow and clear together.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.adapter.AllCarPartsShoppingCarAdapter;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.bean.AllCarPartsShoppingCarBean;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.BigDecimalUtils;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 全车配件购物车
 */
public class AllCarPartsShoppingCarActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private final String TAG = getClass().getSimpleName();

    @Bind(R.id.tv_return)
    TextView tvReturn; // 返回按钮
    @Bind(R.id.tv_title)
    TextView tvTitle; //页面标注
    @Bind(R.id.ll_shopping_car)
    LinearLayout llShoppingCar; // 布局
    @Bind(R.id.lv_shopping_car)
    ListView lvShoppingCar; // 购物车listview
    @Bind(R.id.refreshLayout)
    BGARefreshLayout mBGARefreshLayout;
    @Bind(R.id.cb_all)
    CheckBox cbAll; // 全选框
    @Bind(R.id.tv_allMoney)
    TextView tvAllMoney; // 总价格
    @Bind(R.id.tv_jiesuan)
    TextView tvJiesuan; // 结算按钮
    @Bind(R.id.ll_layout)
    LinearLayout llLayout;

    private List<AllCarPartsShoppingCarBean.DataBean> allDataList; //全车配件购物车信息表
    private AllCarPartsShoppingCarBean shoppingCarBean;
    /**
     * Whether another page may exist; set from the size of the last page and checked before each
     * load-more.
     */
    private boolean isLoad = true;
    /**
     * 1 means the next reply replaces the list (first load or pull-down), 2 means it is appended
     * (load-more).
     */
    private int refreshType = 0;
    private int page = 1;
    private String poid;
    private ArrayList<String> orids; // 全车配件购物车id
    private AllCarPartsShoppingCarAdapter adapter = null;
    /**
     * Holds 1 for a ticked row and 0 otherwise, at the same index as the row in allDataList.
     */
    private List<Integer> checkList; // 记录商品选中状态
    private ArrayList<String> oridList; // 当前选中的订单id
    private ArrayList<Integer> quantityList; // 当前选中的配件数量
    private double totalPrice = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shopping_car;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // poid and orids come from the launching Intent and are sent unchanged with every page
        // request.
        poid = intent.getStringExtra("poid");
        orids = intent.getStringArrayListExtra("orids");

        tvReturn.setVisibility(View.VISIBLE);
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvJiesuan.setText(R.string.commit_checked);
        tvTitle.setText("立即购买");
        // 设置下拉刷新
        mBGARefreshLayout.setDelegate(this);
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
    }

    @Override
    protected void initDatas() {
        // On a repeat call the existing lists are emptied in place rather than replaced.
        if (null != allDataList) {
            allDataList.removeAll(allDataList);
            oridList.removeAll(oridList);
            quantityList.removeAll(quantityList);
            checkList.removeAll(checkList);
        } else {
            allDataList = new ArrayList<>();
            oridList = new ArrayList<>();
            quantityList = new ArrayList<>();
            checkList = new ArrayList<>();
        }
        // Starts over at page 1 in replace mode, with select-all unticked, before fetching.
        refreshType = 1;
        page = 1;
        cbAll.setChecked(false);
        initData();
    }

    /**
     * 请求全车配件购物车条目
     */
    public void initData() {
        try {
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("poid", poid);
            paramesJson.put("orids", new JSONArray(orids)); // 配件订单id
            paramesJson.put("page", page); // 页码
            // The body carries poid, the order ids as a JSON array and the page number; it goes to
            // requestJson with the action name parts_custom_gfind, and the queue call uses what 0,
            // the case httpListener handles.
            requestJson(request, paramesJson, "parts_custom_gfind");
            CallServer.getRequestInstance().add(this, 0, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        LogUtil.i("======all_carPart=shopping_cart_find===" + AES.decrypt(response.get()));
                        // The body is AES-decrypted (once for the log line, again here) and parsed
                        // into the bean; a decrypt or parse failure lands in the catch below and
                        // leaves the list unchanged.
                        shoppingCarBean = new Gson().fromJson(AES.decrypt(response.get()), AllCarPartsShoppingCarBean.class);
                        // Code "OK" is checked first, otherwise a dialog shows the message; then
                        // status 200 carries rows, and any other status only shows a toast.
                        if (shoppingCarBean.getCode().equals("OK")) {
                            switch (shoppingCarBean.getStatus()) {
                                case 200:
                                    if (null != shoppingCarBean.getData()) {
                                        // In replace mode all four lists are cleared before the
                                        // new page is added, which keeps checkList and allDataList
                                        // the same length.
                                        if (refreshType == 1) {
                                            allDataList.clear();
                                            oridList.clear();
                                            quantityList.clear();
                                            checkList.clear();
                                        }
                                        System.out.println("======dataList======" + shoppingCarBean.getData().size());
                                        // Each new row starts unticked: one 0 per row, appended in
                                        // the same order as the rows go into allDataList.
                                        for (int i = 0; i < shoppingCarBean.getData().size(); i++) {
                                            checkList.add(0);
                                        }
                                        allDataList.addAll(shoppingCarBean.getData());
                                        System.out.println("======alldataList======" + allDataList.size());
                                        // The empty view is shown only when the whole list is
                                        // empty; a load-more page with no rows keeps the list
                                        // visible and, having fewer than 15 rows, stops further
                                        // loading.
                                        if (allDataList.size() > 0) {
                                            // 如果不够15条记录了，那么就不触发下一页获取数据事件
                                            if (shoppingCarBean.getData().size() < 15) {
                                                // Example: a page of 15 rows leaves isLoad true and
                                                // the next pull-up asks for the following page; a
                                                // page of 9 sets it false, so pull-up only shows a
                                                // toast.
                                                isLoad = false;
                                            } else {
                                                isLoad = true;
                                            }
                                            llLayout.setVisibility(View.VISIBLE);
                                            llShoppingCar.setVisibility(View.GONE);
                                            mBGARefreshLayout.setVisibility(View.VISIBLE);
                                            initAdapter();
                                        } else {
                                            llShoppingCar.setVisibility(View.VISIBLE);
                                            llLayout.setVisibility(View.GONE);
                                            mBGARefreshLayout.setVisibility(View.GONE);
                                        }
                                    }
                                    break;
                                default:
                                    ToastUtil.showShort(AllCarPartsShoppingCarActivity.this, shoppingCarBean.getMessage());
                                    break;
                            }
                        } else {
                            showMessageDialog("温馨提示", shoppingCarBean.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Only a failed load-more undoes the page step. Example: page 2 is raised to 3, the
            // request fails, and page returns to 2, so the next pull-up asks for 3 again.
            if (what == 0 && refreshType == 2 && page > 1) {
                page--;
            }
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };

    /**
     * 刷新完成
     */
    @Override
    public void handlerMsg(Message msg) {
        // Both cases fetch again and end the gesture's animation at once, so the indicator stops
        // before the reply arrives; the reply later updates the list through httpListener.
        switch (msg.what) {
            case 0: //监听刷新事件
                initData();
                if (mBGARefreshLayout != null) {
                    mBGARefreshLayout.endRefreshing();
                }
                break;
            case 1: //监听加载更多事件
                initData();
                if (mBGARefreshLayout != null) {
                    mBGARefreshLayout.endLoadingMore();
                }
                break;
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down resets to page 1 in replace mode and unticks select-all; the fetch runs one
        // second later through handler message 0.
        refreshType = 1;
        page = 1;
        cbAll.setChecked(false);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * 上拉加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        refreshType = 2;
        if (isLoad) {
            // page is raised before the request; onFailed lowers it again if the request fails.
            page++;
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            // Returning false tells the layout that no load-more is running, and endLoadingMore
            // stops its indicator.
            mBGARefreshLayout.endLoadingMore();
            ToastUtil.showShort(AllCarPartsShoppingCarActivity.this, "没有更多数据了");
            return false;
        }
        return true;
    }

    private void initAdapter() {
        /**
         * 设置数据适配器
         */
        if (null != adapter) {
            adapter.setDataBeanList(allDataList);
            adapter.setCheckList(checkList);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new AllCarPartsShoppingCarAdapter(this, allDataList);
            adapter.setCheckList(checkList);
        }
        // Recomputes the total so the footer matches the new rows, which arrive unticked.
        getTotalPrice(); // 初始化价格信息

        /**
         * 购物车区域处理监听事件
         */
        adapter.setCheckInterface(new AllCarPartsShoppingCarAdapter.CheckInterface() {
            @Override
            public void checkItem(int position, boolean isAllChecked) {
                // isAllChecked comes from the adapter and sets the select-all box; the total is
                // then recomputed from checkList.
                if (isAllChecked) {
                    cbAll.setChecked(true);
                } else {
                    cbAll.setChecked(false);
                }
                adapter.notifyDataSetChanged();
                getTotalPrice();
            }
        });

        /**
         * 购物车哪区域加减操作处理监听事件
         */
        adapter.setModifyCountInterface(new AllCarPartsShoppingCarAdapter.ModifyCountInterface() {
            @Override
            public void doIncrease(int position) { // 加
                // The two buttons keep quantity between 1 and 99: at 99 increase only shows a
                // toast, and at 1 decrease does the same.
                if (allDataList.get(position).getQuantity() >= 99) {
                    ToastUtil.showShort(AllCarPartsShoppingCarActivity.this, "单笔最大购买数量为99");
                } else {
                    allDataList.get(position).setQuantity(allDataList.get(position).getQuantity() + 1);
                    adapter.notifyDataSetChanged();
                    getTotalPrice();
                }
            }

            @Override
            public void doDecrease(int position) { // 减
                if (allDataList.get(position).getQuantity() <= 1) {
                    ToastUtil.showShort(AllCarPartsShoppingCarActivity.this, "亲，不能再减了");
                } else {
                    allDataList.get(position).setQuantity(allDataList.get(position).getQuantity() - 1);
                    adapter.notifyDataSetChanged();
                    getTotalPrice();
                }
            }

            @Override
            public void doUpNumber(int position, int number, View showCountView) { // 加减其他数量直接键入
                // A typed number is stored as given; this method makes no range check.
                allDataList.get(position).setQuantity(number);
                adapter.notifyDataSetChanged();
                getTotalPrice();
            }
        });

        // 全选和反选
        cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box's state is read after the click has toggled it, so ticking sets every
                // checkList entry to 1 and unticking sets all of them to 0.
                if (cbAll.isChecked()) { // 选中
                    for (int i = 0; i < checkList.size(); i++) checkList.set(i, 1);
                } else { // 不选中
                    for (int i = 0; i < checkList.size(); i++) checkList.set(i, 0);
                }

                adapter.setCheckList(checkList);
                adapter.notifyDataSetChanged();
                getTotalPrice();
            }
        });

        // 适配器
        lvShoppingCar.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 计算总金额
     */
    private void getTotalPrice() {
        // Example: a ticked row with quantity 2 and price 30.5 and an unticked row with quantity 1
        // and price 10 give totalPrice 61.0.
        totalPrice = 0;
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.get(i) == 1) {
                totalPrice += allDataList.get(i).getQuantity() * allDataList.get(i).getPrice();
            }
        }
        // If any row, ticked or not, has price_verify set, the footer shows *** instead of the
        // sum.
        boolean isShow = false;
        for (AllCarPartsShoppingCarBean.DataBean bean : allDataList) {
            if (bean.isPrice_verify()) { // 是否显示隐藏价格
                isShow = true;
            }
        }
        if (isShow) {
            tvAllMoney.setText("***");
        } else {
            tvAllMoney.setText("￥" + BigDecimalUtils.round(totalPrice));
        }
    }

    @OnClick({R.id.tv_jiesuan})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.tv_jiesuan:
                // The selected ids and quantities are rebuilt on each tap, pairing each ticked
                // row's orid with its current quantity at the same index.
                oridList.removeAll(oridList);
                quantityList.removeAll(quantityList);
                // 已勾选的商品的id集合
                for (int i = 0; i < allDataList.size(); i++) {
                    if (checkList.get(i) == 1) {
                        oridList.add(allDataList.get(i).getOrid());
                        quantityList.add(allDataList.get(i).getQuantity());
                    }
                }

                // With nothing ticked the tap does nothing; otherwise checkout opens with tag 2,
                // the poid and both lists.
                if (oridList.size() > 0) {
                    Intent intent = new Intent(AllCarPartsShoppingCarActivity.this, CheckedOrPayActivity.class);
                    intent.putExtra("tag", 2);
                    intent.putExtra("poid", poid);
                    intent.putStringArrayListExtra("orids", oridList); // 订单id
                    intent.putIntegerArrayListExtra("quantitys", quantityList); // 购买数量
                    startActivity(intent);
                }
                break;
        }
    }
}
