/*
 * Shows a searchable, paged list of return orders that the server reports under status 500000,
 * each row with a nested list of its goods. initDatas empties allDataList and calls initData.
 * initData posts the page, the status filter and the search name as an encrypted request, tagging
 * it with refreshType. httpListener decrypts and parses the reply, clears or extends allDataList,
 * decides whether more pages exist and rebuilds or refreshes the adapters. Search edits, the clear
 * button, pull-to-refresh and load-more only set name, page and refreshType, then post a delayed
 * message; the handler turns each message into an initData call.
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
 * 退货单处理中fragment
 */
public class ReturnGoodsHandlingFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private ListView lvOrder;
    private CommonAdapter<ReturnGoods.DataBean> adapter;
    private LinearLayout llWithoutOrder;
    /**
     * Uses the runtime class's simple name and serves only as the log tag in onFailed.
     */
    private final String TAG = getClass().getSimpleName();
    private BGARefreshLayout mBGARefreshLayout;
    private EditText etSearch;
    private ImageView ivDelete;

    /**
     * Starts empty but is set to null by the clear button and by pull-to-refresh; Android's
     * JSONObject.put with a null value removes the key, so those requests send no name field at
     * all.
     */
    private String name = "";
    /**
     * Recomputed after every successful response and checked by load-more before it advances the
     * page.
     */
    private boolean isLoad = true;
    /**
     * Shared by the outer adapter, the nested adapters' parent lookups and both click listeners,
     * so its indices must match the rows shown in lvOrder.
     */
    private List<ReturnGoods.DataBean> allDataList;
    /**
     * Becomes the request's what id: 1 for refresh or search, which clears the list in onSucceed,
     * 2 for load-more, which appends; 0 is the value before any user action.
     */
    private int refreshType = 0;
    private int page = 1;
    /**
     * Reassigned on every outer convert call, so it only ever refers to the nested adapter of the
     * row bound most recently.
     */
    private CommonAdapter<ReturnGoods.DataBean.OrdersBean> orderAdapter;


    public static ReturnGoodsHandlingFragment newInstance() {
        ReturnGoodsHandlingFragment fragment = new ReturnGoodsHandlingFragment();
        return fragment;
    }

    @Override
    protected void initViews() {
        // A fresh view is inflated below, so the adapter is dropped to make initAdapter create a
        // new one and attach it to the new lvOrder rather than only notifying an adapter bound to
        // the old ListView.
        adapter=null;
        view = inflater.inflate(R.layout.fragment_return_goods_all, null);
        lvOrder = (ListView) view.findViewById(R.id.lvOrder);//listview
        llWithoutOrder = (LinearLayout) view.findViewById(R.id.ll_without_order);//无数据显示的View
        mBGARefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        mBGARefreshLayout.setDelegate(this);
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
        initListener();
    }

    /**
     * 监听设置
     */
    private void initListener() {
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //清空搜索框，刷新页面
                etSearch.setText(null);
                name=null;
                page = 1;
                refreshType = 1;
                // Message 0 reaches the handler after one second, which calls initData with page 1
                // and refreshType 1.
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change posts another delayed message without cancelling earlier ones, and
                // each runs initData with whatever name, page and refreshType hold when it fires.
                name = etSearch.getText().toString().trim();
                page = 1;
                refreshType = 1;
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
            // Empties the existing list in place rather than replacing it, so references to
            // allDataList held elsewhere keep seeing the same object.
            allDataList.removeAll(allDataList);
        } else {
            allDataList = new ArrayList<>();
        }

        // refreshType is left as it stands, so the first load is tagged 0 and onSucceed appends to
        // the list that was just emptied.
        page = 1;
        initData();
    }

    private void initData() {
        System.out.println("=======etSearch==handling===="+etSearch.getText().toString().trim());
        System.out.println("=======name==handling===="+name);
        try {
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("page", page);
            // This fragment always asks for status 500000 only; page and name are the only
            // variable parameters.
            paramesJson.put("status", "500000");
            paramesJson.put("name", name);
            // requestJson is given the shared request, the parameters and the action name
            // return_record_list before the request is queued.
            requestJson(request, paramesJson, "return_record_list");
            // The request id carries the refreshType of this request and is read back in
            // onSucceed. The cast requires the host context to be a BaseActivity.
            CallServer.getRequestInstance().add((BaseActivity) getContext(), refreshType, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter
     */
    private void initAdapter() {
        if (adapter == null) {
            // The adapter is built over allDataList itself, so later additions made in onSucceed
            // appear after notifyDataSetChanged.
            adapter = new CommonAdapter<ReturnGoods.DataBean>(getContext(), R.layout.item_return_goods_listview_copy, allDataList) {
                @Override
                protected void convert(ViewHolder viewHolder, ReturnGoods.DataBean item, int faPosition) {
                    System.out.println("=======dataBeanList======="+allDataList.size());
                    viewHolder.setText(R.id.tv_return_goods_num, "退货单号：" + item.getGrno());//单号
                    viewHolder.setText(R.id.tv_state,"处理中");//退货状态

                    //listview
                    MyListView lvAllReturnGoods = viewHolder.getConvertView().findViewById(R.id.lv_all_return_goods);
                    lvAllReturnGoods.setFocusable(false);//设置不抢夺焦点
                    // A new nested adapter is created for every outer row each time that row is
                    // bound, fed with that order's own goods list.
                    orderAdapter = new CommonAdapter<ReturnGoods.DataBean.OrdersBean>(ReturnGoodsHandlingFragment.this.getContext(), R.layout.item_return_good_layout_copy, item.getOrders()) {
                        @Override
                        protected void convert(ViewHolder viewHolder, ReturnGoods.DataBean.OrdersBean item, int position) {
                            //展示的商品view
                            SimpleDraweeView ivGoodImage = viewHolder.getConvertView().findViewById(R.id.iv_goods_image);
                            ivGoodImage.setImageURI("http://cdn.example" + item.getPic());//商品图片
                            viewHolder.setText(R.id.tv_goods_name, item.getSname());//商品名称

                            // The flag is read from the parent order, so when it is true every
                            // goods row under that order shows *** instead of its price.
                            if (allDataList.get(faPosition).isPrice_verify()){
                                viewHolder.setText(R.id.tv_order_price, "***");
                            }else {
                                // The price arrives as a string and is parsed to a double before
                                // rounding for display.
                                viewHolder.setText(R.id.tv_order_price, "¥" + BigDecimalUtils.round(Double.parseDouble(item.getPrice())));
                            }
                            viewHolder.setText(R.id.tv_number, "×" + item.getQuantity());//数量

                            //退货单为待审核时，显示商品的退货状态
                            if (allDataList.get(faPosition).getStatus().equals("500000")){
                                // Status codes are compared as strings; pairs such as 501000 and
                                // 501050 share one label and reason.
                                switch (item.getStatus()){
                                    case "500000":
                                        viewHolder.setText(R.id.tv_state, "待审核");//退货状态
                                        viewHolder.setVisible(R.id.tv_reason, false);//原因
                                        break;
                                    case "501000":
                                    case"501050":
                                        viewHolder.setText(R.id.tv_state,"已驳回");
                                        viewHolder.setVisible(R.id.tv_reason, true);//原因
                                        viewHolder.setText(R.id.tv_reason, "驳回原因：" + item.getRefuse_comnon());
                                        break;
                                    case "502000":
                                        viewHolder.setText(R.id.tv_state, "已通过待退货");//退货状态
                                        viewHolder.setVisible(R.id.tv_reason,true);
                                        viewHolder.setText(R.id.tv_reason, "退货截止日期：" + item.getOff_time());
                                        break;
                                    case "505000":
                                    case"504050":
                                        viewHolder.setText(R.id.tv_state, "已收货待检测");//退货状态
                                        viewHolder.setVisible(R.id.tv_reason, false);//原因
                                        break;
                                    case "503000":
                                        viewHolder.setText(R.id.tv_state,"退货中");//退货状态
                                        viewHolder.setVisible(R.id.tv_reason, true);//原因
                                        viewHolder.setText(R.id.tv_reason, "退货截止日期：" + item.getOff_time());
                                        break;
                                    case "509000":
                                        viewHolder.setText(R.id.tv_state,"已关闭");//退货状态
                                        viewHolder.setVisible(R.id.tv_reason,true);
                                        viewHolder.setText(R.id.tv_reason, "关闭原因：" + item.getRefuse_comnon());
                                        break;
                                    case "506000":
                                        viewHolder.setText(R.id.tv_state,"已撤销");
                                        viewHolder.setVisible(R.id.tv_reason,true);//原因
                                        viewHolder.setText(R.id.tv_reason, "撤销原因：" + item.getRefuse_comnon());
                                        break;
                                    case "600000":
                                        viewHolder.setText(R.id.tv_state,"已完成");//退货状态
                                        viewHolder.setVisible(R.id.tv_reason, false);//原因
                                        break;

                                    // An unknown code blanks the state text and hides the reason
                                    // row.
                                    default:
                                        viewHolder.setText(R.id.tv_state,"");//退货状态
                                        viewHolder.setVisible(R.id.tv_reason, false);//原因
                                        break;
                                }
                            }
                        }
                    };

                    lvAllReturnGoods.setAdapter(orderAdapter);
                    lvAllReturnGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Tapping any goods item opens the detail of its parent return order,
                            // not of the single item, by passing the parent's grid.
                            Intent intent = new Intent(ReturnGoodsHandlingFragment.this.getContext(), ReturnGoodsDetailActivity.class);
                            intent.putExtra("grid",allDataList.get(faPosition).getGrid());
                            ReturnGoodsHandlingFragment.this.startActivity(intent);
                        }
                    });

                }
            };
            lvOrder.setAdapter(adapter);
        } else {
            // Refresh path: the same list object is handed back and the ListView redrawn.
            adapter.setmList(allDataList);
            adapter.notifyDataSetChanged();
        }

        // Re-registered on every call; position maps straight to allDataList because lvOrder has
        // no header rows.
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ReturnGoodsDetailActivity.class);
                intent.putExtra("grid",allDataList.get(position).getGrid());
                startActivity(intent);
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////内部接口
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            // what is the refreshType passed to CallServer for this request, so the three cases
            // differ only in the clearing check below.
            switch (what) {
                case 0:
                case 1:
                case 2:
                    try {
                        LogUtil.i("=====ReturnGoodsHandling====" + AES.decrypt(response.get()));
                        // The response body is AES text; it is decrypted once for the log and
                        // again for Gson parsing.
                        ReturnGoods returnGoods = new Gson().fromJson(AES.decrypt(response.get()), ReturnGoods.class);
                        if (returnGoods.getCode().equals("OK")) {
                            if (returnGoods.getStatus() == 200) {
                                if (returnGoods.getData() != null) {
                                    // what 2 appends the next page; what 0 appends to the list
                                    // initDatas already emptied.
                                    if (what == 1) {//刷新时清除数据源，防止重复加载
                                        allDataList.clear();//清除掉数据源
                                    }
                                    System.out.println("======dataList======"+returnGoods.getData().size());
                                    allDataList.addAll(returnGoods.getData());//添加数据源
                                    System.out.println("======alldataList======"+allDataList.size());
                                    //本页不足15条时不再加载更多
                                    if (allDataList.size() > 0) {
                                        if (returnGoods.getData().size() < 15) {
                                            isLoad = false;
                                        } else {
                                            isLoad = true;
                                        }
                                        mBGARefreshLayout.setVisibility(View.VISIBLE);
                                        llWithoutOrder.setVisibility(View.GONE);
                                        // Reached only when at least one row exists; an empty
                                        // result shows the placeholder and leaves the adapter as
                                        // it was.
                                        initAdapter();
                                    } else {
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
            // Load-more increments page before sending, so a failed load-more steps back one page:
            // failing on page 3 leaves 2, and the next load-more asks for 3 again.
            if (what == 2 && page > 1) {
                page--;
            }
            // exception.getMessage() can be null, so it is passed through String.valueOf.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };
    /**
     * Created as a field, so it is bound to the looper of the thread constructing the fragment,
     * and initData therefore runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    initData();
                    // The refresh indicator stops as soon as the request is queued, not when the
                    // response arrives.
                    if (mBGARefreshLayout!=null) mBGARefreshLayout.endRefreshing();
                    break;
                case 1:
                    initData();
                    // The load-more indicator likewise ends when the request is queued.
                    if (mBGARefreshLayout!=null) mBGARefreshLayout.endLoadingMore();
                    break;
                default:
                    break;
            }
        }
    };

    ////////////////////////////////////////////////////////接口回调，必须复写
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Clearing the text triggers onTextChanged, which posts a second message 0 in addition to
        // the one below.
        etSearch.setText(null);
        name=null;
        refreshType = 1;
        page = 1;
        handler.sendEmptyMessageDelayed(0, 1000);

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        //加载更多时页码递增
        refreshType = 2;
        if (isLoad) {
            page++;
            // Message 1 runs initData for the incremented page after one second and then ends the
            // loading-more indicator.
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            // With isLoad false the page is not advanced; the indicator is closed here and false
            // is returned instead of true.
            mBGARefreshLayout.endLoadingMore();
            ToastUtil.showShort(getContext(), "没有更多数据了");
            return false;
        }
        return true;
    }
}
