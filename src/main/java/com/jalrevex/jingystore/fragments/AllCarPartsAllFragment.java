/*
 * Shows a paged list of all car-parts orders, filtered by an optional name typed into the search
 * box. Each user action (pull-to-refresh, load-more, typing, clearing) sets page, refreshType and
 * name, then posts a delayed message to the handler, which calls initData. initData sends an
 * encrypted request whose what code equals refreshType. The HttpListener decrypts and parses the
 * reply, clears the list only for what 1, appends the page, decides whether more pages may exist
 * and rebuilds or refreshes the adapter. allDataList is shared by the listener, the adapter and
 * the click handlers, so initDatas must create it before any reply arrives.
 */
package com.jalrevex.jingystore.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.activity.AllCarPartsDetailActivity;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.LazyFragment;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.AllCarParts;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.MyListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 全车件订单列表（全部状态），支持按名称搜索、下拉刷新和上拉加载更多
 */
public class AllCarPartsAllFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout mBGARefreshLayout;
    private ListView lvOrder;
    private LinearLayout llWithoutOrder;
    /**
     * Whether another page may exist; set from the size of the last page received and checked
     * before load-more advances page.
     */
    private boolean isLoad = true;
    /**
     * Sent as the request's what code: 1 restarts at page one and clears the list on success, and
     * 2 appends the next page and rolls page back on failure.
     */
    private int refreshType = 0;//区分刷新的类型
    /**
     * 1-based page number sent to the server; only load-more increments it.
     */
    private int page = 1;
    /**
     * Orders accumulated across pages; the same list object is handed to the adapter, so clearing
     * or appending to it changes what the list shows after notifyDataSetChanged.
     */
    private List<AllCarParts.DataBean> allDataList;
    private CommonAdapter<AllCarParts.DataBean> adapter;
    private EditText etSearch;
    private ImageView ivDelete;
    /**
     * Search filter sent as the name parameter; null after the search box is cleared or the list
     * is reset.
     */
    private String name;
    //================消息处理====================
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://下拉刷新必须更新数据
                    initData();
                    if (mBGARefreshLayout != null) {
                        mBGARefreshLayout.endRefreshing();
                    }
                    break;
                case 1://加载更多
                    initData();
                    if (mBGARefreshLayout != null) {
                        mBGARefreshLayout.endLoadingMore();
                    }
                    break;
            }
        }
    };

    public static AllCarPartsAllFragment newInstance() {
        AllCarPartsAllFragment fragment = new AllCarPartsAllFragment();
        return fragment;
    }
    //===================================================================================================
    //================================订单列表请求回调====================
    //===================================================================================================
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                case 1:
                case 2:
                    try {
                        System.out.println("=====AllCarPartsAllFragment===" + AES.decrypt(response.get()));
                        // The body is AES-encrypted JSON, so it is decrypted before Gson maps it
                        // onto AllCarParts; any decryption or parsing exception is caught below
                        // and the screen stays as it was.
                        AllCarParts reply = new Gson().fromJson(AES.decrypt(response.get()), AllCarParts.class);
                        if (reply.getCode().equals("OK")) {
                            if (reply.getStatus() == 200) {
                                if (reply.getData() != null){
                                    //只有下拉刷新第一页的时候才需要清空集合
                                    if (what == 1){
                                        allDataList.clear();
                                    }
                                    System.out.println("======dataList======"+reply.getData().size());
                                    //添加数据
                                    allDataList.addAll(reply.getData());
                                    System.out.println("======alldataList======"+allDataList.size());
                                    //判断当前list是否长度大于0 小于的话说明没有数据了
                                    if (allDataList.size() > 0) {
                                        //判断是否可以加载更多
                                        if (reply.getData().size() < 15) {
                                            // Pages hold up to 15 orders: a reply with 9 stops
                                            // further load-more, while one with exactly 15 allows
                                            // another request even if that one comes back empty.
                                            isLoad = false;
                                        } else {
                                            isLoad = true;
                                        }
                                        // Only reached when the combined list is non-empty; an
                                        // empty result shows the no-order placeholder instead.
                                        mBGARefreshLayout.setVisibility(View.VISIBLE);
                                        llWithoutOrder.setVisibility(View.GONE);
                                        //更新配件列表
                                        initAdapter();
                                    } else {
                                        mBGARefreshLayout.setVisibility(View.GONE);
                                        llWithoutOrder.setVisibility(View.VISIBLE);
                                    }
                                }

                            } else {
                                // A rejected load-more puts page back, e.g. page 3 rejected
                                // returns to 2, so the next load-more asks for page 3 again; page
                                // never drops below 1.
                                if (what == 2 && page > 1) page--;
                                ToastUtil.showShort(getContext(), reply.getMessage());
                            }
                        } else {
                            if (what == 2 && page > 1) page--;
                            ToastUtil.showShort(getContext(), reply.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // A network failure gets the same rollback as a rejected reply, but no toast is shown.
            if (what == 2 && page > 1) page--;
        }
    };


    @Override
    protected void initViews() {
        // Clearing the adapter forces initAdapter to build a new one and attach it to the freshly
        // inflated ListView, instead of refreshing an adapter bound to an earlier view.
        adapter = null;
        view = inflater.inflate(R.layout.fragment_order_wait_checked, null);
        lvOrder = (ListView) view.findViewById(R.id.lvOrder);
        llWithoutOrder = (LinearLayout) view.findViewById(R.id.ll_without_order);
        mBGARefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        etSearch.setHint("请输入全车件名称");
        //刷新控件相关设置
        mBGARefreshLayout.setDelegate(this);
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
        initListener();
    }

    private void initListener() {

        // Clearing the search drops the filter and reloads page one after one second. It posts
        // message 1, so the load-more indicator is ended rather than the refresh indicator, while
        // refreshType 1 still makes the reply replace the list.
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText(null);
                name = null;
                page = refreshType = 1;
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //输入内容变化时取搜索名称并从第一页重新请求
                name = etSearch.getText().toString().trim();
                // Each text change posts its own delayed message, so several quick keystrokes each
                // trigger a request using whatever name is current when that message runs.
                page = refreshType =1;
                //延迟1秒去请求数据
                handler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }


    @Override
    protected void initDatas() {
        //首次执行先清空数据
        if (allDataList != null) {
            // Emptying the existing list in place keeps the adapter pointing at the same object; a
            // new list is created only on the first call.
            allDataList.removeAll(allDataList);
        } else {
            allDataList = new ArrayList<>();
        }
        //提供初始数据
        page = refreshType = 1;
        name = null;
        // Starts with page 1, no filter and refreshType 1, so the first reply replaces whatever
        // was in the list.
        initData();
    }

    //请求服务器获取数据
    private void initData() {
        try {
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("page", page);
            paramesJson.put("status", "");
            paramesJson.put("name",name);
            // requestJson fills the shared request object with these parameters under the
            // parts_order_list action; it must run before the request is queued.
            requestJson(request, paramesJson, "parts_order_list");
            // refreshType is passed as the what code, which is how onSucceed chooses between
            // clearing and appending, and how onFailed decides whether to roll page back.
            CallServer.getRequestInstance().add((BaseActivity) getContext(), refreshType, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //更新配件订单列表
    private void initAdapter() {
        if (adapter != null){
            // An existing adapter is pointed at allDataList and redrawn, so each reply changes
            // only the data, not the adapter.
            adapter.setmList(allDataList);
            adapter.notifyDataSetChanged();
        }else {
            adapter = new CommonAdapter<AllCarParts.DataBean>(getContext(), R.layout.item_all_acr_parts, allDataList) {
                @Override
                protected void convert(ViewHolder viewHolder, final AllCarParts.DataBean item, final int faPosition) {
                    // Fills one order row; faPosition is the row's index in allDataList and is
                    // used by the nested click handler.
                    viewHolder.setText(R.id.tv_car_brand, "车型：" + item.getCar_cname());
                    //零件单的状态：11 报价中 12 已报价 13 已购买  14》已失效  15 被驳回  16 已关闭
                    switch (item.getStatus()) {
                        // Statuses 11 and 13 hide the reason/time line, while 12, 14, 15 and 16
                        // show it with the deadline, expiry time or reason. An unlisted status
                        // leaves the status and reason views as a recycled row last set them.
                        case "11"://报价中
                            viewHolder.setText(R.id.tv_status,"报价中");
                            viewHolder.setVisible(R.id.tv_reason_time, false);
                            break;
                        case "12"://已报价
                            viewHolder.setText(R.id.tv_status,"已报价");
                            viewHolder.setVisible(R.id.tv_reason_time, true);
                            viewHolder.setText(R.id.tv_reason_time, "购买截止日期：" + item.getBuy_date());
                            break;
                        case "13"://已购买
                            viewHolder.setText(R.id.tv_status,"已购买");
                            viewHolder.setVisible(R.id.tv_reason_time, false);
                            break;
                        case "15"://被驳回
                            viewHolder.setText(R.id.tv_status,"被驳回");
                            viewHolder.setVisible(R.id.tv_reason_time, true);
                            // A missing reason is shown as 无 rather than the text null.
                            if (item.getReason() == null){
                                viewHolder.setText(R.id.tv_reason_time, "驳回原因：" + "无");
                            }else {
                                viewHolder.setText(R.id.tv_reason_time, "驳回原因：" + item.getReason() );
                            }
                            break;
                        case "16"://已关闭
                            viewHolder.setText(R.id.tv_status,"已关闭");
                            viewHolder.setVisible(R.id.tv_reason_time, true);
                            if (item.getReason() == null){
                                viewHolder.setText(R.id.tv_reason_time, "关闭原因：" + "无");
                            }else {
                                viewHolder.setText(R.id.tv_reason_time, "关闭原因：" + item.getReason() );
                            }
                            break;
                        case "14"://已失效
                            viewHolder.setText(R.id.tv_status,"已失效");
                            viewHolder.setVisible(R.id.tv_reason_time, true);
                            viewHolder.setText(R.id.tv_reason_time, "失效时间：" + item.getExp_date());
                            break;
                    }

                    // Each order row holds a nested list of its parts; a new inner adapter is set
                    // on every bind, so a recycled row shows the current order's parts.
                    MyListView listView = (MyListView) viewHolder.getConvertView().findViewById(R.id.lv_listview);
                    // Keeps the nested list from taking focus away from the outer row.
                    listView.setFocusable(false);
                    listView.setAdapter(new CommonAdapter<AllCarParts.DataBean.ItemsBean>(AllCarPartsAllFragment.this.getContext(),
                            R.layout.item_all_car_parts_inner, item.getItems()) {
                        @Override
                        protected void convert(ViewHolder viewHolder, AllCarParts.DataBean.ItemsBean item, int position) {
                            viewHolder.setText(R.id.tv_name,item.getParts_name());
                            // Part numbers that are null or empty both display as 无.
                            if (item.getParts_num() == null || "".equals(item.getParts_num())){
                                viewHolder.setText(R.id.tv_parts_num, "零件号：" + "无");
                            }else {
                                viewHolder.setText(R.id.tv_parts_num, "零件号：" + item.getParts_num());
                            }
                            viewHolder.setText(R.id.tv_number, "数量：" + "×  " +item.getQuantity());
                        }
                    });

                    // Tapping a part opens the parent order's details, found through faPosition
                    // because position here indexes the parts, not the orders.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            Intent intent  = new Intent(AllCarPartsAllFragment.this.getContext(), AllCarPartsDetailActivity.class);
                            intent.putExtra("oid", allDataList.get(faPosition).getOrder_id());
                            startActivity(intent);
                        }
                    });

                }
            };
            lvOrder.setAdapter(adapter);
        }

        // The outer click listener is registered again on every update; it uses the row id as the
        // index into allDataList to get the order id for the detail screen.
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), AllCarPartsDetailActivity.class);
                intent.putExtra("oid", allDataList.get((int) id).getOrder_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh clears the search text and filter, then reloads page one after a
        // one-second delay; the reply replaces the list because refreshType is 1.
        etSearch.setText(null);
        name = null;
        refreshType = 1;
        page = 1;
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        refreshType = 2;
        // Returning true tells the refresh layout a load is in progress; when isLoad is false, the
        // indicator is ended at once, a toast is shown and false is returned.
        if (isLoad) {
            // page is advanced before the request is sent; if the request fails or is rejected,
            // the listener moves it back.
            page++;
            handler.sendEmptyMessageDelayed(1, 1000);
            return true;
        } else {
            mBGARefreshLayout.endLoadingMore();
            ToastUtil.showShort(getContext(), "没有更多数据了");
            return false;
        }
    }
}
