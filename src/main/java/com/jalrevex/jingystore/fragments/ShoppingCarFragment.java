/*
 * Shows the user's shopping cart as a paged, pull-to-refresh list where items can be checked,
 * their quantities changed, removed, and sent to checkout. Every server call in the class is
 * routed to the one httpListener, which switches on the request code: 0 loads a page, 1 adds one,
 * 2 removes one, 3 deletes an item, 4 checks sellability before checkout, and 5 sets a typed
 * quantity. allDataList, checkList and noSellList stay index-aligned: row i has its check state at
 * checkList[i], and noSellList stores the indices of unsellable rows. Quantity edits record their
 * row in mPosition so the response can write the server's new quantity back to it. The cart-count
 * badge is a static TextView passed in through newInstance and shared by all instances.
 */
package com.jalrevex.jingystore.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.activity.CheckedOrPayActivity;
import com.jalrevex.jingystore.activity.GoodsDetailActivity;
import com.jalrevex.jingystore.activity.LoginActivity;
import com.jalrevex.jingystore.adapter.ShoppingCarAdapter;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.BaseFragment;
import com.jalrevex.jingystore.bean.ShoppingCarBean;
import com.jalrevex.jingystore.dialog.SelfDialog;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.BigDecimalUtils;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description：购物车
 */

public class ShoppingCarFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private final String TAG = getClass().getSimpleName();

    @Bind(R.id.cb_all)
    CheckBox cbAll;//全选
    @Bind(R.id.tv_allMoney)
    TextView tvAllMoney;//总价
    @Bind(R.id.tv_jiesuan)
    TextView tvJiesuan;//结算
    @Bind(R.id.ll_layout)
    LinearLayout llayout;
    @Bind(R.id.ll_shopping_car)
    LinearLayout llShopping_car;
    @Bind(R.id.refreshLayout)
    BGARefreshLayout mBGARefreshLayout;

    @Bind(R.id.lv_shopping_car)
    ListView lvShoppingCar;

    /**
     * Cart-count badge. It is set by newInstance and shows the number of loaded rows, or is hidden
     * when the cart is empty.
     */
    private static TextView tvNumber;
    private ShoppingCarAdapter adapter = null;

    /**
     * Row whose quantity or deletion request is pending. Response codes 1, 2 and 5 update
     * allDataList at this index.
     */
    private int mPosition = 0;
    private ShoppingCarBean shoppingCarBean;//数据
    private ArrayList<String> sidList;//结算需要商品id
    private List<ShoppingCarBean.DataBean> allDataList;//列表展示数据
    private ShoppingCarBean.DataBean dataBean;
    /**
     * Rebuilt from zero on every getTotalPrice call rather than adjusted incrementally.
     */
    private double totalPrice = 0.00;//总价
    /**
     * Becomes false when a page returns fewer than 15 rows. After that, load-more stops without
     * asking the server.
     */
    private boolean isLoad = true;//是否可以进行上拉加载更多
    /**
     * Tells the page-0 response handler whether to replace the lists (1) or append to them (2).
     */
    private int refreshType = 0;//1是刷新，2是加载
    private int page = 1;
    /**
     * Per-row state: 0 unchecked, 1 checked for purchase, 4 unsellable during select-all. Only 1
     * counts toward the total and the checkout list.
     */
    private List<Integer> checkList; //每个商品的选中状态
    /**
     * Indices into allDataList, not product ids. They are rebuilt on refresh together with the
     * other lists.
     */
    private List<Integer> noSellList; //不可售的商品索引


    /**
     * Single response handler for every request code. Any parse or decryption exception is caught
     * and printed, so a bad response leaves the screen as it was.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                switch (what) {
                    case 0://获取购物车数据
                        LogUtil.i("=======shopping_cart_find===" + AES.decrypt(response.get()));
                        // The body is decrypted once for logging and again for parsing into the
                        // bean.
                        shoppingCarBean = new Gson().fromJson(AES.decrypt(response.get()), ShoppingCarBean.class);
                        if (shoppingCarBean.getCode().equals("OK")) {
                            if (shoppingCarBean.getStatus() == 200) {
                                if (shoppingCarBean.getData() != null) {
                                    // A refresh replaces all four lists. A load-more leaves them
                                    // as they are, so the new page is appended.
                                    if (refreshType == 1) {
                                        allDataList.clear();
                                        sidList.clear();
                                        checkList.clear();
                                        noSellList.clear();
                                    }
                                    System.out.println("======dataList======" + shoppingCarBean.getData().size());
                                    allDataList.addAll(shoppingCarBean.getData());
                                    System.out.println("======alldataList======" + allDataList.size());
                                    if (allDataList.size() > 0) {
                                        // 新加入的数据在列表中的起始位置
                                        int start = allDataList.size() - shoppingCarBean.getData().size();
                                        // Extends checkList and noSellList only for the newly
                                        // appended rows. For example, 15 existing rows plus a page
                                        // of 7 gives start 15, so indices 15 to 21 are each
                                        // unchecked, and any of them that is unsellable is
                                        // recorded.
                                        for (int i = 0; i < shoppingCarBean.getData().size(); i++) {
                                            checkList.add(0);
                                            // Any sflag other than 1 marks the row unsellable.
                                            if (allDataList.get(start + i).getSflag() != 1)
                                                noSellList.add(start + i);
                                        }
                                        if (allDataList.size() > 0) {
                                            tvNumber.setVisibility(View.VISIBLE);
                                            tvNumber.setText(String.valueOf(allDataList.size()));
                                        } else {
                                            tvNumber.setVisibility(View.GONE);
                                        }
                                        // A page shorter than 15 rows is treated as the last page.
                                        // For example, 15 rows keeps load-more on, while 14 turns
                                        // it off.
                                        if (shoppingCarBean.getData().size() < 15) {
                                            isLoad = false;
                                        } else {
                                            isLoad = true;
                                        }
                                        llayout.setVisibility(View.VISIBLE);
                                        llShopping_car.setVisibility(View.GONE);
                                        mBGARefreshLayout.setVisibility(View.VISIBLE);
                                        // Rebinds the adapter to the updated lists and recomputes
                                        // the total.
                                        initAdapter();
                                    } else {
                                        //数据为空
                                        llShopping_car.setVisibility(View.VISIBLE);
                                        // Empty state: shows the empty-cart layout and hides the
                                        // list, bottom bar and badge.
                                        mBGARefreshLayout.setVisibility(View.GONE);
                                        llayout.setVisibility(View.GONE);
                                        tvNumber.setVisibility(View.GONE);
                                    }
                                }
                            } else if (shoppingCarBean.getCode().equals("ERROR_NO_LOGIN")) {
                                //未登录
                                System.out.println("=========shopping code=1======" + shoppingCarBean.getCode());
                                startActivity(new Intent(getContext(), LoginActivity.class));
                                getActivity().finish();
                            }
                        } else if (shoppingCarBean.getCode().equals("ERROR_NO_LOGIN")) {
                            //未登录
                            System.out.println("=========shopping code=2======" + shoppingCarBean.getCode());
                            // Session rejected: the stored token and login flag are cleared before
                            // sending the user to login and closing this activity.
                            ToastUtil.showShort(getContext(), shoppingCarBean.getMessage());
                            SPUtils.remove(getContext(), "token");
                            SPUtils.remove(getContext(), "is_login");
                            startActivity(new Intent(getContext(), LoginActivity.class));
                            getActivity().finish();
                        }
                        break;

                    case 1://添加一件商品自添一件
                        LogUtil.i("=======Add_Shopping_Car===" + AES.decrypt(response.get()));
                        JSONObject jsonObjectAdd = new JSONObject(AES.decrypt(response.get()));

                        if (jsonObjectAdd.getString("code").equals("OK")) {
                            if (jsonObjectAdd.getInt("status") == 200) {
                                // On success, "data" holds the row's new quantity from the server.
                                // Re-enabling clicks lets the user press plus or minus again.
                                allDataList.get(mPosition).setQuantity(jsonObjectAdd.getInt("data"));
                                adapter.setClickable(true);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // The total is recomputed whatever the outcome, because the quantity of a
                        // checked row may have changed.
                        getTotalPrice();
                        break;

                    case 2://减少一件商品减一件
                        LogUtil.i("=======Minus_Shopping_Car===" + AES.decrypt(response.get()));
                        JSONObject jsonObjectMin = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObjectMin.getString("code").equals("OK")) {
                            if (jsonObjectMin.getInt("status") == 200) {
                                // Same write-back as an increase, using the quantity the server
                                // reports after the decrement.
                                allDataList.get(mPosition).setQuantity(jsonObjectMin.getInt("data"));
                                adapter.setClickable(true);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        getTotalPrice();
                        break;

                    case 3://删除商品
                        LogUtil.i("=======delete_order===" + AES.decrypt(response.get()));
                        JSONObject jsonObjectDelete = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObjectDelete.getString("code").equals("OK")) {
                            if (jsonObjectDelete.getInt("status") == 200) {
                                showMySelfDialog("温馨提示", "删除成功");
                                // The chained assignment sets both page and refreshType to 1, so
                                // the reload that follows clears and refills the lists from the
                                // first page.
                                page = refreshType = 1;
                                cbAll.setChecked(false);
                                initData();
                            } else {
                                showMySelfDialog("温馨提示", jsonObjectDelete.getString("message"));
                            }
                        } else {
                            showMySelfDialog("温馨提示", jsonObjectDelete.getString("message"));
                        }
                        break;

                    case 4://检验商品是否可售
                        JSONObject jsonIsableSale = new JSONObject(AES.decrypt(response.get()));
                        if (jsonIsableSale.getString("code").equals("OK")) {
                            if (jsonIsableSale.getInt("status") == 200) {
                                // "data" arrives as a JSON string and is parsed a second time to
                                // read "count", the number of unsellable items among the submitted
                                // ones.
                                JSONObject jsonCount = new JSONObject(jsonIsableSale.getString("data"));
                                if (jsonCount.getInt("count") != 0) {
                                    ToastUtil.showShort(getContext(), "有" + jsonCount.getInt("count") + "件商品不可售");
                                } else {
                                    // Checkout opens only when no submitted item is unsellable. It
                                    // passes the checked sids collected by Click.
                                    Intent intent = new Intent(getContext(), CheckedOrPayActivity.class);
                                    intent.putExtra("tag", 1);
                                    intent.putStringArrayListExtra("sid", sidList);
                                    startActivity(intent);
                                }
                            }
                        } else {
                            showMySelfDialog("温馨提示", jsonIsableSale.getString("message"));
                        }
                        break;

                    case 5://更新购物车数量
                        System.out.println("=======upDataNum======" + AES.decrypt(response.get()));
                        JSONObject jsonupDataNum = new JSONObject(AES.decrypt(response.get()));
                        if (jsonupDataNum.getString("code").equals("OK")) {
                            if (jsonupDataNum.getInt("status") == 200) {
                                // A typed quantity is written back the same way as plus and minus,
                                // using the value the server returns.
                                allDataList.get(mPosition).setQuantity(jsonupDataNum.getInt("data"));
                                adapter.setClickable(true);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        getTotalPrice();
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Undoes the page increment of a failed load-more so the next attempt asks for the
            // same page. For example, if page 3 fails, page goes back to 2. Page 1 is never
            // decremented.
            if (what == 0 && refreshType == 2 && page > 1) {
                page--;
            }
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };

    /**
     * Stores the badge statically before returning, so the most recent call decides which badge
     * every instance updates.
     */
    public static ShoppingCarFragment newInstance(TextView view) {
        ShoppingCarFragment fragment = new ShoppingCarFragment();
        tvNumber = view;
        return fragment;
    }

    @Override
    protected void initViews() {
        // The layout is inflated and configured only on the first call. Later calls reuse the
        // cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_shopping, null);
            ButterKnife.bind(this, view);
            mBGARefreshLayout.setDelegate(this);
            mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getContext(), true));
            tvJiesuan.setText(R.string.commit_checked);
        }
        // Bound on every call so the annotated fields point into the cached view again after
        // onDestroyView has unbound them.
        ButterKnife.bind(this, view);
        // 缓存的view需要判断是否已经被加过parent
        // 如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误
        ViewGroup parent = (ViewGroup) view.getParent();
        // A reused view may still be attached to its previous container. Detaching it avoids the
        // "view already has a parent" error when it is added again.
        if (parent != null) {
            parent.removeView(view);
        }
    }

    @Override
    protected void initDatas() {
        // The lists are created once and afterwards emptied in place, so the adapter keeps
        // referring to the same list objects.
        if (allDataList != null) {
            allDataList.removeAll(allDataList);
            sidList.removeAll(sidList);
            checkList.removeAll(checkList);
            noSellList.removeAll(noSellList);
        } else {
            allDataList = new ArrayList<>();
            sidList = new ArrayList<>();
            checkList = new ArrayList<>();
            noSellList = new ArrayList<>();
        }
        // Each entry into the screen starts again at page 1 with nothing checked.
        refreshType = 1;//下拉刷新
        page = 1;
        cbAll.setChecked(false);
        initData();
    }

    /**
     * Sends the current page number under request code 0. Whether the result replaces or extends
     * the list depends on refreshType at the time the response arrives.
     */
    protected void initData() {
        try {
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("page", page);
            requestJson(request, paramesJson, "shopping_cart_find");
            CallServer.getRequestInstance().add((BaseActivity) getContext(), 0, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the checked sids as a JSON array under code 4. The response decides whether checkout
     * opens.
     */
    private void checkedNumber() {
        try {
            JSONObject checkNumberJson = new JSONObject();
            checkNumberJson.put("sid", new JSONArray(sidList));
            requestJson(request, checkNumberJson, "shopping_cart_verify2");
            CallServer.getRequestInstance().add((BaseActivity) getContext(), 4, request, httpListener, false, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initAdapter() {
        // Later calls point the existing adapter at the current lists. Only the first call creates
        // it.
        if (adapter != null) {
            adapter.setDataBeanList(allDataList);
            adapter.setCheckList(checkList);
            adapter.setNoSellList(noSellList);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ShoppingCarAdapter(getContext(), allDataList);
            adapter.setCheckList(checkList);
            adapter.setNoSellList(noSellList);
        }
        getTotalPrice();
        System.out.println("=======checkList====" + checkList.size());
        System.out.println("=======dataBeanList====" + allDataList.size());
        System.out.println("=========checkList==========" + checkList.toString());
        System.out.println("=========noSellList==========" + noSellList.toString());
        // Listeners are set again on every call, replacing the earlier ones. They read the
        // fragment's fields at the time they run.
        adapter.setCheckInterface(new ShoppingCarAdapter.CheckInterface() {

            @Override
            public void checkItem(int position, boolean isAllChecked) {
                // The adapter reports whether all rows are now checked, and the select-all box
                // follows that result.
                if (isAllChecked)//单独判断一下商品是否现在全选是就让全选按钮变成选中状态
                {
                    cbAll.setChecked(true);
                } else {
                    cbAll.setChecked(false);
                }
                adapter.notifyDataSetChanged();
                getTotalPrice();
            }

        });

        adapter.setModifyCountInterface(new ShoppingCarAdapter.ModifyCountInterface() {

            @Override
            public void doIncrease(int position, View ivAddView) {
                dataBean = (ShoppingCarBean.DataBean) adapter.getItem(position);
                // Quantity is capped at 99. At 99 or more no request is sent.
                if (dataBean.getQuantity() >= 99) {
                    ToastUtil.showShort(getContext(), "最大采购为99件");
                } else {
                    // flag 2 with request code 1 asks the server for one more. mPosition is set
                    // right after queuing, before the response is handled.
                    editShoppingCarItemNumber(dataBean, 2, 1);
                    mPosition = position;
                }
            }

            @Override
            public void doDecrease(int position, View ivJianView) {
                dataBean = (ShoppingCarBean.DataBean) adapter.getItem(position);
                // Only a quantity of exactly 1 is blocked. Any other value sends a decrement with
                // flag 1 and code 2.
                if (dataBean.getQuantity() == 1) {
                    ToastUtil.showShort(getActivity(), "亲，就剩一个了，不能再减了");
                } else {
                    editShoppingCarItemNumber(dataBean, 1, 2);
                    mPosition = position;
                }
            }

            @Override
            public void doDelete(int position) {
                dataBean = (ShoppingCarBean.DataBean) adapter.getItem(position);
                mPosition = position;
                SelfDialog selfDialog = new SelfDialog(getContext());
                selfDialog.setTitle("温馨提示");
                selfDialog.setMessage("确定从购物车移除该商品？");
                // The yes button only dismisses the dialog. Deletion is wired to the no button.
                selfDialog.setYesOnclickListener("先留着", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.setNoOnclickListener("删除", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        // The sid is read from the row at mPosition when the button is pressed.
                        deleteOrder(allDataList.get(mPosition).getSid());
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();
            }

            // Sends the typed number as the absolute quantity under code 5, rather than a plus or
            // minus step.
            @Override
            public void doUpNumber(int position, int number, View showCountView) {
                dataBean = (ShoppingCarBean.DataBean) adapter.getItem(position);
                mPosition = position;
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", dataBean.getId());
                    jsonObject.put("quantity", number);
                    requestJson(request, jsonObject, "shopping_cart_uquantity2");
                    CallServer.getRequestInstance().add((BaseActivity) context, 5, request, httpListener, false, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select-all first marks every row 1, then overwrites the unsellable indices with
                // 4 so they stay out of the total. For example, three rows with row 1 unsellable
                // become [1, 4, 1]. Clearing sets every row to 0.
                if (cbAll.isChecked()) {
                    int i;
                    for (i = 0; i < checkList.size(); i++) {
                        checkList.set(i, 1);
                    }
                    //全选下也要剔除不可售的
                    for (i = 0; i < noSellList.size(); i++) {
                        checkList.set(noSellList.get(i), 4);
                    }
                } else {
                    for (int i = 0; i < checkList.size(); i++) {
                        checkList.set(i, 0);
                    }
                }
                adapter.setCheckList(checkList);
                adapter.setNoSellList(noSellList);
                adapter.notifyDataSetChanged();
                getTotalPrice();
            }
        });
        // A tap opens the product detail screen with that row's sid and name.
        lvShoppingCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
                intent.putExtra("sid", allDataList.get(position).getSid());
                intent.putExtra("sname", allDataList.get(position).getSname());
                startActivity(intent);
            }
        });
        lvShoppingCar.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sums quantity times price over rows whose state is 1. For example, a checked row with 2 at
     * 10.5 and an unchecked row with 1 at 3 give 21.0.
     */
    private void getTotalPrice() {
        totalPrice = 0.00;
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.get(i) == 1) {//在需要购买的情况下
                //商品数量*商品单价
                totalPrice += (allDataList.get(i).getQuantity() * allDataList.get(i).getPrice());
            }
        }
        // If any loaded row has price_verify set, the total is hidden behind asterisks, whatever
        // the sum.
        boolean isShow = false;
        for (ShoppingCarBean.DataBean bean : allDataList) {
            if (bean.isPrice_verify())
                isShow = true;
        }
        if (isShow) {
            tvAllMoney.setText("***");
        } else {
            tvAllMoney.setText("¥" + BigDecimalUtils.round(totalPrice));
        }
    }

    /**
     * 修改购物车中商品的数量请求
     */
    private void editShoppingCarItemNumber(ShoppingCarBean.DataBean item, int flag, int what) {

        try {
            // Creates its own POST request for each change. The item id and the flag (2 for plus,
            // 1 for minus) are sent, and the response is routed by the given request code.
            Request<String> request = NoHttp.createStringRequest("https://s.shop.example/android", RequestMethod.POST);
            paramesJson.put("id", item.getId());
            paramesJson.put("flag", flag);
            requestJson(request, paramesJson, "shopping_cart_uquantity");
            CallServer.getRequestInstance().add((BaseActivity) context, what, request, httpListener, false, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从购物车删除商品
     */
    private void deleteOrder(String sid) {
        // An empty or null sid sends nothing. Otherwise the stored uid and the sid go out under
        // code 3.
        if (!TextUtils.isEmpty(sid)) {
            try {
                paramesJson.put("uid", SPUtils.get(getContext(), "uid", "111"));
                paramesJson.put("sid", sid);
                requestJson(request, paramesJson, "shopping_cart_remove");
                CallServer.getRequestInstance().add((BaseActivity) getContext(), 3, request, httpListener, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls every bound view. This is why the handler checks the refresh layout for
        // null and why initViews binds again.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the badge of the screen it belonged to, so a destroyed screen is not kept alive.
        if (tvNumber != null && tvNumber.getContext() == getActivity()) tvNumber = null;
    }

    /**
     * Rebuilds sidList from the rows whose state is 1. Unchecked and unsellable rows are skipped.
     * The sellability check is only sent when at least one sid was collected.
     */
    @OnClick({R.id.tv_jiesuan})
    void Click(View v) {
        switch (v.getId()) {

            case R.id.tv_jiesuan://结算操作
                sidList.removeAll(sidList);
                for (int i = 0; i < allDataList.size(); i++) {
                    if (checkList.get(i) == 1) {
                        sidList.add(allDataList.get(i).getSid());
                    }
                }
                if (!sidList.isEmpty()) {
                    checkedNumber();
                }
                break;

        }
    }

    /**
     * Pull-to-refresh resets to page 1 in replace mode and unchecks select-all, then fetches after
     * one second.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        refreshType = 1;
        page = 1;
        cbAll.setChecked(false);
        handler.sendEmptyMessageDelayed(0, 1000);

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        refreshType = 2;
        // Load-more raises the page and fetches after one second. When isLoad is false it ends the
        // spinner, shows a toast and returns false, so no request is made.
        if (isLoad) {
            page++;
            handler.sendEmptyMessageDelayed(1, 1000);
        } else {
            mBGARefreshLayout.endLoadingMore();
            ToastUtil.showShort(getActivity(), "没有更多数据了");
            return false;
        }
        return true;
    }

    /**
     * Runs the delayed fetches. What 0 ends the refresh spinner and what 1 ends the load-more
     * spinner, each right after the request is queued rather than when its response arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://刷新数据
                    initData();
                    // The layout may already be unbound if the view was destroyed during the
                    // one-second delay.
                    if (mBGARefreshLayout != null) {
                        mBGARefreshLayout.endRefreshing();
                    }
                    break;
                case 1://加载更多
                    initData();
                    if (mBGARefreshLayout != null) {
                        mBGARefreshLayout.endLoadingMore();
                    }
                    break;
            }
        }
    };

}
