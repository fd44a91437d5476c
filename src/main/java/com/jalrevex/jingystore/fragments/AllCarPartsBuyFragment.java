/*
 * Shows the user's purchased whole-car-parts orders (status "13") in a searchable list with
 * pull-to-refresh and paging. initDatas empties allDataList and calls initData, which queues a
 * request with id 0. httpListener decrypts the reply with AES, parses it with Gson, and merges it
 * into allDataList according to refreshType. It then posts message 1000, and the handler binds the
 * list to the adapter. Search edits, the delete button and pull-down set page and refreshType and
 * post message 0. Load-more increments page and posts message 1. Both messages refetch after a
 * one-second delay.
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
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.MyListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 全车件已购买的界面
 */

public class AllCarPartsBuyFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private final String TAG = getClass().getSimpleName();
    /**
     * Holds the orders from every page loaded so far. Row positions in both click listeners index
     * into it, so it must stay in the same order as the adapter's rows.
     */
    private List<AllCarParts.DataBean> allDataList;
    private LinearLayout ll_without_order;
    private BGARefreshLayout mBGARefreshLayout;
    /**
     * Tells whether another page may exist. It becomes false when the last page returned fewer
     * than 15 items: a page of 15 keeps it true, a page of 9 turns it off.
     */
    private boolean isLoad = true;
    /**
     * 0 is the first load, 1 is a reset (refresh, search or clear), and 2 is load-more. Only 1
     * clears the list before new items are added.
     */
    private int refreshType = 0;
    /**
     * One-based page number, sent as the "page" parameter.
     */
    private int page = 1;
    private EditText etSearch;
    private ImageView ivDelete;
    /**
     * Search keyword, sent as "name". It is null after a clear or a pull-down.
     */
    private String name;
    private CommonAdapter<AllCarParts.DataBean> adapter;

    private HttpListener<String> httpListener = new HttpListener<String>(){
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        LogUtil.i("=====AllCarPartsBuyFragment===" + AES.decrypt(response.get()));
                        // The response body is AES-decrypted and then mapped onto AllCarParts by
                        // Gson. Any parse error or null code is caught below, leaving the list and
                        // views unchanged.
                        AllCarParts allCarParts = new Gson().fromJson(AES.decrypt(response.get()), AllCarParts.class);
                        // A reply counts as success only when the code is "OK" and the status is
                        // 200. Otherwise the server's message is shown as a toast.
                        if (allCarParts.getCode().equals("OK")) {
                            if (allCarParts.getStatus() == 200) {
                                //正常处理
                                if (allCarParts.getData() != null) {
                                    // A reset replaces the list, while load-more appends to it.
                                    // Two full pages of 15 give 30 entries.
                                    if (refreshType == 1) {
                                        allDataList.clear();
                                    }
                                    System.out.println("======dataList======" + allCarParts.getData().size());
                                    allDataList.addAll(allCarParts.getData());
                                    System.out.println("======alldataList======" + allDataList.size());
                                    // This tests the whole list, not the new page, so an empty
                                    // load-more page still leaves the earlier rows visible.
                                    if (allDataList.size() > 0) {
                                        if (allCarParts.getData().size() < 15) {
                                            isLoad = false;
                                        } else {
                                            isLoad = true;
                                        }
                                        mBGARefreshLayout.setVisibility(View.VISIBLE);
                                        ll_without_order.setVisibility(View.GONE);
                                        // The adapter update goes through the handler as message
                                        // 1000.
                                        handler.sendEmptyMessage(1000);
                                    } else {
                                        // The empty-state layout replaces the refresh layout only
                                        // when no orders remain at all.
                                        ll_without_order.setVisibility(View.VISIBLE);
                                        mBGARefreshLayout.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                ToastUtil.showShort(getContext(), allCarParts.getMessage());
                            }
                        } else {
                            ToastUtil.showShort(getContext(), allCarParts.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

        }
    };

    private ListView lvOrder;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The indicator is ended right after the request is queued, not when the
                    // response arrives.
                    initData();
                    if (mBGARefreshLayout != null) {
                        mBGARefreshLayout.endRefreshing();
                    }
                    break;
                case 1:
                    initData();
                    if (mBGARefreshLayout != null) {
                        mBGARefreshLayout.endLoadingMore();
                    }
                    break;
                case 1000: //设置数据
                    // On later loads the existing adapter gets the list again and is notified of
                    // the change.
                    if (adapter != null) {
                        adapter.setmList(allDataList);
                        adapter.notifyDataSetChanged();
                    } else {
                        // Each outer row shows the car model and a nested MyListView that lists
                        // that order's part items.
                        adapter = new CommonAdapter<AllCarParts.DataBean>(getContext(), R.layout.item_all_acr_parts, allDataList) {
                            @Override
                            protected void convert(ViewHolder viewHolder, AllCarParts.DataBean item, final int mPosition) {
                                viewHolder.setText(R.id.tv_car_brand, "车型：" + item.getCar_cname());
                                viewHolder.setText(R.id.tv_status, "已购买");
                                final MyListView listView = (MyListView) viewHolder.getConvertView().findViewById(R.id.lv_listview);
                                // This keeps the inner list from taking focus, so the outer row
                                // can still receive clicks.
                                listView.setFocusable(false);
                                // A fresh inner adapter is set on every bind, because a recycled
                                // row view may now show a different order.
                                listView.setAdapter(new CommonAdapter<AllCarParts.DataBean.ItemsBean>(getContext(), R.layout.item_all_car_parts_inner, item.getItems()) {
                                    @Override
                                    protected void convert(ViewHolder viewHolder, AllCarParts.DataBean.ItemsBean item, int position) {
                                        viewHolder.setText(R.id.tv_name, item.getParts_name());
                                        // When the part number is null or empty, the row shows
                                        // "none" (无) instead.
                                        if (item.getParts_num() != null && !"".equals(item.getParts_num())) {
                                            viewHolder.setText(R.id.tv_parts_num, "零件号：" + item.getParts_num());
                                        } else {
                                            viewHolder.setText(R.id.tv_parts_num, "零件号：无");
                                        }
                                        viewHolder.setText(R.id.tv_number, "数量：x " + item.getQuantity());
                                    }
                                });
                                // A tap on any inner part opens the enclosing order's detail,
                                // using the outer mPosition rather than the inner position.
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(getContext(), AllCarPartsDetailActivity.class);
                                        intent.putExtra("oid", allDataList.get(mPosition).getOrder_id());
                                        startActivity(intent);
                                    }
                                });
                            }
                        };
                        lvOrder.setAdapter(adapter);
                    }
                    // The listener is set again on every message 1000. It casts the row id to an
                    // index into allDataList, so it relies on the adapter's ids matching row
                    // positions.
                    lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getContext(), AllCarPartsDetailActivity.class);
                            intent.putExtra("oid", allDataList.get((int) id).getOrder_id());
                            startActivity(intent);
                        }
                    });
                    break;
            }
        }
    };

    public static AllCarPartsBuyFragment newInstance(){
        AllCarPartsBuyFragment fragment = new AllCarPartsBuyFragment();
        return fragment;
    }

    @Override
    protected void initViews() {
        System.out.println("=====first=44===");
        // Clearing the adapter ensures that, after the layout is inflated again, a new adapter is
        // attached to the new lvOrder.
        adapter = null;
        view = inflater.inflate(R.layout.fragment_order_wait_checked, null);
        lvOrder = (ListView) view.findViewById(R.id.lvOrder);
        ll_without_order = (LinearLayout) view.findViewById(R.id.ll_without_order);
        mBGARefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        etSearch.setHint("请输入全车件名称");
        mBGARefreshLayout.setDelegate(this);
        // The true flag enables load-more in the BGA refresh header, so
        // onBGARefreshLayoutBeginLoadingMore can fire.
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        mBGARefreshLayout.setRefreshViewHolder(viewHolder);
        // This must run after etSearch and ivDelete have been looked up.
        initListener();
    }

    private void initListener() {
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText(null) also fires the text watcher below, which posts its own message 0.
                etSearch.setText(null);
                name = null;
                // The chained assignment sets both page and refreshType to 1.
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
                // The keyword is trimmed, so input made only of spaces is sent as an empty string
                // rather than null.
                name = etSearch.getText().toString().trim();
                page = refreshType = 1;
                // Earlier delayed messages are not removed, so typing three characters queues
                // three separate fetches.
                handler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initDatas() {
        if (allDataList != null) {
            // Removing all of the list's own elements empties it in place, so the adapter can keep
            // the same list reference.
            allDataList.removeAll(allDataList);
        } else {
            allDataList = new ArrayList<AllCarParts.DataBean>();
        }
        initData();
    }

    /**
     * Builds the parameters page, status "13" and name, then queues the request under id 0, which
     * httpListener's case 0 handles. Putting a null name into org.json's JSONObject removes that
     * key, so no name is sent.
     */
    private void initData(){
        try {
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("page", page);
            paramesJson.put("status", "13");
            paramesJson.put("name", name);
            requestJson(request, paramesJson, "parts_order_list");
            // The host context is cast to BaseActivity. Any other host throws, and the catch below
            // only prints the error.
            CallServer.getRequestInstance().add((BaseActivity) getContext(), 0, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down drops the search keyword and reloads from page 1. This setText also triggers
        // the watcher, which posts a second message 0.
        etSearch.setText(null);
        name = null;
        refreshType = 1;
        page = 1;
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        refreshType = 2; //加载更多
        if (isLoad) {
            page = page + 1;
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            // With no further pages, the indicator is ended at once, a "no more data" toast
            // appears, and false tells the layout not to load.
            mBGARefreshLayout.endLoadingMore();
            ToastUtil.showShort(getContext(), "没有更多数据了");
            return false;
        }
        return true;
    }
}
