/*
 * Shows a searchable, paged list of return records, each with its returned goods in a nested list,
 * and opens the detail screen for a tapped record. Search typing, the clear button,
 * pull-to-refresh and pull-up each set page, name and refreshType, then post a message to the
 * handler, which calls initData one second later to send the request. The reply comes back in
 * httpListener with refreshType as its what code: 1 replaces allDataList, while 0 and 2 append to
 * it, and initAdapter then binds the list. allDataList is created in initDatas and filled by the
 * reply handler, so initDatas has to run before the first reply arrives.
 */
package com.jalrevex.jingystore.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.activity.ReturnGoodsDetailActivity;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.LazyFragment;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.ReturnGoods;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.BigDecimalUtils;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.OrderStatusUtils;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.MyListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own refresh delegate, so the pull gestures of mBGARefreshLayout arrive in the two
 * callbacks at the end of the class.
 */
public class ReturnGoodsAllFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private final String TAG = getClass().getSimpleName();
    private ListView lvOrder;
    private LinearLayout llWithoutOrder;
    private BGARefreshLayout mBGARefreshLayout;
    /**
     * Outer adapter, built on the first non-empty reply and afterwards only handed the updated
     * list; initViews resets it to null so a newly inflated view gets a fresh adapter.
     */
    private CommonAdapter<ReturnGoods.DataBean> adapterReturnAll;
    /**
     * Holds the inner goods adapter of whichever record row was bound last; each row builds its
     * own and sets it on its nested list.
     */
    private CommonAdapter<ReturnGoods.DataBean.OrdersBean> orderAdapter;
    /**
     * Records gathered across pages; cleared by a refresh reply (what 1) and appended to by the
     * others, and read by position in both item click handlers.
     */
    private List<ReturnGoods.DataBean> allDataList;

    /**
     * Starts empty, takes the trimmed search text, and is set to null by the clear button and by
     * pull-to-refresh; it is sent as the name parameter.
     */
    private String name = "";//订单编号或者商品名称
    private EditText etSearch;
    private ImageView ivDelete;

    /**
     * Whether a pull-up may fetch another page; a reply with fewer than 15 records turns it off,
     * e.g. 15 records keep it true and 7 set it false.
     */
    private boolean isLoad = true;

    /**
     * Also sent as the request's what code, so the reply handler can tell a refresh (clear first)
     * from an append.
     */
    private int refreshType = 0;//0为获取数据，1为下拉刷新，2为上拉加载更多
    /**
     * One-based page number sent with each request; reset to 1 on search or refresh, raised by
     * load-more, and lowered again if that load fails.
     */
    private int page = 1;

    /**
     * Delays each reload by the 1000 ms given to sendEmptyMessageDelayed and stops the refresh
     * indicator right after the request is queued, not when its reply arrives. Every posted
     * message sends its own request, since earlier messages are never removed.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 0 comes from search, the clear button and pull-to-refresh; message 1
                // comes only from load-more.
                case 0://0为获取数据
                    initData();
                    if(mBGARefreshLayout != null){
                        mBGARefreshLayout.endRefreshing();
                    }
                    break;
                case 1://上拉加载更多
                    initData();
                    if(mBGARefreshLayout != null){
                        mBGARefreshLayout.endLoadingMore();
                    }
                    break;
            }
        }
    };

    public static final int REQUEST_CODE = 30;
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                case 1:
                case 2:
                    try {
                        LogUtil.i("=====getReturnGoods====" + AES.decrypt(response.get()));
                        // Decrypts the body and maps it onto ReturnGoods; a parse error or a null
                        // code ends in the catch below and leaves the list unchanged.
                        ReturnGoods returnGoods = new Gson().fromJson(AES.decrypt(response.get()), ReturnGoods.class);
                        // The list is updated only when the code is OK and the status is 200; any
                        // other reply shows the server message as a toast.
                        if (returnGoods.getCode().equals("OK")) {
                            if (returnGoods.getStatus() == 200) {

                                // A null data array changes nothing on screen, while an empty
                                // array can switch to the empty view.
                                if(returnGoods.getData() != null){
                                    // Pull-to-refresh and search replies replace the list; initial
                                    // and load-more replies append to it.
                                    if(what == 1){
                                        allDataList.clear();
                                    }
                                    System.out.println("======dataList======"+returnGoods.getData().size());
                                    allDataList.addAll(returnGoods.getData());
                                    System.out.println("======alldataList======"+ allDataList.size());
                                    // Tests the accumulated list rather than this page, so an
                                    // empty load-more page keeps the earlier rows on screen and,
                                    // having fewer than 15 items, turns further loading off.
                                    if (allDataList.size() > 0) {
                                        if(returnGoods.getData().size() < 15){
                                            isLoad = false;
                                        }else{
                                            isLoad = true;
                                        }
                                        mBGARefreshLayout.setVisibility(View.VISIBLE);
                                        llWithoutOrder.setVisibility(View.GONE);
                                        initAdapter();
                                    }else{
                                        llWithoutOrder.setVisibility(View.VISIBLE);
                                        mBGARefreshLayout.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                ToastUtil.showShort(getContext(), returnGoods.getMessage());
                            }
                        } else {
                            ToastUtil.showShort(getContext(), returnGoods.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
            // Undoes the page increment of a failed load-more, so the next pull-up asks for the
            // same page again: if page 3 fails, page returns to 2 and the next attempt requests 3.
            if(what == 2 && page > 1){
                page -= 1;
            }
        }
    };
    public static ReturnGoodsAllFragment newInstance() {
        ReturnGoodsAllFragment fragment = new ReturnGoodsAllFragment();
        return fragment;
    }

    @Override
    protected void initViews() {
        // Drops any adapter bound to an earlier view so that initAdapter creates one for the newly
        // inflated list.
        this.adapterReturnAll = null;
        view = inflater.inflate(R.layout.fragment_return_goods_all, null);
        lvOrder = (ListView) view.findViewById(R.id.lvOrder);
        llWithoutOrder = (LinearLayout) view.findViewById(R.id.ll_without_order);
        mBGARefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        ivDelete = (ImageView) view.findViewById(R.id.iv_delete);

        mBGARefreshLayout.setDelegate(this);
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));

        // Listeners are attached only after etSearch and ivDelete have been looked up above.
        initListener();
    }

    private void initListener() {
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the text watcher, which sets name and posts a
                // reload of its own; name is then set to null here.
                etSearch.setText(null);
                name = null;
                refreshType = 1;
                page = 1;
                handler.sendEmptyMessageDelayed(0,1000);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change resets to page 1 and posts a delayed reload with the current
                // trimmed text. Posts are not merged, so quick typing sends one request per
                // change.
                name = etSearch.getText().toString().trim();
                refreshType = 1;
                page = 1;
                handler.sendEmptyMessageDelayed(0,1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initDatas() {
        // Empties the existing list in place, or creates it on first use, then loads page 1 with
        // the current refreshType and name.
        if(allDataList != null){
            allDataList.removeAll(allDataList);
        }else{
            allDataList = new ArrayList<>();
        }
        page = 1;
        initData();
    }

    /**
     * 获取全部退货数据
     */
    private void initData() {
        try {
            // Android's org.json put with a null value removes the key, so status is never sent,
            // and name is left out too whenever it is null.
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("page",page);
            paramesJson.put("status",null);//null为所有
            paramesJson.put("name",name);
            // Fills the shared request with the encrypted parameters for the "return_record_list"
            // action before it is queued with its refreshType as what, read back in onSucceed.
            requestJson(request, paramesJson, "return_record_list");
            // Queues the request through CallServer with refreshType as its what code, which
            // decides in onSucceed whether the list is cleared. The context is cast to
            // BaseActivity, so the fragment must be hosted by one.
            CallServer.getRequestInstance().add((BaseActivity) getContext(), refreshType, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebinds the outer list. Later calls only swap in the data and notify, while the first call
     * builds a new two-level adapter. The outer click listener is set again on every call.
     */
    private void initAdapter() {
        if (adapterReturnAll != null) {
            adapterReturnAll.setmList(allDataList);
            adapterReturnAll.notifyDataSetChanged();
        } else {
            // Each record row shows its return number and mapped status, then fills its nested
            // MyListView with that record's goods.
            adapterReturnAll = new CommonAdapter<ReturnGoods.DataBean>(getContext(), R.layout.item_return_goods_listview_copy,allDataList) {
                @Override
                protected void convert(final ViewHolder viewHolder, final ReturnGoods.DataBean dataBean, final int faPosition) {
                    viewHolder.setText(R.id.tv_return_goods_num, "退货单号：" + dataBean.getGrno());
                    viewHolder.setText(R.id.tv_state, OrderStatusUtils.getOrderStatus(dataBean.getStatus()));
                    MyListView lvAllReturnGoods = viewHolder.getView(R.id.lv_all_return_goods);
                    // Keeps the nested list from taking focus, so the outer row can still receive
                    // focus and clicks.
                    lvAllReturnGoods.setFocusable(false);
                    final List<ReturnGoods.DataBean.OrdersBean> itemOrders = dataBean.getOrders();
                    // A new inner adapter is built every time a row is bound, including recycled
                    // rows.
                    orderAdapter = new CommonAdapter<ReturnGoods.DataBean.OrdersBean>(getContext(), R.layout.item_return_good_layout_copy, itemOrders) {
                        @Override
                        protected void convert(ViewHolder viewHolder, ReturnGoods.DataBean.OrdersBean item, int position) {
                            SimpleDraweeView ivGoodImage = viewHolder.getView(R.id.iv_goods_image);
                            // Picture paths from the server are appended to a fixed static host.
                            ivGoodImage.setImageURI("http://static.example" + item.getPic());
                            viewHolder.setText(R.id.tv_goods_name, item.getSname());
                            // Prices are masked as *** when the parent record has price_verify
                            // set; otherwise the price string is parsed as a double and rounded by
                            // BigDecimalUtils.
                            if (allDataList.get(faPosition).isPrice_verify()) {
                                viewHolder.setText(R.id.tv_order_price, "***");
                            }else {
                                viewHolder.setText(R.id.tv_order_price, "¥" + BigDecimalUtils.round(Double.parseDouble(item.getPrice())));
                            }
                            viewHolder.setText(R.id.tv_number, "×" + item.getQuantity());
                            // The label on a goods line depends on both the record status (outer
                            // switch) and the goods status (inner switch); for record statuses not
                            // listed here neither tv_state nor tv_reason is set.
                            switch (allDataList.get(faPosition).getStatus()) {
                                // For a completed record, each goods line shows its own outcome:
                                // rejected, completed, revoked or closed, with a reason line for
                                // all but completed.
                                case "600000"://已完成的特殊处理
                                    switch (item.getStatus()) {
                                        case "501000"://已驳回
                                        case "501050"://已驳回
                                            viewHolder.setText(R.id.tv_state, "已驳回");
                                            viewHolder.setVisible(R.id.tv_reason, true);
                                            viewHolder.setText(R.id.tv_reason, "驳回原因：" + item.getRefuse_comnon());
                                            break;
                                        case "600000"://已完成
                                            viewHolder.setText(R.id.tv_state, "已完成");
                                            viewHolder.setVisible(R.id.tv_reason, false);
                                            break;
                                        case "506000"://已撤销
                                            viewHolder.setText(R.id.tv_state, "已撤销");
                                            viewHolder.setVisible(R.id.tv_reason, true);
                                            // An empty revoke reason is shown as none (无).
                                            viewHolder.setText(R.id.tv_reason, "撤销原因：" + ("".equals(item.getRefuse_comnon()) ? "无" : item.getRefuse_comnon()));
                                            break;
                                        case "509000"://关闭
                                            viewHolder.setText(R.id.tv_state, "已关闭");
                                            viewHolder.setVisible(R.id.tv_reason, true);
                                            viewHolder.setText(R.id.tv_reason, "关闭原因：" + item.getRefuse_comnon());
                                            break;
                                        default:
                                            viewHolder.setVisible(R.id.tv_reason, false);
                                            break;
                                    }
                                    break;
                                // Record status 504000 shows the same outcomes as the completed
                                // case, except completed itself, which falls to the default and
                                // only hides the reason.
                                case "504000":
                                    switch (item.getStatus()) {
                                        case "501000"://已驳回
                                        case "501050"://已驳回
                                            viewHolder.setText(R.id.tv_state, "已驳回");
                                            viewHolder.setVisible(R.id.tv_reason, true);
                                            viewHolder.setText(R.id.tv_reason, "驳回原因：" + item.getRefuse_comnon());
                                            break;
                                        case "506000"://已撤销
                                            viewHolder.setText(R.id.tv_state, "已撤销");
                                            viewHolder.setVisible(R.id.tv_reason, true);
                                            viewHolder.setText(R.id.tv_reason, "撤销原因：" + ("".equals(item.getRefuse_comnon()) ? "无" : item.getRefuse_comnon()));
                                            break;
                                        case "509000"://关闭
                                            viewHolder.setText(R.id.tv_state, "已关闭");
                                            viewHolder.setVisible(R.id.tv_reason, true);
                                            viewHolder.setText(R.id.tv_reason, "关闭原因：" + item.getRefuse_comnon());
                                            break;
                                        default:
                                            viewHolder.setVisible(R.id.tv_reason, false);
                                            break;
                                    }
                                    break;
                                // A pending record can hold goods at any stage. Each stage gets
                                // its own label, and approved or returning goods also show the
                                // return deadline from getOff_time. Unknown goods statuses blank
                                // the label.
                                case "500000"://待审核
                                    switch (item.getStatus()) {
                                        case "500000"://待审核
                                            viewHolder.setText(R.id.tv_state, "待审核");
                                            viewHolder.setVisible(R.id.tv_reason, false);
                                            break;
                                        case "501000"://已被驳回
                                        case "501050"://已被驳回
                                            viewHolder.setText(R.id.tv_state, "已驳回");
                                            viewHolder.setVisible(R.id.tv_reason, true);
                                            viewHolder.setText(R.id.tv_reason, "驳回原因：" + item.getRefuse_comnon());
                                            break;
                                        case "505000":
                                        case "504050":
                                            viewHolder.setText(R.id.tv_state, "已收货待检测");
                                            viewHolder.setVisible(R.id.tv_reason, false);
                                            break;
                                        case "502000"://已通过待退货
                                            viewHolder.setText(R.id.tv_state, "已通过待退货");
                                            viewHolder.setVisible(R.id.tv_reason, true);
                                            viewHolder.setText(R.id.tv_reason, "退货截止日期：" + item.getOff_time());
                                            break;
                                        case "503000"://退货中
                                            viewHolder.setText(R.id.tv_state, "退货中");
                                            viewHolder.setVisible(R.id.tv_reason, true);
                                            viewHolder.setText(R.id.tv_reason, "退货截止日期：" + item.getOff_time());
                                            break;
                                        case "509000"://关闭
                                            viewHolder.setText(R.id.tv_state, "已关闭");
                                            viewHolder.setVisible(R.id.tv_reason, true);
                                            viewHolder.setText(R.id.tv_reason, "关闭原因：" + item.getRefuse_comnon());
                                            break;
                                        case "506000"://撤销
                                            viewHolder.setText(R.id.tv_state, "已撤销");
                                            viewHolder.setVisible(R.id.tv_reason, true);
                                            viewHolder.setText(R.id.tv_reason, "撤销原因：" + ("".equals(item.getRefuse_comnon()) ? "无" : item.getRefuse_comnon()));
                                            break;
                                        case "600000":
                                            viewHolder.setText(R.id.tv_state, "已完成");
                                            viewHolder.setVisible(R.id.tv_reason, false);
                                            break;
                                        default:
                                            viewHolder.setVisible(R.id.tv_reason, false);
                                            viewHolder.setText(R.id.tv_state, "");
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                    lvAllReturnGoods.setAdapter(orderAdapter);
                    // Tapping a goods line opens the detail of its parent record, looked up
                    // through the captured row position faPosition.
                    lvAllReturnGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            System.out.println("=========faPosition=========" + faPosition);
                            Intent intent = new Intent(getContext(), ReturnGoodsDetailActivity.class);
                            intent.putExtra("grid",allDataList.get(faPosition).getGrid());
                            startActivity(intent);
                        }
                    });
                }
            };
            lvOrder.setAdapter(adapterReturnAll);
        }
        // Tapping an outer row passes that record's grid as the grid extra to
        // ReturnGoodsDetailActivity.
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ReturnGoodsDetailActivity.class);
                intent.putExtra("grid",allDataList.get(position).getGrid());
                startActivity(intent);
            }
        });
    }

    /**
     * Pull-to-refresh drops the search filter, resets to page 1 and posts message 0, whose reply
     * (what 1) replaces the list.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        etSearch.setText(null);
        name = null;
        refreshType = 1;
        page = 1;
        handler.sendEmptyMessageDelayed(0,1000);
    }

    /**
     * Load-more asks for the next page only while isLoad is true; otherwise it ends the indicator
     * at once, shows a no-more-data toast and returns false.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        refreshType = 2;
        if(isLoad){
            // page is raised before the request is sent; onFailed lowers it again if this fetch
            // fails.
            page += 1;
            handler.sendEmptyMessageDelayed(1,1000);
            return true;
        }else {
            mBGARefreshLayout.endLoadingMore();
            ToastUtil.showShort(getContext(), "没有更多数据了");
            return false;
        }
    }
}
