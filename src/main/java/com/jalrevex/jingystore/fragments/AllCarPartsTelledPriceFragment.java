/*
 * Shows a paged, searchable list of quoted parts orders and opens an order's detail screen when
 * one is tapped. Search edits, the clear button and pull-to-refresh all reset to page 1 and post
 * message 0 to the handler, while load-more advances the page and posts message 1. One second
 * later the handler calls initData, which sends the request tagged with the current refreshType.
 * The response listener decrypts and parses the body, replaces or appends to allDataList, updates
 * isLoad, and rebinds the adapter or shows the empty view. page, name, refreshType and isLoad are
 * shared across these callbacks and must be set before the delayed message fires.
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
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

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

public class AllCarPartsTelledPriceFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private final String TAG = getClass().getSimpleName();
    /**
     * Search text sent as the name request parameter; it is null after the clear button or a
     * pull-to-refresh.
     */
    private String name;
    private ListView lvOrder;
    private LinearLayout llWithoutOrder;
    //刷新控件的变量声明
    private BGARefreshLayout mBGARefreshLayout;
    /**
     * Also used as the request id, so onSucceed clears the list only for 1 and onFailed steps back
     * only for 2; it starts at 0, which appends without clearing.
     */
    private int refreshType = 0;   // 刷新类型:1是下拉刷新 2是上拉加载更多
    private EditText etSearch;
    private ImageView ivDelete;
    /**
     * Recomputed from the size of each successful page, so a short page stops further loading.
     */
    private boolean isLoad = true; //是否可以加载更多
    /**
     * Starts at 1 and is reset to 1 by every search, clear or refresh; only load-more raises it.
     */
    private int page = 1; //加载页码
    private CommonAdapter<AllCarParts.DataBean> adapter;
    /**
     * Rows gathered across pages; the adapter and both click listeners index into it, so it must
     * match what the list shows.
     */
    private List<AllCarParts.DataBean> allDataList;
    public static AllCarPartsTelledPriceFragment newInstance() {
        AllCarPartsTelledPriceFragment fragment = new AllCarPartsTelledPriceFragment();
        return fragment;
    }

    @Override
    protected void initViews() {
        System.out.println("=====first=33===");
        // Reset so setAdapterData attaches a new adapter to the freshly inflated lvOrder instead
        // of only updating an old one.
        adapter=null;
        view = inflater.inflate(R.layout.fragment_order_wait_checked, null);
        lvOrder = (ListView) view.findViewById(R.id.lvOrder);
        llWithoutOrder = (LinearLayout) view.findViewById(R.id.ll_without_order);
        mBGARefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        etSearch.setHint("请输入全车件名称");
        mBGARefreshLayout.setDelegate(this);
        // 为BGARefreshLayout 设置代理
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        BGARefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);
        initListener();
    }

    /**
     * Both listeners set page and refreshType to 1, so the reload they queue replaces the list
     * rather than appending.
     */
    private void initListener() {

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires onTextChanged, which sets name to an empty string
                // and queues a reload; name is then set to null here, so both queued reloads send
                // null.
                etSearch.setText(null);
                name = null;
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
                // Every keystroke queues its own reload one second later; each reads name only
                // when it fires, so all of them send the latest text.
                name = etSearch.getText().toString().trim();
                page = refreshType = 1;
                handler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Empties or creates the list and restarts at page 1 without touching refreshType, so the
     * first load goes out with id 0 and appends to the now-empty list.
     */
    @Override
    protected void initDatas() {
        if(allDataList!=null){
            allDataList.removeAll(allDataList);
        }else {
            allDataList = new ArrayList<>();
        }
        page = 1;
        initData();
    }

    /**
     * Builds the parameters from the current page and name; putting a null name into the
     * JSONObject removes that key, so an unfiltered request omits it.
     */
    private void initData() {
        try {
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("page", page);
            paramesJson.put("status", "12");
            paramesJson.put("name", name);
            requestJson(request, paramesJson, "parts_order_list");
            // The context has to be a BaseActivity for this cast to succeed; the request id carries
            // this request's refreshType, which onSucceed reads back.
            CallServer.getRequestInstance().add((BaseActivity) getContext(), refreshType, request, httpListener, false, true);
        } catch (Exception e) {
            // A failure here is only printed and no request is sent, yet the handler still ends
            // the refresh indicator.
            e.printStackTrace();
        }
    }

    /**
     * Builds the adapter once, later only swapping in the list and notifying; each order row holds
     * a nested MyListView with one line per part.
     */
    private void setAdapterData() {
        if (adapter != null) {
            adapter.setmList(allDataList);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new CommonAdapter<AllCarParts.DataBean>(getContext(), R.layout.item_all_acr_parts, allDataList) {
                @Override
                protected void convert(ViewHolder viewHolder, AllCarParts.DataBean item, final int mPosition) {
                    viewHolder.setText(R.id.tv_car_brand, "车型：" + item.getCar_cname());
                    viewHolder.setText(R.id.tv_status, "已报价");
                    viewHolder.setVisible(R.id.tv_reason_time, true);
                    viewHolder.setText(R.id.tv_reason_time, "购买截止日期："+item.getBuy_date());
                    final MyListView listView = (MyListView) viewHolder.getConvertView().findViewById(R.id.lv_listview);
                    listView.setFocusable(false);
                    // A new inner adapter is built on every bind from this order's own item list.
                    listView.setAdapter(new CommonAdapter<AllCarParts.DataBean.ItemsBean>(AllCarPartsTelledPriceFragment.this.getContext(), R.layout.item_all_car_parts_inner, item.getItems()) {

                        @Override
                        protected void convert(ViewHolder viewHolder, AllCarParts.DataBean.ItemsBean item, int position) {
                            viewHolder.setText(R.id.tv_name, item.getParts_name());
                            // A null or empty part number shows a placeholder rather than the text
                            // null.
                            if (item.getParts_num() == null || "".equals(item.getParts_num())) {
                                viewHolder.setText(R.id.tv_parts_num, "零件号：无");
                            } else {
                                viewHolder.setText(R.id.tv_parts_num, "零件号：" + item.getParts_num());
                            }
                            viewHolder.setText(R.id.tv_number, "数量：x " + item.getQuantity());
                        }
                    });
                    // Tapping any part line opens the enclosing order, using the outer position
                    // mPosition captured in this bind.
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(AllCarPartsTelledPriceFragment.this.getContext(), AllCarPartsDetailActivity.class);
                            intent.putExtra("oid", allDataList.get(mPosition).getOrder_id());
                            AllCarPartsTelledPriceFragment.this.startActivity(intent);
                        }
                    });
                }
            };
            lvOrder.setAdapter(adapter);
        }
        // Reattached on every call; the row id, cast to int, is used as the index into allDataList
        // to find the order id.
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int mPosition, long id) {
                Intent intent = new Intent(getContext(), AllCarPartsDetailActivity.class);
                intent.putExtra("oid", allDataList.get((int) id).getOrder_id());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        etSearch.setText(null);
        name = null;
        refreshType = 1;
        page = 1;
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        refreshType = 2;
        if (isLoad) {
            // The page advances before the request is sent; onFailed steps it back if the
            // load-more request fails.
            page++;
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            mBGARefreshLayout.endLoadingMore();
            ToastUtil.showShort(getContext(), "没有更多数据了");
            // Returning false tells the layout that no loading starts.
            return false;
        }
        return true;
    }

    /**
     * Runs the delayed reloads on the looper of the thread that created the fragment; each case
     * ends its indicator right after initData returns, not when the response arrives.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 0:
                    initData();
                    if (mBGARefreshLayout != null)
                        mBGARefreshLayout.endRefreshing();
                    break;
                case 1:
                    initData();
                    if (mBGARefreshLayout != null)
                        mBGARefreshLayout.endLoadingMore();
                    break;
            }
        }
    };

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            // These ids are the refreshType values this fragment sends with each request.
            switch (what) {
                case 0:
                case 1:
                case 2:
                    try {
                        LogUtil.i("=====OrderWaitChecked===" + AES.decrypt(response.get()));
                        AllCarParts allCarParts = new Gson().fromJson(AES.decrypt(response.get()), AllCarParts.class);
                        // A null code, a null response or bad JSON throws inside the try and is
                        // only printed, leaving the list and views unchanged.
                        if (allCarParts.getCode().equals("OK")) {
                            if (allCarParts.getStatus() == 200) {
                                // A null data field changes nothing: the list is neither cleared
                                // nor shown as empty.
                                if (allCarParts.getData() != null) {
                                    // Only a refresh or search response (id 1) replaces the list;
                                    // ids 0 and 2 append.
                                    if (what == 1) {
                                        allDataList.clear();
                                    }
                                    System.out.println("======dataList======" + allCarParts.getData().size());
                                    allDataList.addAll(allCarParts.getData());
                                    System.out.println("======alldataList======" + allDataList.size());
                                    if(allDataList.size()>0){
                                        // 15 rows count as a full page: 15 new rows keep load-more
                                        // on, while 14 or fewer turn it off.
                                        if (allCarParts.getData().size() < 15) {
                                            isLoad = false;
                                        } else {
                                            isLoad = true;
                                        }
                                        mBGARefreshLayout.setVisibility(View.VISIBLE);
                                        llWithoutOrder.setVisibility(View.GONE);
                                        setAdapterData();
                                    }else {
                                        // An empty list after the merge hides the refresh layout
                                        // and shows the empty view.
                                        llWithoutOrder.setVisibility(View.VISIBLE);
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
            // Failed initial loads and refreshes leave page alone, since it is already 1 for them.
            if (what == 2 && page > 1) {
                page--;
            }
        }
    };
}
