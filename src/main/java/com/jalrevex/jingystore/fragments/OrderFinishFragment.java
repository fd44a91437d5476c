/*
 * Shows a searchable list of finished orders, fetching pages from the server and drawing each
 * order with a nested list of its goods. Every request goes through CallServer with a numeric
 * code, and the single httpListener switches on that code to parse the AES-decrypted reply: 0
 * loads orders, 1 re-saves an order to the cart, 2 checks company status, 3 checks goods before
 * buying again, and 4 checks whether a return is allowed. Pull-to-refresh, load-more and search
 * set page, name and refreshType, then post a delayed message to handler, which sends the list
 * request. For button actions, the order id is handed to MsgEvent before the request and read back
 * with MsgEvent.getString in the matching response branch.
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
import com.jalrevex.jingystore.activity.ApplyPriceActivity;
import com.jalrevex.jingystore.activity.OrderDetailActivity;
import com.jalrevex.jingystore.activity.ReturnGoodsActivity;
import com.jalrevex.jingystore.activity.ShoppingCarActivity;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.LazyFragment;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.CheckGoods;
import com.jalrevex.jingystore.bean.MsgEvent;
import com.jalrevex.jingystore.bean.OrderInfo;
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

/**
 * Description :已完成订单
 */
public class OrderFinishFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * One-based page number sent as "page". Load-more raises it before its request, and onFailed
     * lowers it again if that request fails.
     */
    private int page = 1;
    /**
     * Orders shown so far, across pages. Cleared on refresh or search (refreshType 1) and appended
     * to on load-more.
     */
    private List<OrderInfo.DataBean.CustOrdersBean> allDataList;
    private CommonAdapter<OrderInfo.DataBean.CustOrdersBean> adapterFinish;
    private ListView lvOrder;
    private LinearLayout llWithoutOrder;
    private EditText etSearch;
    private ImageView ivDelete;
    private BGARefreshLayout mBGARefreshLayout;
    private HttpListener<String> callback;

    /**
     * Whether another page may exist. It is false once a page comes back with fewer than 15
     * orders, and onBGARefreshLayoutBeginLoadingMore then refuses to load.
     */
    private boolean isLoad = true;

    /**
     * 1 means the next list reply replaces allDataList, 2 means it is a load-more page that is
     * appended. The starting 0 also appends, onto the list that initDatas has just emptied.
     */
    private int refreshType = 0;
    /**
     * Taken from the last non-empty list reply. When true, every goods price is drawn as "***"
     * instead of an amount.
     */
    private boolean price_verify;
    /**
     * Search keyword sent as "name". It is null when no filter is set, and it is also cleared by
     * pull-to-refresh.
     */
    private String name;

    public static OrderFinishFragment newInstance() {
        OrderFinishFragment fragment = new OrderFinishFragment();
        return fragment;
    }

    public static OrderFinishFragment newInstance(EditText et_search, ImageView iv_delete) {
        OrderFinishFragment fragment = new OrderFinishFragment();
        return fragment;
    }

    @Override
    protected void initViews() {
        // Binds the list, empty-state layout, refresh layout and search controls. It resets
        // adapterFinish so that initAdapter builds a new adapter for the newly inflated ListView.
        view = inflater.inflate(R.layout.fragment_order_all, null);
        lvOrder = (ListView) view.findViewById(R.id.lvOrder);
        llWithoutOrder = (LinearLayout) view.findViewById(R.id.ll_without_order);
        mBGARefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        adapterFinish = null;
        mBGARefreshLayout.setDelegate(this);
        // Registers this fragment as the refresh delegate, so pulls and load-more gestures call
        // the two onBGARefreshLayout methods below.
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
        initListener();
    }

    private void initListener() {
        //点击删除按钮
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the box fires onTextChanged too, so this path and the TextWatcher can
                // each queue a request.
                etSearch.setText(null);
                name = null;
                refreshType = 1;
                page = 1;
                // Message 0 runs a fresh first-page list request after one second, with no search
                // filter.
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        //搜索框监听事件
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change becomes the new filter and restarts from page 1 with replace
                // mode. For example, typing "ab" ends with name "ab", page 1 and refreshType 1.
                name = etSearch.getText().toString().trim();
                refreshType = 1;
                page = 1;
                handler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initDatas() {
        // Empties the list in place when it already exists. Either way, the first reply after this
        // is appended to an empty list, which shows that page alone.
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
     * Runs delayed list requests and the cart re-save on the main thread. Codes 0 and 1 come from
     * refresh, search and load-more; code 10 comes from the goods-check reply.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The refresh indicator is closed as soon as the request is queued, not when its
                // reply arrives.
                case 0://下拉刷新请求
                    initData();
                    if (mBGARefreshLayout != null)
                        mBGARefreshLayout.endRefreshing();
                    break;
                case 1://上拉加载更多请求
                    initData();
                    if (mBGARefreshLayout != null)
                        mBGARefreshLayout.endLoadingMore();
                    break;
                // msg.obj carries the order id read from MsgEvent. The re-save reply comes back to
                // httpListener as code 1.
                case 10:
                    String uoid = (String) msg.obj;
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("uoid", uoid);
                        // Fills the inherited request with the operation name and parameters, then
                        // queues it. The same request field is reused by every call in this
                        // fragment.
                        requestJson(request, jsonObject, "shopping_cart_resave");
                        CallServer.getRequestInstance().add((BaseActivity) getContext(), 1, request, httpListener, false, false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * 从网络获取订单数据
     */
    private void initData() {
        // Sends the list request with the current page and name. Its reply is handled under code
        // 0, and refreshType decides whether that reply replaces or extends allDataList.
        try {
            JSONObject paramesJson = new JSONObject();
            // Fixed status filter. The goods switch in initAdapter labels this same code as
            // finished.
            paramesJson.put("status", "402300");
            paramesJson.put("page", page);
            // A null name is put as-is, so with org.json the key is left out when no search is
            // active.
            paramesJson.put("name", name);
            requestJson(request, paramesJson, "cust_order_find");
            CallServer.getRequestInstance().add((BaseActivity) getContext(), 0, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On the first call, builds an adapter over allDataList and attaches it to lvOrder. Later
     * calls only notify it that the list has changed. The row click listener is set again on every
     * call.
     */
    private void initAdapter() {
        if (adapterFinish != null) {
            adapterFinish.notifyDataSetChanged();
        } else {
            // Each order row shows its number, its status text, a pair of action buttons and an
            // inner list of its goods.
            adapterFinish = new CommonAdapter<OrderInfo.DataBean.CustOrdersBean>(getContext(), R.layout.item_order_listview_copy, allDataList) {
                @Override
                protected void convert(final ViewHolder viewHolder, final OrderInfo.DataBean.CustOrdersBean item, final int faPosition) {
                    View view = viewHolder.getConvertView();
                    MyListView lvGroupOrders = (MyListView) view.findViewById(R.id.lv_groupOrders);
                    viewHolder.setText(R.id.tv_order_num, "采购单号：" + item.getUono());
                    viewHolder.setText(R.id.tv_state, OrderStatusUtils.getOrderStatus(item.getStatus()));
                    view.findViewById(R.id.ll_layout).setVisibility(View.VISIBLE);
                    // The order type decides the buttons. Types other than "1" get only a return
                    // button on the right; type "1" gets return on the left and buy-again on the
                    // right.
                    if (!item.getType().equals("1")) {
                        viewHolder.setInVisible(R.id.tv_left, false);
                        viewHolder.setText(R.id.tv_right, "申请退货");
                        viewHolder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Stores the order id for the code 4 reply, which opens the return
                                // screen with it.
                                MsgEvent.setString(item.getUoid());
                                judgeOrder(item.getUoid());
                            }
                        });
                    } else {
                        viewHolder.setVisible(R.id.tv_left, true);
                        viewHolder.setText(R.id.tv_left, "申请退货");
                        viewHolder.setText(R.id.tv_right, "再次购买");
                        viewHolder.setOnClickListener(R.id.tv_left, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MsgEvent.setString(item.getUoid());
                                judgeOrder(item.getUoid());
                            }
                        });
                        viewHolder.setOnClickListener(R.id.tv_right, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The id stored here is read by the code 3 reply and by the code
                                // 10 re-save that follows it.
                                MsgEvent.setString(item.getUoid());
                                if (!item.getType().equals("1")) {
                                    checkCompany();
                                } else {
                                    try {
                                        JSONObject paramesJson = new JSONObject();
                                        paramesJson.put("coid", item.getUoid());
                                        // An empty sid goes with the order id in "coid". The reply
                                        // goes to code 3, which checks for delisted goods before
                                        // anything is re-saved.
                                        paramesJson.put("sid", "");
                                        requestJson(request, paramesJson, "shopping_cart_check");
                                        CallServer.getRequestInstance().add((BaseActivity) getActivity(), 3, request, httpListener, false, false);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    }
                    // Keeps the inner list from taking focus, so taps on the outer row still reach
                    // it.
                    lvGroupOrders.setFocusable(false);
                    // Inner adapter over this order's goods. Inside it, item means a single goods
                    // entry, not the order.
                    lvGroupOrders.setAdapter(new CommonAdapter<OrderInfo.DataBean.CustOrdersBean.OrdersBean>(getContext(), R.layout.item_commit_order_layout_copy, item.getOrders()) {

                        @Override
                        protected void convert(ViewHolder viewHolder, OrderInfo.DataBean.CustOrdersBean.OrdersBean item, int position) {
                            SimpleDraweeView ivGoodImage = (SimpleDraweeView) viewHolder.getConvertView().findViewById(R.id.iv_goods_image);
                            // The goods picture path is appended to a fixed image host prefix
                            // before it is loaded.
                            ivGoodImage.setImageURI("http://img.shop.example" + item.getPic());
                            viewHolder.setText(R.id.tv_goods_name, item.getSname());
                            if (price_verify) {
                                viewHolder.setText(R.id.tv_order_price, "***");
                            } else {
                                // With price_verify false, the price is rounded through
                                // BigDecimalUtils and prefixed with a yuan sign.
                                viewHolder.setText(R.id.tv_order_price, "¥" + BigDecimalUtils.round(item.getPrice()));
                            }
                            viewHolder.setText(R.id.tv_number, "×" + item.getQuantity());
                            // Only four goods statuses get a visible label: cancelled, closed,
                            // finished and rejected. Any other status hides the label.
                            switch (item.getStatus()) {
                                case "401300":
                                    viewHolder.setVisible(R.id.tv_state, true);
                                    viewHolder.setText(R.id.tv_state, "已取消");
                                    break;
                                case "401400":
                                    viewHolder.setVisible(R.id.tv_state, true);
                                    viewHolder.setText(R.id.tv_state, "已关闭");
                                    break;
                                case "402300":
                                    viewHolder.setVisible(R.id.tv_state, true);
                                    viewHolder.setText(R.id.tv_state, "已完成");
                                    break;
                                case "402250":
                                    viewHolder.setVisible(R.id.tv_state, true);
                                    viewHolder.setText(R.id.tv_state, "已拒收");
                                    break;
                                default:
                                    viewHolder.setVisible(R.id.tv_state, false);
                                    break;
                            }
                        }
                    });
                    // A tap on any goods entry opens the parent order's detail, using faPosition
                    // from the outer row rather than the inner position.
                    lvGroupOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                            intent.putExtra("uoid", allDataList.get(faPosition).getUoid());
                            intent.putExtra("status", allDataList.get(faPosition).getStatus());
                            startActivity(intent);
                        }
                    });
                }
            };
            lvOrder.setAdapter(adapterFinish);
        }
        // Tapping an outer row opens the order detail screen with that order's id and status.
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

    /**
     * Handles replies by request code. Each branch decrypts the body, then checks that "code" is
     * "OK" and "status" is 200 before acting. Any parse failure is only printed.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        LogUtil.i("=====OrderFinish===" + AES.decrypt(response.get()));
                        OrderInfo orderInfo = new Gson().fromJson(AES.decrypt(response.get()), OrderInfo.class);
                        // A non-OK code shows a dialog; OK with another status shows a toast. A
                        // null data field leaves the screen unchanged.
                        if (orderInfo.getCode().equals("OK")) {
                            if (orderInfo.getStatus() == 200) {
                                if (orderInfo.getData() != null) {
                                    // Replace mode clears old rows first. Otherwise the page is
                                    // appended, so page 2 with 15 orders after page 1 with 15
                                    // orders gives 30 rows.
                                    if (refreshType == 1) {
                                        allDataList.clear();
                                    }
                                    System.out.println("======dataList======" + orderInfo.getData().getCust_orders().size());
                                    allDataList.addAll(orderInfo.getData().getCust_orders());
                                    System.out.println("======alldataList======" + allDataList.size());
                                    if (allDataList.size() > 0) {
                                        // A short page marks the end. For example, 9 orders on
                                        // page 3 sets isLoad to false, so the next pull-up only
                                        // shows a toast.
                                        if (orderInfo.getData().getCust_orders().size() < 15) {
                                            isLoad = false;
                                        } else {
                                            isLoad = true;
                                        }
                                        price_verify = orderInfo.getData().isPrice_verify();
                                        mBGARefreshLayout.setVisibility(View.VISIBLE);
                                        llWithoutOrder.setVisibility(View.GONE);
                                        initAdapter();
                                    } else {
                                        llWithoutOrder.setVisibility(View.VISIBLE);
                                        mBGARefreshLayout.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                ToastUtil.showShort(getContext(), orderInfo.getMessage());
                            }
                        } else {
                            showMessageDialog("温馨提示", orderInfo.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to the code 10 re-save. On success it shows the server message and opens
                // the shopping cart; otherwise it only shows the message.
                case 1:
                    try {
                        LogUtil.i("=======buy_oneMore===" + AES.decrypt(response.get()));
                        JSONObject addShoppingCar = new JSONObject(AES.decrypt(response.get()));
                        if (addShoppingCar.getString("code").equals("OK")) {
                            if (addShoppingCar.getInt("status") == 200) {
                                ToastUtil.showShort(getContext(), addShoppingCar.getString("message"));
                                startActivity(new Intent(getContext(), ShoppingCarActivity.class));
                            } else {
                                ToastUtil.showShort(getContext(), addShoppingCar.getString("message"));
                            }
                        } else {
                            ToastUtil.showShort(getContext(), addShoppingCar.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to the company check. On success it opens the price application screen for
                // the stored order id with an empty oid; otherwise it shows the message.
                case 2:
                    try {
                        System.out.println("=======check_company=====" + AES.decrypt(response.get()));
                        JSONObject jsonObj = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObj.getString("code").equals("OK")) {
                            if (jsonObj.getInt("status") == 200) {
                                System.out.println("======get=====" + MsgEvent.getString());
                                startApplyPrice(MsgEvent.getString(), "");
                            } else {
                                final SelfDialog selfDialog = new SelfDialog(getActivity());
                                selfDialog.setTitle("温馨提示");
                                selfDialog.setMessage(jsonObj.getString("message"));
                                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        selfDialog.dismiss();
                                    }
                                });
                                // Passing null to the no-button setter leaves the dialog with only
                                // the confirm action.
                                selfDialog.setNoOnclickListener(null, null);
                                selfDialog.show();
                            }
                        } else {
                            ToastUtil.show(getActivity(), jsonObj.getString("message"), 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to the goods check before buying again. A true flag means some goods are
                // delisted: a count of -1 means all of them, and a positive count gives how many.
                // A false flag goes straight to the re-save.
                case 3:
                    try {
                        LogUtil.i("=======judgeOrder===" + AES.decrypt(response.get()));
                        final CheckGoods checkGoods = new Gson().fromJson(AES.decrypt(response.get()), CheckGoods.class);
                        if (checkGoods.getCode().equals("OK")) {
                            if (checkGoods.getStatus() == 200) {
                                if (checkGoods.getData().isFlag()) {
                                    final SelfDialog selfDialog = new SelfDialog(getContext());
                                    selfDialog.setTitle("温馨提示");
                                    // A count of 0 sets no message, and then confirming does
                                    // nothing but leave the dialog open.
                                    if (checkGoods.getData().getCount() == -1) {
                                        selfDialog.setMessage("全部商品已下架");
                                    } else if (checkGoods.getData().getCount() > 0) {
                                        selfDialog.setMessage("有" + checkGoods.getData().getCount() + "种商品已下架，添加失败");
                                    }
                                    selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            // With everything delisted, confirming only closes the
                                            // dialog. With some delisted, confirming still
                                            // re-saves the rest through message 10.
                                            if (checkGoods.getData().getCount() == -1) {
                                                selfDialog.dismiss();
                                            } else if (checkGoods.getData().getCount() > 0) {
                                                Message message = new Message();
                                                message.what = 10;
                                                message.obj = MsgEvent.getString();
                                                handler.sendMessage(message);
                                                selfDialog.dismiss();
                                            }
                                        }
                                    });
                                    selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                                        @Override
                                        public void onNoClick() {
                                            selfDialog.dismiss();
                                        }
                                    });
                                    selfDialog.show();
                                } else {
                                    // Nothing is delisted, so the re-save is posted at once with
                                    // the stored order id.
                                    Message message = new Message();
                                    message.what = 10;
                                    message.obj = MsgEvent.getString();
                                    handler.sendMessage(message);
                                }
                            }
                        } else {
                            ToastUtil.show(getActivity(), checkGoods.getMessage(), 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to the return check. If data.flag is true it opens the return screen for
                // the stored order id; if false it shows data.msg.
                case 4:
                    try {
                        LogUtil.i("=======judgeOrder===" + AES.decrypt(response.get()));
                        JSONObject judgeOrder = new JSONObject(AES.decrypt(response.get()));
                        if (judgeOrder.getString("code").equals("OK")) {
                            if (judgeOrder.getInt("status") == 200) {
                                if (judgeOrder.getJSONObject("data").getBoolean("flag")) {
                                    Intent intent = new Intent(getContext(), ReturnGoodsActivity.class);
                                    intent.putExtra("uoid", MsgEvent.getString());
                                    startActivity(intent);
                                } else {
                                    ToastUtil.showShort(getContext(), judgeOrder.getJSONObject("data").getString("msg"));
                                }
                            } else {
                                ToastUtil.showShort(getContext(), judgeOrder.getString("message"));
                            }
                        } else {
                            ToastUtil.showShort(getContext(), judgeOrder.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Only a failed load-more list request rolls the page back. For example, page 2 was
            // raised to 3, the request fails, and page returns to 2 so the next pull-up asks for
            // page 3 again.
            if (what == 0 && refreshType == 2 && page > 1) {
                page--;
            }
            // String.valueOf turns a null exception message into the text "null" before it is
            // logged.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };

    //检验企业状态
    private void checkCompany() {
        // Sends an empty parameter object under the company status operation. The reply is handled
        // as code 2.
        try {
            JSONObject params = new JSONObject();
            requestJson(request, params, "check_company_status");
            CallServer.getRequestInstance().add((BaseActivity) getActivity(), 2, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 退货判断
     */
    private void judgeOrder(String uoid) {
        // Asks the server whether the order can be returned. The reply is handled as code 4, which
        // reads the order id from MsgEvent rather than from this argument.
        try {
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("uoid", uoid);
            requestJson(request, paramesJson, "return_applcation_check");
            CallServer.getRequestInstance().add((BaseActivity) getContext(), 4, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新监听器
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull resets to page 1 in replace mode with no search filter, then message 0 reloads
        // after one second.
        refreshType = 1;
        page = 1;
        name = null;
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * 加载更多监听器
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Setting append mode first lets onFailed know that a failed list request was a load-more.
        refreshType = 2;
        // Only advances the page when the last page was full. Returning true keeps the loading
        // footer until message 1 ends it; returning false ends it at once and tells the user there
        // is no more data.
        if (isLoad) {
            page++;
            handler.sendEmptyMessageDelayed(1, 1000);
            return true;
        } else {
            mBGARefreshLayout.endLoadingMore();
            ToastUtil.showShort(getContext(), "没有更多数据了");
            return false;
        }
    }


    /**
     * Opens the price application screen with from set to 2, plus the two ids given. The code 2
     * reply calls it with the stored order id and an empty oid.
     */
    private void startApplyPrice(String coid, String oid) {
        Intent intent = new Intent(getActivity(), ApplyPriceActivity.class);
        intent.putExtra("from", 2);
        intent.putExtra("coid", coid);
        intent.putExtra("oid", oid);
        startActivity(intent);
    }
}
