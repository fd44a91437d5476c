/*
 * Shows the cart as a paged list with pull-to-refresh, and lets the user tick rows, change
 * quantities or remove items. Ticked items go to checkout once the server confirms they can be
 * sold. Every server call goes through CallServer with the shared httpListener, and the request
 * code picks the branch in onSucceed: 0 fetches a page, 1 increases, 2 decreases, 3 removes, 4
 * verifies before checkout and 5 sets a quantity. allDataList, checkList and noSellList share row
 * indices. Refresh and load-more go through handler messages delayed by one second, and
 * refreshType tells the page reply whether to replace the rows or append to them.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.adapter.ShoppingCarAdapter;
import com.jalrevex.jingystore.base.BaseActivity;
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
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingCarActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private final String TAG = this.getClass().getSimpleName();
    @Bind(R.id.refreshLayout)
    BGARefreshLayout mBGARefreshLayout;
    @Bind(R.id.lv_shopping_car)
    ListView lvShoppingCar;
    @Bind(R.id.cb_all)
    CheckBox cbAll;
    @Bind(R.id.tv_allMoney)
    TextView tvAllMoney;
    @Bind(R.id.tv_jiesuan)
    TextView tvJiesuan;
    @Bind(R.id.ll_layout)
    LinearLayout llayout;
    @Bind(R.id.ll_shopping_car)
    LinearLayout llShopping_car;
    @Bind(R.id.tv_return)
    TextView tvReturn;
    private ShoppingCarBean shoppingCarBean;
    /**
     * Rows of every page loaded so far, in display order. checkList is kept the same length, so
     * index i in both lists refers to the same row.
     */
    private List<ShoppingCarBean.DataBean> allDataList;
    /**
     * Tick state per row: 0 is unticked, 1 is ticked, and 4 marks unsellable rows when select-all
     * is ticked. Only 1 counts toward the total and toward checkout.
     */
    private List<Integer> checkList;
    /**
     * Indices into allDataList of rows whose sflag is not 1, recorded as each page arrives.
     */
    private List<Integer> noSellList;
    /**
     * Sid values of the rows that were ticked when checkout was pressed. The list is rebuilt on
     * each press and passed on to the checkout screen.
     */
    private ArrayList<String> sidList;
    /**
     * Built once by initAdapter and then reused with the current lists.
     */
    private ShoppingCarAdapter adapter = null;
    private ShoppingCarBean.DataBean dataBean;
    /**
     * Row index of the latest increase, decrease, set-quantity or delete action. The matching
     * reply handler updates allDataList at this index.
     */
    private int mPosition = 0;
    private double totalPrice = 0;
    private boolean isLoad = true;  //是否加载
    private int refreshType = 0;  //1是刷新  2是加载
    /**
     * Sent as "page" in the fetch request, starting from 1.
     */
    private int page = 1;  //分页

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_shopping_car;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvReturn.setVisibility(View.VISIBLE);
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvJiesuan.setText(R.string.commit_checked);

        mBGARefreshLayout.setDelegate(this);
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
    }

    @Override
    protected void initDatas() {
        if (allDataList != null) {
            // removeAll called with the list itself empties it, the same as clear.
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
        refreshType = 1;
        page = 1;//新的加载
        cbAll.setChecked(false);
        initData();
    }

    /**
     * Requests one page of the cart for the current page value; the reply arrives in onSucceed
     * under code 0. If building the JSON throws, the exception is printed and no request is sent.
     */
    public void initData() {
        try {
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("page", page);
            requestJson(request, paramesJson, "shopping_cart_find");
            CallServer.getRequestInstance().add(this, 0, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据tag不同处理不同的handler
     */
    @Override
    public void handlerMsg(Message message) {
        // Message 0 comes from pull-to-refresh and message 1 from load-more, both posted one
        // second late. Each branch fetches with the page value already set, then stops the
        // matching indicator.
        switch (message.what) {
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

    /**
     * 结算前检验商品可否售卖
     */
    private void checkedNumber() {
        try {
            JSONObject checkNumberJson = new JSONObject();
            checkNumberJson.put("sid", new JSONArray(sidList));
            requestJson(request, checkNumberJson, "shopping_cart_verify2");
            CallServer.getRequestInstance().add(this, 4, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after each successful page fetch that leaves rows in the list. The first call builds
     * the adapter; later calls hand it the lists again and refresh it. In both cases the total is
     * recomputed, every callback and listener is registered again, and the list view is given the
     * adapter.
     */
    private void initAdapter() {
        if (adapter != null) {
            adapter.setDataBeanList(allDataList);
            adapter.setCheckList(checkList);
            adapter.setNoSellList(noSellList);
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ShoppingCarAdapter(this, allDataList);
            adapter.setCheckList(checkList);
            adapter.setNoSellList(noSellList);
        }
        getTotalPrice();
        // The adapter reports each tick change. Select-all follows whether every row is now
        // ticked, and the total is recomputed.
        adapter.setCheckInterface(new ShoppingCarAdapter.CheckInterface() {
                                      @Override
                                      public void checkItem(int position, boolean isAllChecked) {
                                          // 判断是否是都选中状态
                                          if (isAllChecked) {
                                              cbAll.setChecked(true);
                                          } else {
                                              cbAll.setChecked(false);
                                          }
                                          adapter.notifyDataSetChanged();
                                          getTotalPrice();
                                      }
                                  }
        );
        adapter.setModifyCountInterface(new ShoppingCarAdapter.ModifyCountInterface() {

                                            @Override
                                            public void doIncrease(int position, View item) {
                                                dataBean = (ShoppingCarBean.DataBean) adapter.getItem(position);
                                                // Caps the quantity at 99 on the client. Below that,
                                                // the server is asked to step the quantity up with
                                                // flag 2, and the reply comes back under code 1.
                                                if (dataBean.getQuantity() >= 99) {
                                                    ToastUtil.showShort(ShoppingCarActivity.this, "最大数量为99");
                                                } else {
                                                    editShoppingCarItemNumber(dataBean, 2, 1);
                                                    mPosition = position;
                                                }
                                            }

                                            @Override
                                            public void doDecrease(int position, View item) {
                                                dataBean = (ShoppingCarBean.DataBean) adapter.getItem(position);
                                                // A quantity of 1 cannot go lower, so no request is
                                                // sent. Otherwise flag 1 steps the quantity down and
                                                // the reply comes back under code 2.
                                                if (dataBean.getQuantity() == 1) {
                                                    ToastUtil.showShort(ShoppingCarActivity.this, "亲，就剩一个了，不能再减了");
                                                    return;
                                                } else {
                                                    editShoppingCarItemNumber(dataBean, 1, 2);
                                                    mPosition = position;
                                                }
                                            }

                                            @Override
                                            public void doDelete(final int position) {
                                                dataBean = (ShoppingCarBean.DataBean) adapter.getItem(position);
                                                mPosition = position;
                                                // The yes listener only dismisses the dialog. The no
                                                // listener removes the row at mPosition, and a
                                                // successful removal reloads the cart from page 1.
                                                final SelfDialog selfDialog = new SelfDialog(ShoppingCarActivity.this);
                                                selfDialog.setTitle("温馨提示");
                                                selfDialog.setMessage("确定从购物车移除该商品？");
                                                selfDialog.setYesOnclickListener("先留着", new SelfDialog.onYesOnclickListener() {
                                                    @Override
                                                    public void onYesClick() {
                                                        selfDialog.dismiss();
                                                    }
                                                });
                                                selfDialog.setNoOnclickListener("删除", new SelfDialog.onNoOnclickListener() {
                                                    @Override
                                                    public void onNoClick() {
                                                        deleteOrder(allDataList.get(mPosition).getSid());
                                                        selfDialog.dismiss();
                                                    }
                                                });
                                                selfDialog.show();
                                            }

                                            @Override
                                            public void doUpNumber(int position, int editNumber, View item) {
                                                dataBean = (ShoppingCarBean.DataBean) adapter.getItem(position);
                                                mPosition = position;
                                                // Sends the typed value as an absolute quantity
                                                // through a separate endpoint; the reply is handled
                                                // under code 5.
                                                try {
                                                    JSONObject jsonObject = new JSONObject();
                                                    jsonObject.put("id", dataBean.getId());
                                                    jsonObject.put("quantity", editNumber);
                                                    requestJson(request, jsonObject, "shopping_cart_uquantity2");
                                                    CallServer.getRequestInstance().add(ShoppingCarActivity.this, 5, request, httpListener,
                                                            false, false);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
        );

        cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select-all sets every row to 1, then overwrites the unsellable rows with 4 so
                // they stay out of the total and out of checkout. Example: three rows with row 1
                // unsellable give [1, 4, 1]. Unticking sets every row to 0.
                if (cbAll.isChecked()) {
                    for (int i = 0; i < checkList.size(); i++) {
                        checkList.set(i, 1);
                    }
                    for (int i = 0; i < noSellList.size(); i++) {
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
        lvShoppingCar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ShoppingCarActivity.this, GoodsDetailActivity.class);
                // The row id serves as the index into allDataList, which picks the product whose
                // sid and sname are passed to the detail screen.
                intent.putExtra("sid", allDataList.get((int) l).getSid());
                intent.putExtra("sname", allDataList.get((int) l).getSname());
                startActivity(intent);
            }
        });
        lvShoppingCar.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sums quantity × price over the rows whose tick state is exactly 1. Example: ticked rows of
     * (2, 3.5) and (1, 10.0) give 17.0, shown as ¥ followed by BigDecimalUtils.round(17.0). If any
     * loaded row has price_verify set, the amount is hidden as *** whatever is ticked.
     */
    private void getTotalPrice() {
        totalPrice = 0;
        for (int i = 0; i < checkList.size(); i++) {
            if (checkList.get(i) == 1) {
                totalPrice += allDataList.get(i).getQuantity() * allDataList.get(i).getPrice();
            }
        }
        boolean isShow = false;
        for (ShoppingCarBean.DataBean dataBean : allDataList) {
            if (dataBean.isPrice_verify())
                isShow = true;
        }
        if (isShow)
            tvAllMoney.setText("***");
        else
            tvAllMoney.setText("¥" + BigDecimalUtils.round(totalPrice));
    }

    /**
     * 增加减少HTTP
     */
    private void editShoppingCarItemNumber(ShoppingCarBean.DataBean item, int flag, int what) {
        try {
        /*商品id*/
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", item.getId());
            jsonObject.put("flag", flag);
            requestJson(request, jsonObject, "shopping_cart_uquantity");
            CallServer.getRequestInstance().add(this, what, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除购物车中的Item
     */
    private void deleteOrder(String sid) {
        // A null or empty sid sends nothing. Otherwise the uid from SPUtils, which has a fallback
        // default, is sent with the sid, and the reply is handled under code 3.
        if (!TextUtils.isEmpty(sid)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("uid", SPUtils.get(this, "uid", "111"));
                jsonObject.put("sid", sid);
                requestJson(request, jsonObject, "shopping_cart_remove");
                CallServer.getRequestInstance().add(this, 3, request, httpListener, false, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.tv_jiesuan})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.tv_jiesuan:
                //结算
                sidList.removeAll(sidList);
                for (int i = 0; i < allDataList.size(); i++) {
                    if (checkList.get(i) == 1) {
                        sidList.add(allDataList.get(i).getSid());
                    }
                }
                if (!sidList.isEmpty())
                    checkedNumber();
                break;
        }
    }

    /**
     * One listener serves every request on this screen, and what is the code given to CallServer.
     * Each branch decrypts the body with AES before parsing it. Any exception during parsing or
     * lookup is caught and printed.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        LogUtil.i("=======shopping_cart_find===" + AES.decrypt(response.get()));
                        shoppingCarBean = new Gson().fromJson(AES.decrypt(response.get()), ShoppingCarBean.class);
                        // Rows change only when code is OK, status is 200 and data is present. A
                        // status other than 200 shows the server message, and any other code does
                        // nothing.
                        if (shoppingCarBean.getCode().equals("OK")) {
                            if (shoppingCarBean.getStatus() == 200) {
                                if (shoppingCarBean.getData() != null) {
                                    // A refresh reply replaces the rows; a load-more reply appends
                                    // to them.
                                    if (refreshType == 1) {
                                        allDataList.clear();
                                        sidList.clear();
                                        checkList.clear();
                                        noSellList.clear();
                                    }
                                    System.out.println("======dataList======" + shoppingCarBean.getData().size());
                                    // 本页数据在整个列表中的起始位置
                                    int offset = allDataList.size();
                                    allDataList.addAll(shoppingCarBean.getData());
                                    System.out.println("======alldataList======" + allDataList.size());
                                    if (allDataList.size() > 0) {
                                        // Each new row starts unticked, and rows with an sflag
                                        // other than 1 are recorded by their absolute index.
                                        // Example: after 15 rows, a second page arrives with
                                        // offset 15, so its third row, if unsellable, is stored as
                                        // 17.
                                        for (int i = 0; i < shoppingCarBean.getData().size(); i++) {
                                            checkList.add(0);
                                            if (!(allDataList.get(offset + i).getSflag() == 1)) {
                                                noSellList.add(offset + i);
                                            }
                                        }
                                        // A page shorter than 15 rows is taken as the last one,
                                        // and isLoad then stops load-more from asking again.
                                        if (shoppingCarBean.getData().size() < 15) {//代表没有数据了
                                            isLoad = false;
                                        } else {
                                            isLoad = true;
                                        }
                                        llayout.setVisibility(View.VISIBLE);
                                        llShopping_car.setVisibility(View.GONE);
                                        mBGARefreshLayout.setVisibility(View.VISIBLE);
                                        initAdapter();
                                    } else {
                                        // An empty list shows the empty-cart layout and hides both
                                        // the list and the bottom bar.
                                        llShopping_car.setVisibility(View.VISIBLE);
                                        mBGARefreshLayout.setVisibility(View.GONE);
                                        llayout.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                ToastUtil.showShort(NoHttp.getContext(), shoppingCarBean.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1: //点击+号
                    try {
                        LogUtil.i("=======Add_Shopping_Car===" + AES.decrypt(response.get()));
                        JSONObject jsonObjectAdd = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObjectAdd.getString("code").equals("OK")) {
                            if (jsonObjectAdd.getInt("status") == 200) {
                                // The server returns the new quantity in data, and it is written
                                // to the row at mPosition. The total is recomputed below even when
                                // the server refuses the change.
                                allDataList.get(mPosition).setQuantity(jsonObjectAdd.getInt("data"));
                                adapter.setClickable(true);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showShort(ShoppingCarActivity.this, jsonObjectAdd.getString("message"));
                            }
                        }
                        getTotalPrice();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2://点击-号
                    try {
                        LogUtil.i("=======Minus_Shopping_Car===" + AES.decrypt(response.get()));
                        JSONObject jsonObjectMin = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObjectMin.getString("code").equals("OK")) {
                            if (jsonObjectMin.getInt("status") == 200) {
                                // Handled the same way as the increase reply, for the step-down
                                // request.
                                allDataList.get(mPosition).setQuantity(jsonObjectMin.getInt("data"));
                                adapter.setClickable(true);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showShort(ShoppingCarActivity.this, jsonObjectMin.getString("message"));
                            }
                        }
                        getTotalPrice();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 3: //删除条目
                    try {
                        LogUtil.i("=======delete_order===" + AES.decrypt(response.get()));
                        JSONObject jsonObjectDelete = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObjectDelete.getString("code").equals("OK")) {
                            if (jsonObjectDelete.getInt("status") == 200) {
                                ToastUtil.showShort(ShoppingCarActivity.this, "删除成功");
                                // A successful removal reloads the cart from page 1 rather than
                                // deleting the row locally, so the indices in every list are
                                // rebuilt.
                                initDatas();
                            } else {
                                ToastUtil.showShort(ShoppingCarActivity.this, jsonObjectDelete.getString("message"));
                            }
                        } else {
                            ToastUtil.showShort(ShoppingCarActivity.this, jsonObjectDelete.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4://结算前验证是否可以售卖
                    try {
                        JSONObject jsonIsableSale = new JSONObject(AES.decrypt(response.get()));
                        if (jsonIsableSale.getString("code").equals("OK")) {
                            if (jsonIsableSale.getInt("status") == 200) {
                                // data is itself a JSON string holding count, the number of sent
                                // items that cannot be sold. A count of zero opens checkout with
                                // tag 1 and the sid list.
                                JSONObject jsonCount = new JSONObject(jsonIsableSale.getString("data"));
                                if (jsonCount.getInt("count") != 0) {
                                    ToastUtil.showShort(ShoppingCarActivity.this, "有" + jsonCount.getInt("count") + "件商品不可售");
                                } else {
                                    Intent intent = new Intent(ShoppingCarActivity.this, CheckedOrPayActivity.class);
                                    intent.putExtra("tag", 1);
                                    intent.putStringArrayListExtra("sid", sidList);
                                    startActivity(intent);
                                }
                            } else {
                                ToastUtil.showShort(ShoppingCarActivity.this, jsonIsableSale.getString("message"));
                            }
                        } else {
                            ToastUtil.showShort(ShoppingCarActivity.this, jsonIsableSale.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 5: //输入修改数量
                    try {
                        System.out.println("=======upDataNum======" + AES.decrypt(response.get()));
                        JSONObject jsonupDataNum = new JSONObject(AES.decrypt(response.get()));
                        if (jsonupDataNum.getString("code").equals("OK")) {
                            if (jsonupDataNum.getInt("status") == 200) {
                                // Stores the quantity returned in data rather than the typed
                                // value.
                                allDataList.get(mPosition).setQuantity(jsonupDataNum.getInt("data"));
                                adapter.setClickable(true);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtil.showShort(ShoppingCarActivity.this, jsonupDataNum.getString("message"));
                            }
                        } else {
                            ToastUtil.showShort(ShoppingCarActivity.this, jsonupDataNum.getString("message"));
                        }
                        getTotalPrice();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Example: a load-more that raised page from 2 to 3 and then failed sets it back to 2,
            // so the next load-more asks for 3 again. Other failures change no state here.
            if (what == 0 && refreshType == 2 && page > 1) {
                page--;
            }
            // Failures are logged; a failed load-more steps the page back.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Setting refreshType and page to 1 makes the delayed fetch replace all rows. The fetch is
        // posted as message 0, one second later.
        refreshType = 1;
        page = 1;
        cbAll.setChecked(false);
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * 加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // If more pages are expected, page advances, message 1 is posted after one second and true
        // is returned. Otherwise the indicator stops, the user is told there is no more data and
        // false is returned. refreshType 2 makes the reply append rows.
        refreshType = 2;
        if (isLoad) {
            page++;
            handler.sendEmptyMessageDelayed(1, 1000);
            return true;
        } else {
            mBGARefreshLayout.endLoadingMore();
            ToastUtil.showShort(this, "没有更多数据了");
            return false;
        }
    }

}
