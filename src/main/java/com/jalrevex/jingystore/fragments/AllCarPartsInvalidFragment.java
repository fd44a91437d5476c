/*
 * Shows a searchable, paged list of car-parts orders requested with status "14". Each row lists
 * its parts in a nested list and opens a detail screen on tap. Setup, search input and the
 * pull-to-refresh callbacks only set name, page and refreshType and then post delayed messages to
 * the handler. The handler sends the request, and refreshType comes back as the request's what
 * value in httpListener, which parses the reply, merges it into allDataList and posts message 1000
 * to build or refresh the adapter. page, name, refreshType, isLoad and allDataList are shared by
 * all these paths, so a request reads whatever values they hold when the delayed message fires.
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

public class AllCarPartsInvalidFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private final String TAG = getClass().getSimpleName();
    private List<AllCarParts.DataBean> allDataList;
    private BGARefreshLayout mBGARefreshLayout;
    /**
     * Whether a pull-up may fetch another page; cleared once a reply brings fewer than 15 items.
     */
    private boolean isLoad = true;
    private int refreshType = 0; // 0 刚进 1刷新 2加载
    /**
     * 1-based page number sent with each request; reset to 1 by search, clear and pull-down.
     */
    private int page = 1;
    private LinearLayout llWithoutOrder;
    private ImageView ivDelete;
    private ListView lvOrder;
    private CommonAdapter<AllCarParts.DataBean> adapter;
    private EditText etSearch;
    /**
     * Current search text sent as the request's name; null means no filter.
     */
    private String name;
    /**
     * 通过工厂方法来获取fragment实例
     *
     */
    public static AllCarPartsInvalidFragment newInstance() {
        AllCarPartsInvalidFragment fragment = new AllCarPartsInvalidFragment();

        return fragment;
    }

    @Override
    protected void initViews() {
        System.out.println("=====first=55===");
        // Cleared so that a freshly inflated view gets a new adapter bound to its own lvOrder when
        // message 1000 arrives, rather than an existing adapter being updated.
        adapter = null;
        view = inflater.inflate(R.layout.fragment_order_wait_checked, null);
        lvOrder = (ListView) view.findViewById(R.id.lvOrder);
        llWithoutOrder = (LinearLayout) view.findViewById(R.id.ll_without_order);
        mBGARefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        etSearch.setHint("请输入全车件名称");

        //设置刷新和加载更多默认样式
        mBGARefreshLayout.setDelegate(this);
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
        initListener();
    }

    private void initListener() {
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText(null);
                name = null;
                // Chained assignment: page becomes 1 and refreshType takes that value, so the
                // reply replaces the list instead of appending to it.
                refreshType =page= 1;
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke queues its own delayed message 0 one second later, and pending
                // ones are not removed, so fast typing can send several requests, each reading the
                // name current when it fires.
                name = etSearch.getText().toString().trim();
                refreshType = page = 1;
                handler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    @Override
    protected void initDatas() {
        // removeAll with itself empties the list in place, keeping the same instance the adapter
        // holds.
        if (allDataList != null) {
            allDataList.removeAll(allDataList);
        } else {
            allDataList = new ArrayList<>();
        }
        page = 1;
        initData();
    }

    private void initData() {
        try {
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("page", page);
            paramesJson.put("status","14");
            // When name is null, org.json's put removes the key, so the request carries no name
            // filter.
            paramesJson.put("name", name);
            requestJson(request, paramesJson, "parts_order_list");
            // refreshType is passed as the request's what code, which onSucceed and onFailed later
            // switch on; the host must be a BaseActivity, or the cast throws and the catch only
            // prints it.
            CallServer.getRequestInstance().add(((BaseActivity) getContext()), refreshType, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            // Cases 0, 1 and 2 fall through to one handler; only what == 1 clears old rows first,
            // so a first load and a load-more both append.
            switch (what) {

                case 0:

                case 1:

                case 2:
                    try {
                        LogUtil.i("=====AllCarPartsInvalidFragment===" + AES.decrypt(response.get()));
                        Gson gson = new Gson();
                        // The body is AES-decrypted before Gson maps it onto AllCarParts; any
                        // decrypt or parse failure lands in the catch and leaves the view
                        // unchanged.
                        AllCarParts allCarParts = gson.fromJson(AES.decrypt(response.get()), AllCarParts.class);
                        // A reply must have code OK and status 200 to be used; otherwise its
                        // message is toasted and the list stays as it was. Null data changes
                        // nothing either.
                        if (allCarParts.getCode().equals("OK")) {
                            if (allCarParts.getStatus() == 200) {
                                if (allCarParts.getData() != null) {
                                    if (what == 1) {
                                        allDataList.clear();
                                    }
                                    System.out.println("======dataList======" + allCarParts.getData().size());
                                    allDataList.addAll(allCarParts.getData());
                                    System.out.println("======alldataList======" + allDataList.size());
                                    if (allDataList.size() > 0) {
                                        // Pages hold 15 rows: a reply of 15 keeps loading enabled,
                                        // so the next pull-up asks for page 2, while a reply of 7
                                        // stops it, and the next pull-up only shows the no-more
                                        // toast.
                                        if (allCarParts.getData().size() < 15) {
                                            isLoad = false;
                                        } else {
                                            isLoad = true;
                                        }
                                        mBGARefreshLayout.setVisibility(View.VISIBLE);
                                        llWithoutOrder.setVisibility(View.GONE);
                                        // Adapter work is posted to the handler rather than done
                                        // here.
                                        handler.sendEmptyMessage(1000);
                                    } else {
                                        // With no rows at all, the empty-state layout replaces the
                                        // refresh layout.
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
            // Only a failed load-more undoes the increment, and page 1 is never lowered to 0.
            if (what == 2 && page > 1) {
                page--;
            }
        }
    };
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Messages 0 and 1 both send the request at once and then close the pull-down or
                // pull-up indicator without waiting for the reply.
                case 0:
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
                case 1000:
                    // An existing adapter gets the same list reference again and is told to
                    // redraw.
                    if (adapter != null) {
                        adapter.setmList(allDataList);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new CommonAdapter<AllCarParts.DataBean>(getContext(), R.layout.item_all_acr_parts, allDataList) {
                            // mPosition is captured by the nested click listener below, so a tap
                            // anywhere in a row's parts list opens that row's order.
                            @Override
                            protected void convert(ViewHolder viewHolder, AllCarParts.DataBean item, final  int mPosition) {
                                viewHolder.setText(R.id.tv_car_brand, "车型：" + item.getCar_cname());
                                viewHolder.setText(R.id.tv_status, "已失效");
                                viewHolder.setVisible(R.id.tv_reason_time,true);
                                viewHolder.setText(R.id.tv_reason_time, "失效时间：" + item.getExp_date());
                                MyListView listView = (MyListView) viewHolder.getConvertView().findViewById(R.id.lv_listview);
                                // Keeps the nested list from taking focus, so taps on the outer
                                // row still reach lvOrder's click listener.
                                listView.setFocusable(false);
                                listView.setAdapter(new CommonAdapter<AllCarParts.DataBean.ItemsBean>
                                        (getContext(), R.layout.item_all_car_parts_inner, item.getItems()) {
                                    @Override
                                    protected void convert(ViewHolder viewHolder, AllCarParts.DataBean.ItemsBean item, int position) {
                                        viewHolder.setText(R.id.tv_name, item.getParts_name());
                                        // A null or empty part number is shown as none.
                                        if (item.getParts_num() != null && !"".equals(item.getParts_num())) {
                                            viewHolder.setText(R.id.tv_parts_num, "零件号：" + item.getParts_num());
                                        } else {
                                            viewHolder.setText(R.id.tv_parts_num, "零件号：无" );
                                        }

                                        viewHolder.setText(R.id.tv_number, "数量：x " + item.getQuantity());
                                    }
                                });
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
                    // The row click listener is set again on every 1000 message, replacing the
                    // previous one.
                    lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getContext(), AllCarPartsDetailActivity.class);
                            intent.putExtra("oid", allDataList.get((int) id).getOrder_id());//(int)id=position
                            startActivity(intent);
                        }
                    });
                    break;
            }
        }
    };
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down clears the search box and filter, so refreshing always reloads the unfiltered
        // first page.
        etSearch.setText(null);
        name = null;
        refreshType = 1;
        page = 1;
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Set even when no request follows.
        refreshType = 2;
        if (isLoad) {
            // Page advances before the request is sent. onFailed rolls it back if the request
            // fails.
            page++;
            handler.sendEmptyMessageDelayed(1, 1000);
            return true;
        } else {
            // When the last reply was short, the indicator is closed at once and false is returned
            // without sending a request.
            mBGARefreshLayout.endLoadingMore();
            ToastUtil.showShort(getContext(), "没有更多数据了");
            return false;
        }
    }

}
