/*
 * Shows a paged, searchable list of all-car-parts orders fetched with status 11, each row holding
 * a nested list of that order's parts. Pull-to-refresh, load-more and search edits set page and
 * refreshType, then post a delayed message to handler, which calls initData. initData sends a JSON
 * request tagged with refreshType as its what code. httpListener decrypts and parses the reply,
 * merges it into allDataList and posts message 1000, on which handler builds or refreshes the
 * adapter. refreshType decides whether a reply replaces the list (1) or is appended (0, 2), and
 * isLoad, set from each non-empty reply, gates further load-more.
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

public class AllCarPartsTellingPriceFragment extends LazyFragment implements
        BGARefreshLayout.BGARefreshLayoutDelegate {

    private final String TAG = getClass().getSimpleName();
    private ListView lvOrder;
    private LinearLayout llWithoutOrder;
    /**
     * Whether another page may exist; starts true, is reset after each non-empty reply, and
     * load-more stops when it is false.
     */
    private boolean isLoad = true;
    private BGARefreshLayout mBGARefreshLayout;
    /**
     * Becomes the request's what code: 0 for the first load, 1 for refresh or search (the reply
     * replaces the list), 2 for load more (the reply is appended).
     */
    private int refreshType = 0;
    /**
     * 1-based page number sent with each request; reset to 1 on refresh and search, raised on load
     * more and lowered again if that request fails.
     */
    private int page = 1;
    private EditText etSearch;
    private ImageView ivDelete;
    /**
     * Search text sent as the name filter; null when the search is cleared.
     */
    private String name;
    public static AllCarPartsTellingPriceFragment newInstance() {
        AllCarPartsTellingPriceFragment newFragment = new AllCarPartsTellingPriceFragment();
        return newFragment;
    }
    @Override
    protected void initViews() {
        System.out.println("=====first=22===");
        // Dropping the adapter makes the next 1000 message build a new one and bind it to the
        // freshly inflated lvOrder.
        adapter = null;
        view = inflater.inflate(R.layout.fragment_order_wait_checked, null);
        lvOrder = (ListView) view.findViewById(R.id.lvOrder);
        llWithoutOrder = (LinearLayout) view.findViewById(R.id.ll_without_order);
        mBGARefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        etSearch.setHint("请输入全车件名称");

        mBGARefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);
        initListener();
    }

    private void initListener() {
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText(null);
                name=null;
              // Setting both to 1 makes the reply replace the list from the first page.
              // setText(null) above also runs the text watcher, so name is set back to null after
              // it.
              page=refreshType=1;
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change queues its own reload one second later; initData reads name
                // when the message runs, so requests send the text current at that moment.
                name=etSearch.getText().toString().trim();
                page=refreshType=1;
                handler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initDatas() {
        // refreshType is left unchanged here, so the list is emptied directly instead of relying
        // on the reply to clear it.
        if (allDataList != null) {
            allDataList.removeAll(allDataList);
        } else {
            allDataList = new ArrayList<AllCarParts.DataBean>();
        }
        page = 1;
        initData(false);
    }

    /**
     * Reads page, name and refreshType from the fields at call time; ishow is passed through to
     * CallServer. org.json's put removes the key when the value is null, so an unfiltered request
     * carries only page and status.
     */
    private void initData(boolean ishow) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("page", page);
            jsonObject.put("status", "11");
            jsonObject.put("name",name);
            requestJson(request, jsonObject, "parts_order_list");
            // The request is tagged with its refreshType as what, which the success listener reads
            // back.
            CallServer.getRequestInstance().add((BaseActivity) getContext(), refreshType, request, httpListener, false, ishow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private List<AllCarParts.DataBean> allDataList;
    /**
     * Handles replies whose what is 0, 1 or 2; any other code is ignored.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                case 1:
                case 2:
                    try {
                        LogUtil.i("=====AllCarPartsTellingPriceFragment===" + AES.decrypt(response.get()));
                        // The body is AES-encrypted; a decrypt or parse failure lands in the catch
                        // and leaves the list and views as they were.
                        String json = AES.decrypt(response.get());
                        Gson gson = new Gson();
                        AllCarParts allCarParts = gson.fromJson(json, AllCarParts.class);
                        // A reply is used only when code is "OK" and status is 200; otherwise its
                        // message is shown as a toast. A null data field changes nothing.
                        if (allCarParts.getCode().equals("OK")) {
                            if (allCarParts.getStatus() == 200) {
                                if (allCarParts.getData() != null) {
                                    // A refresh or search (what 1) replaces the list; first loads
                                    // and load-more pages are appended.
                                    if (what == 1) {
                                        allDataList.clear();
                                    }
                                    System.out.println("======dataList======" + allCarParts.getData().size());
                                    allDataList.addAll(allCarParts.getData());
                                    System.out.println("======alldataList======" + allDataList.size());
                                    // Checked on the whole list, so an empty load-more page after
                                    // earlier data still shows the list. Example: page 2 returns
                                    // 15 items and isLoad stays true; page 3 returns 4 and isLoad
                                    // becomes false. If the whole list is empty, isLoad is left as
                                    // it was.
                                    if (allDataList.size() > 0) {

                                        // a page with fewer than 15 items is the last one
                                        if (allCarParts.getData().size() < 15) {
                                            isLoad = false;
                                        } else {
                                            isLoad = true;
                                        }
                                        mBGARefreshLayout.setVisibility(View.VISIBLE);
                                        llWithoutOrder.setVisibility(View.GONE);
                                        // Adapter work is left to message 1000 in handler.
                                        handler.sendEmptyMessage(1000);
                                    } else {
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
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Only a failed load more (what 2) undoes its page++. Example: page 3 fails, page
            // returns to 2, and the next load more asks for 3 again. The page > 1 check keeps page
            // at least 1.
            if (what == 2 && page > 1) {
                page--;
            }
        }
    };

    // 0 and 2 reload and end refreshing, 1 reloads and ends loading more, 1000 shows the list
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // endRefreshing runs right after the request is queued, not when its reply
                    // arrives.
                    initData(false);
                    if (mBGARefreshLayout != null) {
                        mBGARefreshLayout.endRefreshing();
                    }
                    break;
                case 1:
                    initData(false);
                    if (mBGARefreshLayout != null) {
                        mBGARefreshLayout.endLoadingMore();
                    }
                    break;
                case 2:
                    initData(true);
                    if (mBGARefreshLayout != null) {
                        mBGARefreshLayout.endRefreshing();
                    }
                    break;
                case 1000:
                    // An existing adapter is given the current list and redrawn. Otherwise a
                    // two-level adapter is built: each order row shows its car model and a nested
                    // list of its parts.
                    if (adapter != null) {
                        adapter.setmList(allDataList);
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new CommonAdapter<AllCarParts.DataBean>(getContext(), R.layout.item_all_acr_parts, allDataList) {
                            @Override
                            protected void convert(ViewHolder viewHolder, final AllCarParts.DataBean item, final int mPosition) {
                                viewHolder.setText(R.id.tv_car_brand, "车型：" + item.getCar_cname());
                                viewHolder.setText(R.id.tv_status, "报价中");
                                MyListView listView = (MyListView) viewHolder.getConvertView().findViewById(R.id.lv_listview);
                                // Keeps the nested list from taking focus away from the outer row.
                                listView.setFocusable(false);
                                listView.setAdapter(new CommonAdapter<AllCarParts.DataBean.ItemsBean>(getContext(), R.layout.item_all_car_parts_inner, item.getItems()) {
                                    @Override
                                    protected void convert(ViewHolder viewHolder, final AllCarParts.DataBean.ItemsBean item, int position) {
                                        viewHolder.setText(R.id.tv_name, item.getParts_name());
                                        // A null or empty part number shows a fixed placeholder
                                        // label.
                                        if (item.getParts_num() != null && !"".equals(item.getParts_num())) {
                                            viewHolder.setText(R.id.tv_parts_num, "零件号：" + item.getParts_num());
                                        } else {
                                            viewHolder.setText(R.id.tv_parts_num, "零件号：无");
                                        }
                                        viewHolder.setText(R.id.tv_number, "数量：x " + item.getQuantity());
                                    }
                                });
                                // A click anywhere in the nested list opens the detail of the
                                // enclosing order at mPosition, not of the clicked part.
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
                    // Set again on every 1000 message; it uses the row id as the index into
                    // allDataList to get the order id.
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
    private CommonAdapter<AllCarParts.DataBean> adapter;

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh drops the search filter; as with the delete button, clearing the text
        // also runs the text watcher.
        etSearch.setText(null);
        name=null;
        refreshType = 1;
        page = 1;
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Set before the isLoad check, so even a refused load more leaves refreshType at 2.
        refreshType = 2;
        if (isLoad) {
            page++;
            // Message 1 requests the next page, and refreshType 2 makes its reply append.
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            mBGARefreshLayout.endLoadingMore();
            ToastUtil.showShort(getContext(), "没有更多数据了");
            // After endLoadingMore closes the footer, returning false tells the layout that no
            // loading started.
            return false;
        }
        return true;
    }
}
