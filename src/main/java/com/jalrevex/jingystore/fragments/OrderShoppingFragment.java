/*
 * Shows a searchable, paginated list of purchase orders requested with status "201400", each row
 * expanding into its sub-orders with a state label, image, name, price and quantity. initDatas
 * resets the state and calls initData, which sends an encrypted JSON request with what code 0;
 * httpListener decrypts the reply, merges it into allDataList according to refreshType, and
 * initAdapter binds it to lvOrder. Pull-to-refresh, load-more, the search box and its clear button
 * each set page, refreshType and name and post a delayed message to handler, which runs initData
 * again. Cancel and receipt requests use the same shared request and listener with what codes 1
 * and 2, and a success on either reloads page one.
 */
package com.jalrevex.jingystore.fragments;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.activity.OrderDetailActivity;
import com.jalrevex.jingystore.activity.ShoppingCarActivity;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.LazyFragment;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.OrderInfo;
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
 * 说明：采购中订单
 */
public class OrderShoppingFragment extends LazyFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Used only as the tag of the failure log in onFailed.
     */
    private final String TAG = getClass().getSimpleName();

    private ListView lvOrder;
    private LinearLayout llWithoutOrder;

    /**
     * 1-based page sent with each list request; load-more raises it, refresh, search, and a
     * successful cancel or receipt set it back to 1, and a failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Whether another page may exist, taken from the size of the last page received;
     * onBGARefreshLayoutBeginLoadingMore reads it to decide whether to request the next page.
     */
    private boolean isLoad = true;
    /**
     * Copied from each successful list response; while true, sub-order prices are shown as "***"
     * instead of an amount.
     */
    private boolean price_verify;
    /**
     * With 1 the next list response clears allDataList before appending; with 2 it appends, and a
     * failure of that request lowers page again.
     */
    private int refreshType = 0;//0没有刷新  1刷新control  2刷新load
    /**
     * Created once in initDatas and afterwards only cleared and appended to, never replaced; the
     * click listeners look up uoid and status in it by row position.
     */
    private List<OrderInfo.DataBean.CustOrdersBean> allDataList;
    private CommonAdapter<OrderInfo.DataBean.CustOrdersBean> adapterShopping;
    private BGARefreshLayout mBGARefreshLayout;
    private EditText etSearch;
    private ImageView ivDelete;
    /**
     * Search term sent as "name"; when null, JSONObject.put removes the key, so the request
     * carries no name filter.
     */
    private String name;

    public static OrderShoppingFragment newInstance() {
        OrderShoppingFragment fragment = new OrderShoppingFragment();
        return fragment;
    }

    public static OrderShoppingFragment newInstance(EditText et_search, ImageView iv_delete) {
        OrderShoppingFragment fragment = new OrderShoppingFragment();
        return fragment;
    }

    @Override
    protected void initViews() {
        // Inflates the layout into the inherited view field; the widgets below are all looked up
        // inside it.
        view = inflater.inflate(R.layout.fragment_order_all, null);

        lvOrder = (ListView) view.findViewById(R.id.lvOrder);
        llWithoutOrder = (LinearLayout) view.findViewById(R.id.ll_without_order);
        mBGARefreshLayout = (BGARefreshLayout) view.findViewById(R.id.refreshLayout);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        // Cleared so the first successful response after the views are built creates a new adapter
        // for this lvOrder instead of only notifying an old one.
        adapterShopping = null;

        mBGARefreshLayout.setDelegate(this);
        // The second argument enables the load-more footer, which drives
        // onBGARefreshLayoutBeginLoadingMore.
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));

        initListener();
    }

    private void initListener() {
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the box and the term, then reloads page one as a replacing refresh after
                // one second through handler message 0.
                etSearch.setText(null);
                name = null;
                page = refreshType = 1;
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Each text change schedules its own reload one second later; every message that
                // fires runs initData with whatever name holds at that moment.
                name = etSearch.getText().toString().trim();
                page = refreshType = 1;
                handler.sendEmptyMessageDelayed(0, 1000);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initDatas() {
        // Removing the list from itself empties it while keeping the same instance.
        if (allDataList != null) {
            allDataList.removeAll(allDataList);
        } else {
            allDataList = new ArrayList<>();
        }
        name = null;
        page = 1;
        initData();
    }

    /*
     * 请求网络数据
     */
    protected void initData() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", "201400");
            jsonObject.put("page", page);
            jsonObject.put("name", name);

            // requestJson is given the shared request, the body and the action "cust_order_find";
            // the request is then queued with what code 0, which httpListener routes to the list
            // branch.
            requestJson(request, jsonObject, "cust_order_find");
            CallServer.getRequestInstance().add((BaseActivity) getContext(), 0, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        // The body is decrypted once for the log and again for parsing with Gson.
                        LogUtil.i("=====OrderShopping===" + AES.decrypt(response.get()));
                        OrderInfo orderInfo = new Gson().fromJson(AES.decrypt(response.get()), OrderInfo.class);

                        // A result is only used when code is "OK" and status is 200; any other
                        // answer shows the server's message in a dialog, and a null data block is
                        // ignored.
                        if (orderInfo.getCode().equals("OK")) {
                            if (orderInfo.getStatus() == 200) {
                                if (orderInfo.getData() != null) {
                                    // Refresh and search replace the list, load-more appends: with
                                    // 15 rows shown, a second page of 15 gives 30 rows.
                                    if (refreshType == 1) {
                                        allDataList.clear();
                                    }

                                    System.out.println("======dataList======" + orderInfo.getData().getCust_orders().size());
                                    allDataList.addAll(orderInfo.getData().getCust_orders());
                                    System.out.println("======alldataList======" + allDataList.size());
                                    // An empty list after merging hides the refresh layout and
                                    // shows the no-order view instead.
                                    if (allDataList.size() > 0) {
                                        // Fewer than 15 orders marks the last page: 15 keeps
                                        // isLoad true, 9 sets it false, and an empty page on top
                                        // of existing rows also sets it false.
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
                                showMessageDialog("温馨提示", orderInfo.getMessage());
                            }
                        } else {
                            showMessageDialog("温馨提示", orderInfo.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to a cancel request; on success the list is reloaded from page one,
                // replacing the old rows.
                case 1:
                    try {
                        LogUtil.i("=======cancel_order===" + AES.decrypt(response.get()));
                        JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObject.getString("code").equals("OK")) {
                            if (jsonObject.getInt("status") == 200) {
                                ToastUtil.showShort(getContext(), jsonObject.getString("message"));
                                page = refreshType = 1;
                                initData();
                            } else {
                                showMessageDialog("温馨提示", jsonObject.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to a receipt confirmation, handled the same way as a cancel.
                case 2:
                    try {
                        LogUtil.i("=======sure_get===" + AES.decrypt(response.get()));
                        JSONObject obj = new JSONObject(AES.decrypt(response.get()));
                        if (obj.getString("code").equals("OK")) {
                            if (obj.getInt("status") == 200) {
                                ToastUtil.showShort(getContext(), obj.getString("message"));
                                page = refreshType = 1;
                                initData();
                            } else {
                                showMessageDialog("温馨提示", obj.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", obj.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Reply to an add-to-cart request; on success the cart screen is opened instead of
                // reloading.
                case 7:
                    try {
                        LogUtil.i("====small===addShoppingCar===" + AES.decrypt(response.get()));
                        JSONObject addShopJson = new JSONObject(AES.decrypt(response.get()));

                        if (addShopJson.getString("code").equals("OK")) {
                            if (addShopJson.getInt("status") == 200) {
                                ToastUtil.showShort(getContext(), addShopJson.getString("message"));
                                startActivity(new Intent(getContext(), ShoppingCarActivity.class));
                            } else {
                                showMessageDialog("温馨提示", addShopJson.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", addShopJson.getString("message"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Only the list request of a load-more is rolled back, so the same page is asked for
            // again next time; the page > 1 check keeps it from dropping below 1.
            if (what == 0 && refreshType == 2 && page > 1) {
                page--;
            }
            // Failures are logged and a failed load-more steps the page back; the refresh header
            // stays as the handler left it and no message is shown.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };

    /**
     * 更新数据源
     */
    public void initAdapter() {
        // Later responses only notify the existing adapter; the adapter is built once per view
        // creation.
        if (adapterShopping != null) {
            adapterShopping.notifyDataSetChanged();
        } else {
            adapterShopping = new CommonAdapter<OrderInfo.DataBean.CustOrdersBean>(
                    getContext(), R.layout.item_order_listview_copy, allDataList) {
                @Override
                protected void convert(ViewHolder viewHolder, OrderInfo.DataBean.CustOrdersBean item, final int mPosition) {
                    // Every order row holds an inner list of its sub-orders.
                    final MyListView lvGroupOrders = (MyListView) viewHolder.getConvertView().findViewById(R.id.lv_groupOrders);

                    viewHolder.setText(R.id.tv_order_num, "采购单号：" + item.getUono());
                    viewHolder.setText(R.id.tv_state, "采购中");

                    // Keeps the nested list from taking focus away from the outer row.
                    lvGroupOrders.setFocusable(false);

                    List<OrderInfo.DataBean.CustOrdersBean.OrdersBean> beanList = item.getOrders();

                    // The inner adapter and its click listener are only set when the order has at
                    // least one sub-order.
                    if (beanList != null && beanList.size() > 0) {
                        lvGroupOrders.setAdapter(new CommonAdapter<OrderInfo.DataBean.CustOrdersBean.OrdersBean>(
                                OrderShoppingFragment.this.getContext(), R.layout.item_commit_order_layout_copy, beanList) {
                            @Override
                            protected void convert(ViewHolder viewHolder, OrderInfo.DataBean.CustOrdersBean.OrdersBean item, int position) {
                                SimpleDraweeView ivGoodImage = (SimpleDraweeView) viewHolder.getConvertView().findViewById(R.id
                                        .iv_goods_image);

                                // Maps the sub-order status string to a label; several codes share
                                // the same label, and any code not listed hides the label.
                                switch (item.getStatus()) {
                                    case "201400":
                                        viewHolder.setVisible(R.id.tv_state, true);
                                        viewHolder.setText(R.id.tv_state, "备货中");
                                        break;
                                    case "301100":
                                    case "301150":
                                    case "301200":
                                    case "301300":
                                    case "301400":
                                    case "401550":
                                    case "401580":
                                        viewHolder.setVisible(R.id.tv_state, true);
                                        viewHolder.setText(R.id.tv_state, "备货中");
                                        break;
                                    case "401300":
                                        viewHolder.setVisible(R.id.tv_state, true);
                                        viewHolder.setText(R.id.tv_state, "已取消");
                                        break;
                                    case "401400":
                                        viewHolder.setVisible(R.id.tv_state, true);
                                        viewHolder.setText(R.id.tv_state, "已关闭");
                                        break;
                                    case "402000":
                                    case "402100":
                                    case "402200":
                                        viewHolder.setVisible(R.id.tv_state, true);
                                        viewHolder.setText(R.id.tv_state, "配送中");
                                        break;
                                    case "402250":
                                        viewHolder.setVisible(R.id.tv_state, true);
                                        viewHolder.setText(R.id.tv_state, "已拒收");
                                        break;
                                    case "402300":
                                        viewHolder.setVisible(R.id.tv_state, true);
                                        viewHolder.setText(R.id.tv_state, "已完成");
                                        break;
                                    default:
                                        viewHolder.setVisible(R.id.tv_state, false);
                                        break;
                                }
                                // The image address is a fixed base address followed by the item's
                                // pic path.
                                ivGoodImage.setImageURI("http://static.shopimages.example" + item.getPic());
                                viewHolder.setText(R.id.tv_goods_name, item.getSname());
                                // price_verify comes from the latest list response, so it applies
                                // to every row drawn after that response.
                                if (price_verify) {
                                    viewHolder.setText(R.id.tv_order_price, "***");
                                } else {
                                    viewHolder.setText(R.id.tv_order_price,
                                            "¥" + BigDecimalUtils.round(item.getPrice()));
                                }
                                // Quantity is shown after a multiplication sign, for example "×3".
                                viewHolder.setText(R.id.tv_number, "×" + item.getQuantity());
                            }
                        });

                        // A tap on a sub-order opens the detail of its parent order, using the
                        // outer position mPosition rather than the inner position.
                        lvGroupOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                Intent intent = new Intent(OrderShoppingFragment.this.getContext(), OrderDetailActivity.class);
                                intent.putExtra("uoid", allDataList.get(mPosition).getUoid());
                                intent.putExtra("status", allDataList.get(mPosition).getStatus());
                                startActivity(intent);
                            }
                        });
                    }

                }
            };
            lvOrder.setAdapter(adapterShopping);
        }
        // Set again on each call, so it always opens the detail of allDataList at the tapped
        // position.
        lvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                intent.putExtra("uoid", allDataList.get(position).getUoid());
                intent.putExtra("status", allDataList.get(position).getStatus());
                startActivity(intent);
            }
        });
    }

    /**
     * 物流――确定收货
     */
    private void confirmReceive(String uoid, String ucid, String oid) {
        // Sends the request only when all three ids are non-null; otherwise nothing happens.
        if (uoid != null && ucid != null && oid != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uoid", uoid);
                jsonObject.put("ucid", ucid);
                jsonObject.put("oid", oid);

                requestJson(request, jsonObject, "cust_order_receipt");
                // Queued with what code 2, which httpListener handles as a receipt reply.
                CallServer.getRequestInstance().add((BaseActivity) getContext(), 2, request, httpListener, false, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 取消订单
     */
    private void orderCancel(String uoid, String ucid, String oid, String reason) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uoid", uoid);
            jsonObject.put("ucid", ucid);
            jsonObject.put("oid", oid);
            jsonObject.put("reason", reason);

            // Queued with what code 1; reason is the text picked in the popup from
            // showCancelWindow.
            requestJson(request, jsonObject, "cust_order_cancel21");
            CallServer.getRequestInstance().add((BaseActivity) getContext(), 1, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window; 0.4 dims it while the popup is shown,
        // and 1 restores it.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    private void showCancelWindow(final List<String> reasonList, final String uoid, final String ucid, final String oid) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popwindow_lv_reason_item, null);
        // Full-width popup sized to its content and shown at the bottom of the refresh layout;
        // being focusable it receives key events while open.
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);

        // Semi-transparent black background behind the reason list.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        window.setBackgroundDrawable(dw);
        backgroundAlpha(0.4f);

        window.setAnimationStyle(R.style.popwindow_in_out_anim);
        window.showAtLocation(mBGARefreshLayout, Gravity.BOTTOM, 0, 0);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        TextView textView = (TextView) view.findViewById(R.id.tv_cancel);

        listView.setAdapter(new CommonAdapter<String>(
                getActivity(), R.layout.item_channel_show, reasonList) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                // Draws the reason at the row's position in reasonList, which is the same text as
                // item.
                viewHolder.setText(R.id.tv_channel, reasonList.get(position));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                window.dismiss();
                // Closes the popup before sending the cancel; closing also runs the dismiss
                // listener that restores the window alpha.
                orderCancel(uoid, ucid, oid, reasonList.get(position));
            }
        });

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Message 0 reloads and closes the refresh header, message 1 reloads and closes the load-more
     * footer; both are called right after the request is queued, not when its reply arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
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

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A refresh asks for page one with no search filter and replaces the list when the reply
        // arrives.
        refreshType = 1;
        page = 1;
        name = null;
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Set before the isLoad check, so it is 2 even when no request follows.
        refreshType = 2;
        if (isLoad) {
            page++;
            // Returning true keeps the footer in its loading state until handler message 1 ends
            // it; when no page is left, the footer is ended at once and a toast says there is no
            // more data.
            handler.sendEmptyMessageDelayed(1, 1000);
            return true;
        } else {
            mBGARefreshLayout.endLoadingMore();
            ToastUtil.showShort(getContext(), "没有更多数据了");
        }
        return false;
    }
}
