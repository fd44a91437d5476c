/*
 * Lists return records for the status "600000", one page at a time, with each record's goods shown
 * in a nested list, and opens a detail screen when an entry is tapped. Typing a search, clearing
 * it, pulling to refresh and loading more all change the shared page, name and refreshType fields,
 * then post a handler message delayed by one second. The handler calls initData, which sends the
 * request with refreshType as its what value. httpListener decrypts and parses the reply, then
 * replaces or appends to allDataList depending on that what value, and rebinds through
 * initAdapter.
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
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.MyListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Pull-to-refresh and load-more callbacks come from BGARefreshLayout through the delegate
 * interface this class implements.
 */
public class ReturnGoodsFinishFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private final String TAG = this.getClass().getSimpleName();

    private ImageView ivDelete;
    private EditText etSearch;
    /**
     * Search text sent as the "name" parameter; it starts empty and is set to null by clearing or
     * refreshing.
     */
    private String name = "";
    /**
     * Holds every record loaded so far across pages; both adapters and both click listeners index
     * into it.
     */
    private List<ReturnGoods.DataBean> allDataList;
    private ListView lvOrder;
    private LinearLayout llWithoutOrder;
    private BGARefreshLayout mBGARefreshLayout;
    /**
     * False once a page returns fewer than 15 records, which stops further load-more requests.
     */
    private boolean isLoad = true;
    /**
     * Becomes the request's what value: 0 for the first load, 1 for a refresh or search that
     * replaces the list, 2 for load-more that appends.
     */
    private int refreshType = 0;
    /**
     * Page number sent to the server, starting at 1.
     */
    private int page = 1;
    /**
     * Reassigned each time an outer row is bound, so it refers to the nested adapter of the last
     * row drawn.
     */
    private CommonAdapter<ReturnGoods.DataBean.OrdersBean> orderAdapter;
    private CommonAdapter<ReturnGoods.DataBean> adapter;


    /**
     * Creates the fragment without any arguments.
     */
    public static ReturnGoodsFinishFragment newInstance() {
        ReturnGoodsFinishFragment fragment = new ReturnGoodsFinishFragment();

        return fragment;
    }

    @Override
    protected void initViews() {
        // Clearing the adapter makes initAdapter build a new one for the newly inflated list view
        // instead of reusing one tied to an old view.
        adapter = null;
        view = inflater.inflate(R.layout.fragment_return_goods_all, null);
        lvOrder= (ListView) view.findViewById(R.id.lvOrder);
        llWithoutOrder= (LinearLayout) view.findViewById(R.id.ll_without_order);
        mBGARefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        ivDelete = (ImageView) view.findViewById(R.id.iv_delete);

        mBGARefreshLayout.setDelegate(this);
        // The true argument enables the load-more footer, so onBGARefreshLayoutBeginLoadingMore
        // can be called.
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));

        initListener();
    }


    private void initListener() {
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires the text watcher below, which also queues a reload; because name
                // is assigned after it, the queued request reads null.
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
                // Every text change restarts from page 1 in replace mode, so results for a new
                // search never mix with the old list.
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
        if (allDataList != null) {
            // Removing the list from itself empties it while keeping the same instance the adapter
            // holds.
            allDataList.removeAll(allDataList);
        } else {
            allDataList = new ArrayList<>();
        }
        page = 1;
        // Uses the current refreshType, which is 0 on the first load, so onSucceed appends to the
        // list just emptied.
        initData();
    }

    private void initData() {
        try {
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("page", page);
            paramesJson.put("status", "600000");
            paramesJson.put("name", name);
            requestJson(request,paramesJson,"return_record_list");
            // The request is sent with its refreshType as what, which onSucceed reads back.
            CallServer.getRequestInstance().add((BaseActivity) getContext(), refreshType, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reuses the outer adapter when it already exists, swapping in the list and notifying it;
     * otherwise it builds an adapter whose rows each hold their own nested adapter.
     */
    private void initAdapter() {
        if (adapter != null) {
            adapter.setmList(allDataList);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new CommonAdapter<ReturnGoods.DataBean>(getContext(), R.layout.item_return_goods_listview_copy, allDataList) {
                @Override
                protected void convert(ViewHolder viewHolder, final ReturnGoods.DataBean item, final int faPosition) {

                    //设置item里不同内容
                    viewHolder.setText(R.id.tv_return_goods_num, "退货单号：" + item.getGrno());
                    viewHolder.setText(R.id.tv_state, "已完成");

                    //设置item里的listiew
                    final MyListView lvAllReturnGoods = (MyListView) viewHolder.getView(R.id.lv_all_return_goods);
                    // Keeps the nested list from taking focus away from the outer row.
                    lvAllReturnGoods.setFocusable(false);

                    final List<ReturnGoods.DataBean.OrdersBean> itemOrders = item.getOrders();

                    orderAdapter = new CommonAdapter<ReturnGoods.DataBean.OrdersBean>(getContext(), R.layout.item_return_good_layout_copy, itemOrders) {
                        @Override
                        protected void convert(ViewHolder viewHolder, ReturnGoods.DataBean.OrdersBean item, final int mPosition) {


                            SimpleDraweeView ivGoodImage = (SimpleDraweeView) viewHolder.getView(R.id.iv_goods_image);
                            ivGoodImage.setImageURI("http://static.images.example" + item.getPic());
                            viewHolder.setText(R.id.tv_goods_name, item.getSname());
                            // faPosition is the outer row's index, so price masking and status
                            // come from the parent record and not from the single item.
                            if(allDataList.get(faPosition).isPrice_verify()){
                                viewHolder.setText(R.id.tv_order_price,  "***");
                            }else{
                                // The price string is parsed to a double and rounded with
                                // BigDecimalUtils; a value that cannot be parsed throws here
                                // during binding.
                                viewHolder.setText(R.id.tv_order_price, "¥" + BigDecimalUtils.round(Double.parseDouble(item.getPrice())));
                            }
                            viewHolder.setText(R.id.tv_number, "×" + item.getQuantity());

                            // Labels are only set when the parent record has status "600000"; for
                            // any other status the row keeps whatever text its recycled view last
                            // had.
                            switch (allDataList.get(faPosition).getStatus()) {
                                case "600000":
                                    switch (item.getStatus()) {
                                        case "501000":
                                        case "501050":      //已驳回，订单被拒绝原因
                                            viewHolder.setText(R.id.tv_state, "已驳回");
                                            viewHolder.setVisible(R.id.tv_reason, true);
                                            viewHolder.setText(R.id.tv_reason, "驳回原因：" + item.getRefuse_comnon());
                                            break;
                                        case "506000":          //已撤销，撤销原因
                                            viewHolder.setText(R.id.tv_state, "已撤销");
                                            viewHolder.setVisible(R.id.tv_reason, true);
                                            viewHolder.setText(R.id.tv_reason, "撤销原因：" + item.getRefuse_comnon());
                                            break;
                                        case "509000":          //已关闭，关闭订单
                                            viewHolder.setText(R.id.tv_state, "已关闭");
                                            viewHolder.setVisible(R.id.tv_reason, true);
                                            viewHolder.setText(R.id.tv_reason, "关闭原因：" + item.getRefuse_comnon());
                                            break;
                                        case "600000":
                                            viewHolder.setText(R.id.tv_state, "已完成");
                                            viewHolder.setVisible(R.id.tv_reason, false);
                                            break;
                                        default:
                                            viewHolder.setText(R.id.tv_state, "");
                                            viewHolder.setVisible(R.id.tv_reason, false);
                                            break;
                                    }

                                    break;
                                default:
                                    break;
                            }

                        }
                    };
                    lvAllReturnGoods.setAdapter(orderAdapter);
                    // Tapping any goods line opens the same detail screen as tapping the parent
                    // row, keyed by the parent's grid.
                    lvAllReturnGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getContext(), ReturnGoodsDetailActivity.class);
                            intent.putExtra("grid", allDataList.get(faPosition).getGrid());
                            startActivity(intent);
                        }
                    });
                }
            };
            lvOrder.setAdapter(adapter);
        }

        // Set again on every call; each new listener replaces the previous one and reads
        // allDataList by position.
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ReturnGoodsDetailActivity.class);
                intent.putExtra("grid", allDataList.get(position).getGrid());
                startActivity(intent);
            }
        });
    }




    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // As with the clear button, setText also fires the watcher, so two reloads are queued and
        // the later null name is the one sent.
        etSearch.setText(null);
        name = null;
        refreshType = 1;
        page = 1;
        handler.sendEmptyMessageDelayed(0,1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The return value tells the refresh layout whether a load is in progress; false makes it
        // drop the load-more state at once.
        boolean flag = false;
        refreshType = 2;
        if (isLoad) {
            // The page is raised before the request is sent; onFailed lowers it again if the
            // request fails.
            page++;
            handler.sendEmptyMessageDelayed(1, 1000);
            flag = true;
        } else {
            // With no further pages, the footer is closed and a toast tells the user there is no
            // more data.
            mBGARefreshLayout.endLoadingMore();
            flag = false;
            ToastUtil.showShort(getContext(), "没有更多数据了");
        }
        return flag;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 0 comes from a refresh or search and message 1 from load-more. Either way
            // the spinner ends right after the request is queued, not when the reply arrives.
            switch (msg.what){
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
            }
        }
    };

    private HttpListener<String> httpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) {
            // The what value is the refreshType that was current when initData ran, so 0, 1 and 2
            // all parse the same way and differ only in the clear below.
            switch (what) {
                case 0:
                case 1:
                case 2: {
                    try {
                        LogUtil.i("=====ReturnGoodsFinish===="+AES.decrypt(response.get()));

                        // The body is AES-decrypted before Gson parses it into ReturnGoods; any
                        // failure in either step is caught and the list is left unchanged.
                        ReturnGoods returnGoods = new Gson().fromJson(AES.decrypt(response.get()), ReturnGoods.class);
                        // Data is accepted only when code is "OK" and status is 200; otherwise the
                        // server message is shown as a toast. A null data field changes nothing.
                        if (returnGoods.getCode().equals("OK")) {
                            if (returnGoods.getStatus() == 200) {
                                if (returnGoods.getData() != null) {
                                    if (what == 1) {
                                        // Only replace mode clears the list; first loads and
                                        // load-more append, so page 2's records follow page 1's.
                                        allDataList.clear();
                                    }

                                    System.out.println("======dataList======" + returnGoods.getData().size());
                                    allDataList.addAll(returnGoods.getData());
                                    System.out.println("======alldataList======" + allDataList.size());


                                    if (allDataList.size() > 0) {
                                        // A full page of 15 leaves load-more enabled; a page of 7
                                        // ends it. This is only reevaluated when the combined list
                                        // is not empty.
                                        if (returnGoods.getData().size() < 15) {
                                            isLoad = false;
                                        } else {
                                            isLoad = true;
                                        }
                                        mBGARefreshLayout.setVisibility(View.VISIBLE);
                                        llWithoutOrder.setVisibility(View.GONE);
                                        initAdapter();
                                    } else {
                                        // An empty combined list hides the refresh layout and
                                        // shows the empty-state layout instead.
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
                }
                break;
                default:
                    break;

            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Undoes the increment made before a failed load-more. For example, if page 3 fails,
            // page goes back to 2, so the next load-more asks for page 3 again.
            if (what == 2 && page > 1) {
                page--;
            }
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };

}
