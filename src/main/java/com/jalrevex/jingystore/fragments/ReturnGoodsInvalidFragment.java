/*
 * Shows a paged, searchable list of return records requested with status "504000", each row
 * holding a nested list of its goods. The search box, its delete icon, pull-down refresh and
 * load-more each set page, name and refreshType, then post a delayed message to handler.
 * handleMessage calls initData, which sends the request tagged with the current refreshType.
 * httpListener decrypts and parses the reply, clears or extends allDataList according to that tag,
 * and calls initAdapter to render it. Tapping a record or any of its goods opens
 * ReturnGoodsDetailActivity with that record's grid.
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
 * 退货 - 失效
 */

public class ReturnGoodsInvalidFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Used as part of the log tag in onFailed.
     */
    private final String TAG = getClass().getSimpleName();

    private ListView lvOrder;
    private LinearLayout llWithoutOrder;
    private BGARefreshLayout mBGARefreshLayout;

    private CommonAdapter<ReturnGoods.DataBean> adapter;
    /**
     * Shared by the response handler, which clears or appends to it, and by both list levels: the
     * outer adapter is given this list, and nested rows and click handlers read their parent
     * record from it by position.
     */
    private List<ReturnGoods.DataBean> allDataList;
    private EditText etSearch;
    private ImageView ivDelete;
    /**
     * Search term sent as the request's name: "" at start, the trimmed box text while typing, and
     * null after a clear or a pull-down refresh.
     */
    private String name = "";

    /**
     * Set after each non-empty reply; it is false when the last page had fewer than 15 rows, which
     * makes the next load-more stop with a toast instead of sending a request.
     */
    private boolean isLoad = true;      // 是否加载更多
    private int refreshType = 0;        // 刷新状态 （0 = 初始状态，1 = 下拉刷新， 2 = 上拉加载）
    /**
     * Page number sent with each request, starting at 1; every fresh load resets it to 1 and each
     * load-more raises it by one.
     */
    private int page = 1;

    public static ReturnGoodsInvalidFragment newInstance(){
        ReturnGoodsInvalidFragment fragment = new ReturnGoodsInvalidFragment();
        return fragment;
    }

    @Override
    protected void initViews() {
        // Dropping any old adapter makes the next successful reply build a new one bound to the
        // newly inflated list view, because initAdapter otherwise only refreshes the data.
        adapter = null;
        view = inflater.inflate(R.layout.fragment_return_goods_all, null);
        lvOrder = (ListView) view.findViewById(R.id.lvOrder);
        llWithoutOrder = (LinearLayout) view.findViewById(R.id.ll_without_order);
        mBGARefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        // Registering this fragment routes pull-down and load-more gestures to the two
        // BGARefreshLayout callbacks further down.
        mBGARefreshLayout.setDelegate(this);
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
        initListener();
    }

    private void initListener() {
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText fires the text watcher first, which sets name to "" and queues its own
                // message; the assignment after it leaves name null by the time the queued
                // messages run.
                etSearch.setText(null);
                name = null;
                // The chained assignment sets both to 1, so the reply comes back as request 1 and
                // replaces the list with page 1 of the new result instead of appending to it.
                refreshType = page = 1;
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                name = etSearch.getText().toString().trim();
                // The request uses whatever name holds when the delayed message runs; for example,
                // typing "ab" within a second queues two messages, and both send "ab".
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
        // A fresh load goes out as id 0, and id 0 appends without clearing, so the list is emptied
        // here first.
        page = 1;
        refreshType = 0;
        name = "";
        if (allDataList != null) {
            // removeAll with the list itself empties it while keeping the same object the adapter
            // holds.
            allDataList.removeAll(allDataList);
        } else {
            allDataList = new ArrayList<>();
        }
        initData();
    }

    private void initData() {
        System.out.println("=======etSearch==invalid====" + etSearch.getText().toString().trim());
        System.out.println("=======name==invalid====" + name);

        try {
            // The body carries the page, the fixed status filter and the search term; when name is
            // null, org.json's put leaves the name key out.
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("page", page);
            paramesJson.put("status", "504000");
            paramesJson.put("name", name);
            requestJson(request, paramesJson, "return_record_list");
            // The request id carries this request's refreshType and must match a case handled in
            // onSucceed.
            CallServer.getRequestInstance().add((BaseActivity) getContext(), refreshType, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAdapter() {
        // Later replies reuse the adapter and only swap in and redraw the list, so the row
        // bindings below are built once.
        if (adapter != null) {
            adapter.setmList(allDataList);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new CommonAdapter<ReturnGoods.DataBean>(getContext(), R.layout.item_return_goods_listview_copy, allDataList) {
                @Override
                protected void convert(ViewHolder viewHolder, final ReturnGoods.DataBean item, final int faPosition) {
                    //内层listview
                    MyListView lvAllReturnGoods = (MyListView) viewHolder.getConvertView().findViewById(R.id.lv_all_return_goods);

                    viewHolder.setText(R.id.tv_return_goods_num,"退货单号："+item.getGrno());
                    viewHolder.setText(R.id.tv_state,"已失效");
                    // This keeps the nested list from taking focus away from the outer row.
                    lvAllReturnGoods.setFocusable(false);
                    // Each outer row builds a new inner adapter over that record's goods. The
                    // inner convert's item parameter hides the outer item, so the parent record is
                    // read back through allDataList and faPosition.
                    lvAllReturnGoods.setAdapter(new CommonAdapter<ReturnGoods.DataBean.OrdersBean>(getContext(),
                            R.layout.item_return_good_layout_copy, item.getOrders()) {
                        @Override

                        protected void convert(ViewHolder viewHolder, ReturnGoods.DataBean.OrdersBean item, int position) {
                            SimpleDraweeView ivGoodImage = (SimpleDraweeView) viewHolder.getConvertView().findViewById(R.id.iv_goods_image);
                            ivGoodImage.setImageURI("http://static.shop.example"+item.getPic());
                            viewHolder.setText(R.id.tv_goods_name,item.getSname());
                            // When the parent record has price_verify set, every goods price in it
                            // shows as *** instead of the amount.
                            if (allDataList.get(faPosition).isPrice_verify()) {
                                viewHolder.setText(R.id.tv_order_price, "***");
                            } else {
                                viewHolder.setText(R.id.tv_order_price, "¥" + BigDecimalUtils.round(Double.parseDouble(item.getPrice())));
                            }
                            viewHolder.setText(R.id.tv_number,"×"+item.getQuantity());
                            // Goods state text is set only when the parent's status equals
                            // "504000", the same value this screen filters on. The switch maps
                            // each goods status to a label and a reason line built from
                            // refuse_comnon.
                            if (allDataList.get(faPosition).getStatus().equals("504000")) {
                                switch (item.getStatus()) {
                                    case "501000": // 驳回
                                    case "501050":
                                        viewHolder.setText(R.id.tv_state, "已驳回");
                                        viewHolder.setVisible(R.id.tv_reason, true);
                                        viewHolder.setText(R.id.tv_reason, "驳回原因：" + item.getRefuse_comnon());
                                        break;
                                    case "506000": // 退单撤销
                                        viewHolder.setText(R.id.tv_state, "已撤销");
                                        viewHolder.setVisible(R.id.tv_reason, true);
                                        viewHolder.setText(R.id.tv_reason, "撤销原因：" + item.getRefuse_comnon());
                                        break;
                                    case "509000":
                                        viewHolder.setText(R.id.tv_state,"已关闭");
                                        viewHolder.setVisible(R.id.tv_reason, true);
                                        viewHolder.setText(R.id.tv_reason, "关闭原因：" + item.getRefuse_comnon());
                                        break;
                                    // Other statuses blank the label and hide the reason line,
                                    // rather than leaving whatever the view showed before.
                                    default:
                                        viewHolder.setText(R.id.tv_state, "");
                                        viewHolder.setVisible(R.id.tv_reason, false);
                                        break;
                                }
                            }
                        }
                    });

                    // Tapping any goods line opens the whole record's detail, because the extra is
                    // the parent's grid looked up by faPosition, not the tapped inner position.
                    lvAllReturnGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getContext(), ReturnGoodsDetailActivity.class);
                            intent.putExtra("grid",allDataList.get(faPosition).getGrid());
                            startActivity(intent);
                        }
                    });
                }
            };
            lvOrder.setAdapter(adapter);
        }
         //外层listview点击
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ReturnGoodsDetailActivity.class);
                intent.putExtra("grid",allDataList.get(position).getGrid());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down refresh drops the search: clearing the box also fires the text watcher, name
        // ends null, and refreshType 1 makes the reply replace the list.
        etSearch.setText(null);
        name = null;
        refreshType = 1;
        page = 1;
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // For example, with page 2 and isLoad true, page becomes 3 and request id 2 appends the
        // next rows. With isLoad false, the loading state ends at once and returning false tells
        // the layout that no load started.
        refreshType = 2;
        if (isLoad) {
            page++;
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            mBGARefreshLayout.endLoadingMore();
            ToastUtil.showShort(getContext(), "没有更多数据了");
            return false;
        }
        return true;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Both messages send the request and end the matching indicator right away, before any
            // reply arrives; message 0 serves fresh loads and message 1 serves load-more.
            switch (msg.what) {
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
            // Ids 0 to 2 are the refreshType values that initData sends, so every reply from this
            // screen is handled here.
            switch (what) {
                case 0:
                case 1:
                case 2:
                    try {
                        LogUtil.i("=====ReturnGoodsInvalid===="+ AES.decrypt(response.get()));
                        // The body is decrypted with AES before Gson maps it to ReturnGoods; a
                        // decryption or parse error lands in the catch below and leaves the list
                        // unchanged.
                        ReturnGoods returnGoods = new Gson().fromJson(AES.decrypt(response.get()), ReturnGoods.class);
                        if (returnGoods.getCode().equals("OK")) {
                            if (returnGoods.getStatus() == 200) {
                                // A null data field changes nothing on screen.
                                if (returnGoods.getData() != null) {
                                    // Only pull-down and search replies (id 1) clear the list. Id
                                    // 0 follows initDatas, which already emptied it, and id 2
                                    // appends the next page.
                                    if (what == 1) {
                                        allDataList.clear();
                                    }
                                    System.out.println("======dataList======"+returnGoods.getData().size());
                                    allDataList.addAll(returnGoods.getData());
                                    System.out.println("======alldataList======"+allDataList.size());
                                    if (allDataList.size() > 0) {
                                        // Fewer than 15 rows marks the last page: 15 rows back
                                        // keeps isLoad true, while 7 rows sets it false.
                                        if (returnGoods.getData().size() < 15) {
                                            isLoad = false;
                                        } else {
                                            isLoad = true;
                                        }
                                        mBGARefreshLayout.setVisibility(View.VISIBLE);
                                        llWithoutOrder.setVisibility(View.GONE);
                                        initAdapter();
                                    } else {
                                        // With no rows at all, the empty-state view replaces the
                                        // refresh layout.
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
            // The guard covers only load-more, which had raised page; for example, a failed load
            // of page 4 returns page to 3, so the next load-more asks for page 4 again.
            if (what == 2 && page > 1) {
                page--;
            }
            // Failures are logged and a failed load-more steps the page back. The refresh
            // indicators were already ended by the handler when the request was sent.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };
}
