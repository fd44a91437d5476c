/*
 * Lists account records in a pinned expandable list, with one group per month header, fetched one
 * page at a time through the cust_bill request. initData builds the request from the shared fields
 * type and currPage. httpListener then either replaces or appends the decrypted results in
 * beanList, depending on refreshType, before setMyAdapter shows them. Pull-to-refresh restarts at
 * page 1, and reaching the end of the list loads the next page while isLoad is true. The filter
 * popup sets type and restarts paging. Tapping a record opens WalletDetailActivity for it.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.adapter.MyexpandableListAdapter;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.AccountDetail;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.PinnedExpandableListView;
import com.jalrevex.jingystore.widegt.RefreshLayout;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountDetailActivity extends BaseActivity implements ExpandableListView.OnChildClickListener, PinnedExpandableListView.OnHeaderUpdateListener, SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.tv_no_find)
    TextView tvNoFind;
    @Bind(R.id.ll_without_order)
    LinearLayout llWithoutOrder;
    @Bind(R.id.expandablelist)
    PinnedExpandableListView expandablelist;
    @Bind(R.id.refreshLayout)
    RefreshLayout swipeRefreshView;
    public MyexpandableListAdapter adapter;
    /**
     * One entry per group, each holding its child records in getList; it is replaced when
     * refreshType is 1 and appended to when it is 2.
     */
    private List<AccountDetail.DataBean> beanList = new ArrayList<>();
    /**
     * Filter code sent as the type field of the request; the empty default is also what the first
     * popup option selects.
     */
    private String type = "";
    /**
     * Set after each non-empty reply; it becomes false once a page returns fewer than 3 items,
     * which makes onLoad stop requesting.
     */
    private boolean isLoad = true;
    /**
     * 1 means the next reply replaces beanList and 2 means it is appended; onFailed rolls back
     * paging only for 2.
     */
    private int refreshType = 1;
    /**
     * Page number sent with each request, starting at 1.
     */
    private int currPage = 1;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account_order;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText(R.string.my_account);
        swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefreshView.setColorSchemeResources(R.color.colorAccent,
                R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefreshView.setOnRefreshListener(this);
        swipeRefreshView.setOnLoadListener(this);
        // Returning true consumes group clicks, so tapping a group header never collapses it.
        expandablelist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }

        });

        expandablelist.setOnChildClickListener(this);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSeletePopWindow();
            }
        });
    }

    /**
     * Shows a bottom popup grid of seven filter labels. Picking one sets type, restarts paging at
     * page 1, requests again with isShow true and closes the popup.
     */
    private void showSeletePopWindow() {
        final List<String> selectList = new ArrayList<>();
        selectList.add("全部");
        selectList.add("采购");
        selectList.add("退货");
        selectList.add("充值");
        selectList.add("提现");
        selectList.add("奖金");
        selectList.add("服务单");
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_select_gv, null);
        final PopupWindow window = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        // The dismiss listener below calls backgroundAlpha(1f), so whatever closes the popup
        // undoes this 0.4 setting.
        backgroundAlpha(0.4f);
        window.setAnimationStyle(R.style.popwindow_in_out_anim);
        window.showAtLocation(tvRight, Gravity.BOTTOM, 0, 0);
        GridView gvType = (GridView) view.findViewById(R.id.gv_type);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        gvType.setAdapter(new CommonAdapter<String>(this, R.layout.item_select_gv, selectList) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.tv_type, selectList.get(position));
            }
        });
        gvType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position in selectList picks the type code; for example, position 2 sends
                // type "6". Paging restarts so the new filter begins at its first page, and
                // refreshType 1 makes the reply replace the old list.
                currPage = refreshType = 1;
                // map the chosen filter to the bill type code sent to the server
                switch (position) {
                    case 0:
                        type = "";
                        break;
                    case 1:
                        type = "0";
                        break;
                    case 2:
                        type = "6";
                        break;
                    case 3:
                        type = "7";
                        break;
                    case 4:
                        type = "8";
                        break;
                    case 5:
                        type = "21";
                        break;
                    case 6:
                        type = "10";
                        break;
                }
                currPage = refreshType = 1;
                // Re-enables loading in case onLoad turned it off after the previous filter ran
                // out of pages.
                swipeRefreshView.setEnable(true);
                initData(true);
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

    @Override
    protected void initDatas() {
        // Dropping the adapter makes the next successful reply build a new one and attach it to
        // the list.
        adapter = null;
        refreshType = 1;
        currPage = 1;
        swipeRefreshView.setEnable(true);
        initData(true);

    }

    /**
     * Sends one page request: type, currPage and a fixed size of 3 go into the JSON body, and
     * requestJson fills the inherited request for the cust_bill call. The request is queued with
     * what 0, so case 0 of httpListener handles the reply. isShow is true for the first load and
     * filter changes, and false for pull-to-refresh and load-more.
     */
    private void initData(boolean isShow) {

        try {
            JSONObject accountJson = new JSONObject();
            accountJson.put("type", type);
            accountJson.put("page", currPage);
            // The page size must match the < 3 test in onSucceed, which decides whether more pages
            // remain.
            accountJson.put("size", 3);
            requestJson(request, accountJson, "cust_bill");
            CallServer.getRequestInstance().add(AccountDetailActivity.this, 0, request, httpListener, false, isShow);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handlerMsg(Message msg) {

    }

    /**
     * Reuses the existing adapter with the current list, or creates one and attaches it. Then
     * every group is expanded so all records show at once, and this activity is registered for
     * pinned header updates.
     */
    private void setMyAdapter() {
        if (adapter != null) {
            adapter.setBeanList(beanList);
        } else {
            adapter = new MyexpandableListAdapter(AccountDetailActivity.this, beanList);
            expandablelist.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
        if (null != beanList && beanList.size() > 0)
            for (int j = 0, groupCount = adapter.getGroupCount(); j < groupCount; j++) {
                expandablelist.expandGroup(j);
            }
        expandablelist.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }

        }, false);
        expandablelist.setOnHeaderUpdateListener(this);
    }

    /**
     * Supplies the view pinned at the top of the list; updatePinnedHeader then fills its tv_month
     * text.
     */
    @Override
    public View getPinnedHeader() {
        ViewGroup headerView = (ViewGroup) getLayoutInflater().inflate(
                R.layout.view_header, null);
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        return headerView;
    }

    /**
     * Sets the pinned month from the group at firstVisibleGroupPos, and leaves the header
     * unchanged while beanList is empty.
     */
    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        if (null != beanList && beanList.size() > 0) {
            TextView tvMonth = (TextView) headerView.findViewById(R.id.tv_month);
            tvMonth.setText(beanList.get(firstVisibleGroupPos).getMonth());
        }
    }

    /**
     * Handles replies to initData. The body is AES-decrypted and parsed into AccountDetail. Only
     * status 200 with code OK updates the list; otherwise the server message is shown. Any
     * exception during decrypting or parsing is only printed.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        System.out.println("====account_detail====" + AES.decrypt(response.get()));
                        AccountDetail accountDetail = new Gson().fromJson(AES.decrypt(response.get()), AccountDetail.class);
                        if (accountDetail.getStatus() == 200) {
                            if (accountDetail.getCode().equals("OK")) {
                                // A null data field leaves the list and the views as they were.
                                if (null != accountDetail.getData()) {
                                    if (refreshType == 1) {
                                        beanList.clear();
                                    }
                                    System.out.println("======dataList======" + accountDetail.getData().size());
                                    beanList.addAll(accountDetail.getData());
                                    System.out.println("======alldataList======" + beanList.size());
                                    if (beanList.size() > 0) {
                                        // A short page means no more data. With page size 3, a
                                        // reply of 2 items sets isLoad false, while 3 items keeps
                                        // it true so the next onLoad asks for another page.
                                        if (accountDetail.getData().size() < 3) {
                                            isLoad = false;
                                        } else {
                                            isLoad = true;
                                        }
                                        swipeRefreshView.setVisibility(View.VISIBLE);
                                        llWithoutOrder.setVisibility(View.GONE);
                                        setMyAdapter();
                                    } else {
                                        swipeRefreshView.setLoading(false);
                                        swipeRefreshView.setVisibility(View.GONE);
                                        llWithoutOrder.setVisibility(View.VISIBLE);
                                        tvNoFind.setText(R.string.without_data);
                                    }
                                }
                            } else {
                                ToastUtil.show(AccountDetailActivity.this, accountDetail.getMessage(), Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtil.show(AccountDetailActivity.this, accountDetail.getMessage(), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        // Undoes the increment made by onLoad, so the next load-more asks for the same page again;
        // for example, currPage 3 goes back to 2. Failures of refreshes and first-page requests
        // leave currPage alone.
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            if (what == 0 && refreshType == 2 && currPage > 1) {
                currPage--;
            }
        }
    };

    /**
     * Opens WalletDetailActivity for the tapped record, passing from 1 plus the record's id, onum
     * and type, looked up in beanList by group and child position.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Intent intent = new Intent(this, WalletDetailActivity.class);
        intent.putExtra("from", 1);
        intent.putExtra("id", beanList.get(groupPosition).getList().get(childPosition).getId());
        intent.putExtra("onum", beanList.get(groupPosition).getList().get(childPosition).getOnum());
        intent.putExtra("otype", beanList.get(groupPosition).getList().get(childPosition).getType());
        startActivity(intent);
        return false;
    }

    /**
     * Pull-to-refresh requests page 1 with refreshType 1, so the reply replaces beanList, and
     * turns loading back on in case onLoad had switched it off.
     */
    @Override
    public void onRefresh() {
        refreshType = 1;
        currPage = 1;
        initData(false);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        swipeRefreshView.setRefreshing(false);
        swipeRefreshView.setEnable(true);
    }

    /**
     * Load-more at the end of the list. While isLoad is true it requests the next page to append;
     * once isLoad is false it turns loading off instead, until a refresh or filter change turns it
     * on again.
     */
    @Override
    public void onLoad() {
        refreshType = 2;
        if (isLoad) {
            // The page number goes up before the request is sent; onFailed steps it back if the
            // request fails.
            currPage++;
            initData(false);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        } else {
            swipeRefreshView.setEnable(false);
        }
        swipeRefreshView.setLoading(false);

    }
}
