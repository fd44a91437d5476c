/*
 * Shows a paged, searchable list of customer purchase orders with status "101300" and lets the
 * user approve or reject each one. initDatas and every refresh, search or load-more call initData,
 * which posts an encrypted "cust_order_find" request. The shared httpListener decrypts and parses
 * the reply into allDataList, using refreshType to decide whether the list is replaced or
 * appended. A single CommonAdapter is bound to that same list and redrawn in place. Approving
 * posts "cust_order_adopt" and rejecting goes through OrderRefuseActivity; both end by reloading
 * page 1.
 */
package com.jalrevex.jingystore.fragments;

import android.app.Activity;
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
import com.jalrevex.jingystore.activity.OrderDetailActivity;
import com.jalrevex.jingystore.activity.OrderRefuseActivity;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.LazyFragment;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.OrderInfo;
import com.jalrevex.jingystore.bean.OrderInfo.DataBean.CustOrdersBean;
import com.jalrevex.jingystore.dialog.SelfDialog;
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

public class OrderWaitCheckedFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate{

    private final String TAG = getClass().getSimpleName();
    private CommonAdapter<CustOrdersBean> adapterWaitCheck;
    private ListView lvOrder;
    private LinearLayout llWithoutOrder;
    private BGARefreshLayout mBGARefreshLayout;
    /**
     * Backing list shared by reference with adapterWaitCheck, so it is only ever cleared or
     * appended to in place; replacing the object would leave the adapter showing a stale list.
     */
    private List<CustOrdersBean> allDataList;
    /**
     * One-based page number sent with each list request; load-more increments it and a failed
     * load-more steps it back.
     */
    private int page = 1;
    private EditText etSearch;
    private ImageView ivDelete;
    private String name;
    /**
     * Copied from each successful list reply; when true, the reject and approve buttons are hidden
     * on every row.
     */
    private boolean order_verify;
    /**
     * Copied from each successful list reply; when true, item prices are shown as "***" instead of
     * the amount.
     */
    private boolean price_verify;
    /**
     * Set after each non-empty reply: a page of fewer than 15 orders means there is nothing
     * further to load. For example, page 1 returns 15 and this stays true; page 2 returns 7 and
     * this becomes false.
     */
    private boolean isLoad = true;
    /**
     * Chooses how the list reply is merged: 1 clears allDataList before adding (refresh, search,
     * after approve or reject), 2 appends (load more). The first load leaves it at 0, which also
     * appends, into a list initDatas has just emptied.
     */
    private int refreshType = 0;
    public static final int REQUEST_CODE = 3;

    public OrderWaitCheckedFragment() {
        super();
    }

    public static OrderWaitCheckedFragment newInstance() {
        OrderWaitCheckedFragment fragment = new OrderWaitCheckedFragment();

        return fragment;
    }

    public static OrderWaitCheckedFragment newInstance(EditText et_search, ImageView iv_delete) {
        OrderWaitCheckedFragment fragment = new OrderWaitCheckedFragment();

        return fragment;
    }

    /**
     * Handles both requests this fragment sends, told apart by the what code: 0 is the order list
     * and 1 is the approve call.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        LogUtil.i("=====OrderWaitChecked===" + AES.decrypt(response.get()));
                        // The body is AES-encrypted, so it is decrypted before Gson parses it; any
                        // decrypt or parse exception falls to the catch below and leaves the list
                        // untouched.
                        OrderInfo orderInfo = new Gson().fromJson(AES.decrypt(response.get()), OrderInfo.class);

                        if (orderInfo.getCode().equals("OK")) {
                            if (orderInfo.getStatus()==200) {
                                if (orderInfo.getData() != null) {
                                    // The list is cleared only once a reply with data has arrived,
                                    // so a failed refresh keeps the old rows on screen.
                                    if (refreshType == 1 ){
                                        allDataList.clear();
                                    }
                                    System.out.println("======dataList======"+orderInfo.getData().getCust_orders().size());
                                    allDataList.addAll(orderInfo.getData().getCust_orders());
                                    System.out.println("======alldataList======"+allDataList.size());

                                    if (allDataList.size() > 0) {
                                        // Measures the page just received, not the accumulated
                                        // total, to decide whether another page may exist.
                                        if (orderInfo.getData().getCust_orders().size() < 15) {
                                            isLoad = false;
                                        } else {
                                            isLoad = true;
                                        }

                                        price_verify = orderInfo.getData().isPrice_verify();
                                        order_verify = orderInfo.getData().isOrder_verify();

                                        mBGARefreshLayout.setVisibility(View.VISIBLE);
                                        llWithoutOrder.setVisibility(View.GONE);
                                        // Creates the adapter on the first call; later calls only
                                        // notify it, because it already holds allDataList.
                                        initAdapter();
                                    } else {
                                        llWithoutOrder.setVisibility(View.VISIBLE);
                                        mBGARefreshLayout.setVisibility(View.GONE);
                                    }
                                }

                            } else {
                                showMessageDialog("温馨提示", orderInfo.getMessage());
                            }

                        } else {
                            showMessageDialog("温馨提示", orderInfo.getMessage());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                //审核
                case 1:
                    try {
                        LogUtil.i("=======Adopt_order===" + AES.decrypt(response.get()));
                        JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObject.getString("code").equals("OK")) {
                            if (jsonObject.getInt("status") == 200) {
                                ToastUtil.showShort(getContext(), jsonObject.getString("message"));
                                // After a successful approval, page 1 is reloaded in replace mode
                                // so the approved order drops out of the list.
                                refreshType = 1;
                                page = 1 ;
                                initData();
                            }else{
                                showMessageDialog("温馨提示", jsonObject.getString("message"));
                            }
                        }else{
                            showMessageDialog("温馨提示", jsonObject.getString("message"));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Failures are logged; a failed load-more steps the page back so it is requested again.
            if (what == 0 && refreshType == 2 && page > 1) {
                page--;
            }
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };


    @Override
    protected void initViews() {
        // initViews inflates a new ListView, so the old adapter is dropped and initAdapter builds
        // a new one bound to this view.
        adapterWaitCheck = null;
        view = inflater.inflate(R.layout.fragment_order_all, null);
        lvOrder = (ListView) view.findViewById(R.id.lvOrder);
        llWithoutOrder = (LinearLayout) view.findViewById(R.id.ll_without_order);
        mBGARefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        ivDelete = (ImageView) view.findViewById(R.id.iv_delete);

        // Routes pull-to-refresh and load-more gestures to the two BGA callbacks at the end of
        // this class.
        mBGARefreshLayout.setDelegate(this);
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
        initListener();
    }

    private void initListener() {

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires onTextChanged below, which queues a search of its
                // own.
                etSearch.setText(null);
                name = null;
                refreshType = 1;
                page = 1;
                // Message 0 makes the handler fetch after one second and then close the refresh
                // header.
                handler.sendEmptyMessageDelayed(0,1000);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every text change queues a separate delayed message, so each keystroke leads to
                // its own list request one second later, using the name held at that moment.
                name =etSearch.getText().toString().trim();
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
        // Empties the existing list object rather than making a new one, so an adapter already
        // bound to it stays in sync.
        if (allDataList != null) {
            allDataList.removeAll(allDataList);
        } else {
            allDataList = new ArrayList<>();
        }
        name = null;

        page = 1;
        initData();
    }

    /**
     * Delays requests by the time given in sendEmptyMessageDelayed. Message 0 fetches and ends the
     * refresh header; message 1 fetches and ends the load-more footer. Both end the animation
     * right after the request is queued, not when the reply arrives.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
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

    /**
     * Builds the query from the current page and name fields, so callers must set those before
     * calling. A null name is passed to put as it stands, and JSONObject.put drops the key in that
     * case.
     */
    protected void initData() {
        try {
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("page", page);
            paramesJson.put("status", "101300");
            paramesJson.put("name", name);

            // requestJson fills the shared request object; it is then queued under what code 0 so
            // httpListener treats the reply as a list page.
            requestJson(request, paramesJson, "cust_order_find");
            CallServer.getRequestInstance().add((BaseActivity) getContext(), 0, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAdapter() {
        // Rows are rebuilt from allDataList on notify, so an existing adapter needs no new data
        // passed in.
        if (adapterWaitCheck != null) {
            adapterWaitCheck.notifyDataSetChanged();

        } else {
            adapterWaitCheck = new CommonAdapter<CustOrdersBean>(getContext(), R.layout.item_order_listview_copy, allDataList) {
                @Override
                protected void convert(ViewHolder viewHolder, CustOrdersBean item, final int mPosition) {
                    MyListView lvGroupOrders = (MyListView) viewHolder.getConvertView().findViewById(R.id.lv_groupOrders);

                    viewHolder.setText(R.id.tv_order_num, "采购单号：" + item.getUono());
                    viewHolder.setText(R.id.tv_state, OrderStatusUtils.getOrderStatus(item.getStatus()));
                    // order_verify applies to the whole reply, so every row shows or hides the
                    // buttons together.
                    if (order_verify) {
                        viewHolder.setVisible(R.id.ll_layout, false);
                    } else {
                        viewHolder.setVisible(R.id.ll_layout, true);
                        viewHolder.setText(R.id.tv_left,"驳回");
                        viewHolder.setText(R.id.tv_right,"通过");

                        viewHolder.setOnClickListener(R.id.tv_left, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //驳回
                                Intent intent =new Intent(getContext(),OrderRefuseActivity.class);
                                // The order id is read from allDataList at the row's position when
                                // the button is tapped, and the result comes back through
                                // onActivityResult with REQUEST_CODE.
                                intent.putExtra("uoid",allDataList.get(mPosition).getUoid());
                                startActivityForResult(intent,REQUEST_CODE);
                            }
                        });

                        viewHolder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //通过
                                final SelfDialog selfDialog = new SelfDialog(getContext());
                                selfDialog.setTitle("温馨提示");
                                selfDialog.setMessage("确定通过该采购单的审核？");
                                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        try {
                                            JSONObject jsonObject =new JSONObject();
                                            // Reuses the shared request object; the approval is
                                            // sent under what code 1 so its reply takes the
                                            // approve branch in httpListener.
                                            jsonObject.put("uoid",allDataList.get(mPosition).getUoid());
                                            requestJson(request,jsonObject,"cust_order_adopt");
                                            CallServer.getRequestInstance().add((BaseActivity) getContext(),1,request,httpListener,false,true);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                        selfDialog.dismiss();
                                    }

                                });
                                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                                    @Override
                                    public void onNoClick() {
                                        selfDialog.dismiss();
                                    }

                                });

                                selfDialog.show();
                            }
                        });

                    }

                    // Making the nested list non-focusable lets taps on the outer row still reach
                    // lvOrder's item click listener.
                    lvGroupOrders.setFocusable(false);

                    lvGroupOrders.setAdapter(new CommonAdapter<CustOrdersBean.OrdersBean>(getContext(), R.layout.item_commit_order_layout_copy, item.getOrders()) {
                        @Override
                        protected void convert(ViewHolder viewHolder, CustOrdersBean.OrdersBean item, int position) {
                            SimpleDraweeView ivGoodImage = (SimpleDraweeView) viewHolder.getConvertView().findViewById(R.id.iv_goods_image);
                            // The image URL is a fixed host prefix followed by the item's pic
                            // path.
                            ivGoodImage.setImageURI("http://static.shop-images.example" + item.getPic());
                            viewHolder.setText(R.id.tv_goods_name, item.getSname());
                            // When price_verify is set, the amount is masked; otherwise it is
                            // rounded by BigDecimalUtils and prefixed with the yuan sign.
                            if (price_verify) {
                                viewHolder.setText(R.id.tv_order_price, "***");
                            } else {
                                viewHolder.setText(R.id.tv_order_price, "¥" + BigDecimalUtils.round(item.getPrice()));
                            }

                            viewHolder.setText(R.id.tv_number, "×" + item.getQuantity());
                        }
                    });


                    // A tap on any goods line opens the detail of its parent order (mPosition),
                    // not of the goods item itself.
                    lvGroupOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                            intent.putExtra("uoid", allDataList.get(mPosition).getUoid());
                            intent.putExtra("status", allDataList.get(mPosition).getStatus());
                            startActivity(intent);
                        }
                    });


                }
            };
            lvOrder.setAdapter(adapterWaitCheck);
        }

        // Runs on each initAdapter call, replacing the previous listener; it reads allDataList at
        // the clicked position, so it follows the current contents.
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                intent.putExtra("uoid", allDataList.get(position).getUoid());
                intent.putExtra("status", allDataList.get(position).getStatus());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //驳回成功后刷新列表
        if (requestCode ==REQUEST_CODE && resultCode == Activity.RESULT_OK && data.getBooleanExtra("refuse",false)){
            refreshType = 1;
            page = 1;
            initData();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        refreshType = 1;
        page = 1;
        // Pull-to-refresh also drops the search name, so it reloads the unfiltered first page,
        // even though the search box text is left as it was.
        name = null;
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        boolean ret = true;
        // Set before the isLoad check, so a later failure can step page back in onFailed.
        refreshType = 2;

        // When isLoad is false the gesture is refused: the footer is closed at once, a "no more
        // data" toast is shown, and false is returned to the layout.
        if (isLoad) {
            page++;
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            mBGARefreshLayout.endLoadingMore();
            ToastUtil.showShort(getContext(), "没有更多数据了");
            ret = false;
        }

        return ret;
    }
}
