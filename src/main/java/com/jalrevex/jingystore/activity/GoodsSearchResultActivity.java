/*
 * Shows a paged list of goods matching either a category id or a search name, with sort,
 * brand/attribute filter and car-model filter bars above it. initViews reads the query from the
 * launching intent and registers with EventBus, and initDatas resets the list and requests page
 * one. Every filter change updates the shared query fields cid, searchName, bid, mid, vidArray and
 * sortType, sets page to 1 and refreshType to 1, and calls initData; request 0 then replaces or
 * extends allDataList. Request 1 fetches the brand and attribute options that the filter pop-up
 * edits in place. Pull-to-refresh and load-more run through handler messages delayed by one
 * second.
 */
package com.jalrevex.jingystore.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.adapter.BrandAttributeAdapter;
import com.jalrevex.jingystore.adapter.SearchedAdapter;
import com.jalrevex.jingystore.adapter.SortPopWindowAdapter;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.BrandAttributeBean;
import com.jalrevex.jingystore.bean.MessageEvent;
import com.jalrevex.jingystore.bean.MsgEvent;
import com.jalrevex.jingystore.bean.SearchedResultBean;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.ScreenUtils;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.MyGridView;
import com.jalrevex.jingystore.widegt.MyListView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description: 搜索列表页面
 */
public class GoodsSearchResultActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Request code used when starting FitCarSeriesActivity; onActivityResult acts only on OK
     * results carrying this code.
     */
    public static final int REQUEST_CODE = 102;//筛选车型code
    private final String TAG = this.getClass().getSimpleName();
    @Bind(R.id.iv_return)
    ImageView ivReturn;
    @Bind(R.id.et_goods_name)
    TextView evGoodsName;
    @Bind(R.id.ll_search)
    LinearLayout llSearch;

    @Bind(R.id.lv_goods)
    ListView lvGoods;

    @Bind(R.id.refreshLayout)
    BGARefreshLayout mBGARefreshLayout;

    @Bind(R.id.ll_without_goods)
    LinearLayout llWithoutGoods;

    @Bind(R.id.btn_reLoad)
    Button btnReLoad;
    @Bind(R.id.ll_net_out)
    LinearLayout llNetOut;
    @Bind(R.id.layout_content)
    RelativeLayout layoutContent;
    @Bind(R.id.ll_layout)
    LinearLayout selectedLayout;//已选车型区域
    @Bind(R.id.tv_selected_car)
    TextView tvSelectedCar;//已选车型内容
    @Bind(R.id.lv_sort)
    MyListView lvSort;
    @Bind(R.id.mToolbar)
    Toolbar mToolbar;
    @Bind(R.id.tv_sort)
    TextView tvSort;
    @Bind(R.id.iv_sort)
    ImageView ivSort;
    @Bind(R.id.ll_sort)
    LinearLayout llSort;
    @Bind(R.id.tv_selete)
    TextView tvSelete;
    @Bind(R.id.iv_selete)
    ImageView ivSelete;
    @Bind(R.id.ll_select)
    LinearLayout llSelect;
    @Bind(R.id.tv_fit_car)
    TextView tvFitCar;
    @Bind(R.id.iv_fit_car)
    ImageView ivFitCar;
    @Bind(R.id.ll_fitcar)
    LinearLayout llFitcar;


    private List<String> sortStr;

    /**
     * Sent as "sort" and always equal to sortPosition + 1, so 1, 2 and 3 match the three entries
     * of sortStr; the default 1 is also the value for which the sort bar is drawn grey.
     */
    private int sortType = 1;
    /**
     * Index of the highlighted row in the sort pop-up, kept here because every opening of the
     * pop-up builds a fresh adapter.
     */
    private int sortPosition;
    private PopupWindow sortWindow;
    private PopupWindow selectWindow;
    /**
     * Brand grid adapter, recreated on each opening of the filter pop-up and notified from the
     * grid's click handler.
     */
    private CommonAdapter<BrandAttributeBean.DataBean.BrandsBean> commonAdapter = null;
    private BrandAttributeAdapter attributeAdapter;//筛选属性适配器
    private SearchedAdapter searchedAdapter = null; //搜索列表适配器
    private List<SearchedResultBean.DataBean.ListBean> allDataList;
    private BrandAttributeBean attributeBean;
    @Bind(R.id.iv_top)
    ImageView ivTop;
    @Bind(R.id.ll_attr)
    LinearLayout llAttr;
    /**
     * A launch without the extra leaves 0, which sends neither cid nor name; onSearchName later
     * switches this to 1 or 2.
     */
    private int tag;//查询方式：1、3按分类id，2按名称

    private String searchName;
    private String cid;//分类id
    private String bid;//品牌id
    private String mid; //车型id

    /**
     * Filled by request 1 and null until that response arrives; the filter bar treats null and
     * empty the same way. The pop-up stores the user's choices directly in these beans through
     * their checked flags, so choices survive closing and reopening it.
     */
    private List<BrandAttributeBean.DataBean.BrandsBean> brandsBeanList;
    private List<BrandAttributeBean.DataBean.PropsBean> propsBeanList;

    /**
     * Attribute value ids sent as "vid". Created on the first filter-bar click, rebuilt from vids
     * on confirm and emptied on cancel.
     */
    private List<String> vidArray;
    /**
     * One slot per attribute group, parallel to propsBeanList by index, where "0" marks a group
     * with nothing chosen; recreated as all "0" each time request 1 succeeds.
     */
    private List<String> vids;

    private MyGridView gvBrand;
    private TextView tvBrand, tvBrandSelected;
    private MyListView lvGoodsSelect;
    /**
     * Reset to 1 by every filter change, advanced by load-more and moved back by onFailed when
     * that load-more request fails.
     */
    private int page = 1;//程序运行加载的页数
    /**
     * Set from the size of the last page received: fewer than 10 items means there is no further
     * page.
     */
    private boolean isLoad = true;//是否还有更多数据
    /**
     * 1 makes the next product response replace allDataList and 2 makes it append; onFailed also
     * uses 2 to decide whether to roll back page.
     */
    private int refreshType = 0;//刷新类型 下啦或者上啦
    /**
     * Keeps the model name from the last onChooseCar event; the visible label is built from the
     * event itself.
     */
    private String name;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_goods_search;
    }

    //标记是否正在触摸滑动
    private boolean scrollFlag = false;
    //标记上次滑动位置
    private int lastVisibleItemPosition = 0;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        System.out.println("======initViews()=========");
        // Registration here and unregistration in onDestroy bound the period in which onSearchName
        // and onChooseCar can be called.
        EventBus.getDefault().register(this);
        mBGARefreshLayout.setDelegate(this);
        // The true argument enables the load-more footer, which is what calls
        // onBGARefreshLayoutBeginLoadingMore.
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        //接收数据类型
        Intent intent = getIntent();
        // A missing extra gives 0, which matches none of the branches, so cid and searchName stay
        // null and no filter options are fetched.
        tag = intent.getIntExtra("tag", 0);
        if (tag == 1) {
            cid = intent.getStringExtra("id");
            searchName = intent.getStringExtra("searchName");
        } else if (tag == 2) {
            searchName = intent.getStringExtra("searchName");
        } else if (tag == 3) {
            cid = intent.getStringExtra("id");
            searchName = intent.getStringExtra("searchName");
        }
        System.out.println("======cid======" + cid + "=====bid===" + bid + "======searchName====" + searchName);
        sortStr = new LinkedList<String>();
        sortStr.add("综合排序");
        sortStr.add("销量最高");
        sortStr.add("价格最低");
        if (searchName != null) {
            evGoodsName.setText(searchName);
        }
        //搜索
        evGoodsName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without a request code, so nothing comes back through onActivityResult
                // from this screen.
                Intent intent = new Intent(GoodsSearchResultActivity.this, GoodsSearchActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
        // Brand and attribute options depend on a category, so they are fetched only when a
        // category id exists; a pure name search leaves the filter bar reporting no options.
        if (cid != null) {
            getSelectData();
        }
        //商品listview滚动监听
        lvGoods.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState){
                    case SCROLL_STATE_FLING://滚动时
                        scrollFlag = false;
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL://触摸后滚动
                        scrollFlag = true;
                        break;
                    case SCROLL_STATE_IDLE://停止滚动
                        scrollFlag = false;
                        // With 25 rows, coming to rest with row 24 visible shows the arrow and
                        // resting with row 0 visible hides it; the top check runs second, so when
                        // the whole list fits on one screen the arrow ends up hidden.
                        if(lvGoods.getLastVisiblePosition() == (lvGoods.getCount() - 1)) {//滚到底部
                            ivTop.setVisibility(View.VISIBLE);
                        }
                        if( lvGoods.getFirstVisiblePosition() == 0) {//滚到顶部
                            ivTop.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only finger-driven scrolling toggles the arrow here; flings and the idle state
                // are handled in onScrollStateChanged.
                if(!scrollFlag) {
                    return;
                }
                //判断是否超过一屏
                if(ScreenUtils.getScreenViewBottomHeight(lvGoods) >= ScreenUtils.getScreenHeight(GoodsSearchResultActivity.this)) {
                    //判断上下滚动
                    if(firstVisibleItem > lastVisibleItemPosition) {//向下滚动
                        // Moving to a higher first row means the list is scrolling down, which
                        // reveals the back-to-top arrow.
                        ivTop.setVisibility(View.VISIBLE);
                    }else if(firstVisibleItem < lastVisibleItemPosition) {//向上滚动
                        ivTop.setVisibility(View.GONE);
                    }
                    // Updated only while the list reaches past the screen bottom, so the direction
                    // test always compares against the last position seen in that state.
                    lastVisibleItemPosition = firstVisibleItem;
                }
            }
        });
    }

    /**
     * 商品列表数据
     *
     * @param showLoad
     */
    private void initData(boolean showLoad) {
        // Builds the get_product query from the shared fields: cid for tag 1 or 3, name for tag 2,
        // plus brand, model, attribute ids, sort and page. showLoad is passed on to CallServer,
        // and the what value 0 makes the response land in case 0 of httpListener.
        try {
            JSONObject paramesJson = new JSONObject();
            if (tag == 1||tag ==3) {
                paramesJson.put("cid", cid);
            } else if (tag == 2) {
                paramesJson.put("name", searchName);
            }
            // bid and mid may be null; org.json's put with a null value removes the key, so an
            // unset filter is simply left out of the query.
            paramesJson.put("bid", bid);
            paramesJson.put("mid", mid);
            paramesJson.put("vid", new JSONArray(vidArray));
            paramesJson.put("sort", sortType);
            paramesJson.put("page", page);
            // Uses the request object inherited from BaseActivity, whereas getSelectData builds a
            // fresh request of its own.
            requestJson(request, paramesJson, "get_product");
            CallServer.getRequestInstance().add(this, 0, request, httpListener, false, showLoad);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Type 1 switches to a name search and drops the category; type 2 switches to a category
     * search and refetches that category's filter options. Any type, including an unknown one,
     * still reloads page one with whatever query is current.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchName(MsgEvent messageEvent){
        System.out.println("=========searchParts========"+messageEvent.searchName);
        if (messageEvent.type == 1){
            cid = null;
            evGoodsName.setText(messageEvent.searchName);
            searchName = messageEvent.searchName;
            tag = 2;
        }else if (messageEvent.type == 2){
            cid = messageEvent.cid;
            evGoodsName.setText(messageEvent.searchName);
            searchName = messageEvent.searchName;
            tag = 1;
            getSelectData();
        }
        refreshType = 1;
        page = 1;
        initData(true);
    }
    @Override
    protected void initDatas() {
        // The list is emptied in place rather than replaced, so an adapter already created by
        // setDatas keeps pointing at the same list object.
        if (allDataList != null) {
            allDataList.removeAll(allDataList);
        } else {
            allDataList = new ArrayList<SearchedResultBean.DataBean.ListBean>();
        }
        // Reloads from the first page as a refresh.
        refreshType = page = 1;
        initData(true);
    }

    /**
     * listview回到顶部
     */
    private void setListViewPos(int pos) {
        // smoothScrollToPosition exists from API level 8; older platforms jump straight to the row
        // with setSelection.
        if (android.os.Build.VERSION.SDK_INT >= 8) {
            lvGoods.smoothScrollToPosition(pos);
        } else {
            lvGoods.setSelection(pos);
        }
    }

    //点击事件
    @OnClick({R.id.iv_return, R.id.ll_sort, R.id.ll_select, R.id.ll_fitcar, R.id.iv_top})
    void Click(View v) {
        // Dispatches on the clicked view's id; the ViewBinder routes exactly these five ids here.
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.ll_sort:
                //排序
                showPopWindow(llAttr);
                break;
            case R.id.ll_select:
                //筛选
                if (vidArray == null) vidArray = new ArrayList<>();
                // The four branches come down to one rule: open the pop-up when either list is
                // non-null and non-empty, otherwise show the no-filter dialog. For example, an
                // empty brand list with two attribute groups still opens the pop-up.
                if (brandsBeanList == null && propsBeanList == null) {
                    showMySelfDialog("温馨提示", "暂无筛选条件");
                } else if (brandsBeanList != null && propsBeanList == null) {
                    if (brandsBeanList.size() > 0) {
                        showSelectedPopWindow(llAttr);
                    }else {
                        showMySelfDialog("温馨提示", "暂无筛选条件");
                    }
                } else if (brandsBeanList == null && propsBeanList != null) {
                    if (propsBeanList.size() > 0) {
                        showSelectedPopWindow(llAttr);
                    }else {
                        showMySelfDialog("温馨提示", "暂无筛选条件");
                    }
                } else if (brandsBeanList != null && propsBeanList != null) {
                    if (brandsBeanList.size() > 0 || propsBeanList.size() > 0) {
                        showSelectedPopWindow(llAttr);
                    }else {
                        showMySelfDialog("温馨提示", "暂无筛选条件");
                    }
                }
                break;
            case R.id.ll_fitcar:
                //筛选车型
                Intent intent = new Intent(this,FitCarSeriesActivity.class);
                // Only the clean flag is read back in onActivityResult; the chosen model itself is
                // applied by onChooseCar.
                intent.putExtra("from",1);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.iv_top:
                //回滚顶部
                setListViewPos(0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on clean = true: it hides the selected-model row, greys the car bar, drops mid
        // and reloads page one, while clean = false changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    boolean clean = data.getBooleanExtra("clean", false);
                    if (clean) {
                        selectedLayout.setVisibility(View.GONE);
                        tvFitCar.setTextColor(getResources().getColor(R.color.un_checkedColor));
                        ivFitCar.setImageDrawable(getResources().getDrawable(R.drawable.icon_car_gray));
                        mid = null;
                        refreshType = 1;
                        page = 1;
                        initData(true);
                    }
                    break;
            }
        }
    }

    /**
     * 综合排序
     */
    private void showPopWindow(View v) {
        // Builds a new full-screen pop-up and adapter on every opening, highlighting the row saved
        // in sortPosition.
        LayoutInflater inflater_paixu = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View sortView = inflater_paixu.inflate(R.layout.popwindow_goods_paixu, null);
        sortWindow = new PopupWindow(sortView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        sortWindow.setFocusable(true);
        // Giving the focusable pop-up a background lets it be closed by the back key or by a touch
        // outside its content.
        sortWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        sortWindow.setAnimationStyle(R.style.popwindow_anim_style);
        MyListView lvSort = (MyListView) sortView.findViewById(R.id.lv_sort);
        final SortPopWindowAdapter adapter = new SortPopWindowAdapter(getApplicationContext(), sortStr);
        lvSort.setAdapter(adapter);
        adapter.setIndex(sortPosition);
        lvSort.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setIndex(position);
                sortPosition = position;
                // Rows 0, 1 and 2 map to sort 1, 2 and 3; for example, choosing 价格最低 at position 2
                // sends sort = 3.
                sortType = position + 1;
                // Dismissing runs the dismiss listener below, which recolours the sort bar from
                // the sortType just set.
                sortWindow.dismiss();
                refreshType = page = 1;
                initData(true);
            }
        });
        sortWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Grey for the default sort 1 and blue for any other, so closing without a choice
                // redraws the bar for the current sort.
                if (sortType == 1) {
                    tvSort.setTextColor(getResources().getColor(R.color.un_checkedColor));
                    ivSort.setImageDrawable(getResources().getDrawable(R.drawable.icon_paixu_gray));
                } else {
                    tvSort.setTextColor(getResources().getColor(R.color.colorBlue));
                    ivSort.setImageDrawable(getResources().getDrawable(R.drawable.icon_paixu_blue));
                }
            }
        });
        // Below API level 24 the pop-up drops down under llAttr; from 24 on it is placed at an
        // absolute y of llAttr height plus status bar plus toolbar, so heights of 40, 24 and 56
        // pixels put it at y = 120.
        if (Build.VERSION.SDK_INT < 24) {
            sortWindow.showAsDropDown(llAttr, 0, 0);
        } else {
            // The status bar height is read from the platform's own dimension resource.
            int stateHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
            sortWindow.showAtLocation(llAttr, Gravity.NO_GRAVITY, 0, llAttr.getHeight() + stateHeight+mToolbar.getHeight());
        }
    }

    /**
     * 筛选品牌、属性
     */
    private void showSelectedPopWindow(View v) {
        // Builds a fresh filter pop-up on each opening. The choices live in the brand and prop
        // beans rather than in the views, so they reappear when the pop-up is reopened until
        // cancel clears them.
        LayoutInflater inflater_paixu = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View selectView = inflater_paixu.inflate(R.layout.popwindow_goods_choose, null);
        selectWindow = new PopupWindow(selectView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        selectWindow.setFocusable(true);
        selectWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        selectWindow.setAnimationStyle(R.style.popwindow_anim_style);
        tvBrandSelected = (TextView) selectView.findViewById(R.id.tv_brand_selected);
        tvBrand = (TextView) selectView.findViewById(R.id.tv_brand);
        gvBrand = (MyGridView) selectView.findViewById(R.id.gv_brand);
        LinearLayout llBrand = (LinearLayout) selectView.findViewById(R.id.ll_brand);
        lvGoodsSelect = (MyListView) selectView.findViewById(R.id.lv_goods_select);
        TextView tv_cancel = (TextView) selectView.findViewById(R.id.tv_cancel);
        TextView tv_sure = (TextView) selectView.findViewById(R.id.tv_sure);

        // A category without brands hides the whole brand section, header included.
        if (brandsBeanList == null || brandsBeanList.size() <= 0) {
            llBrand.setVisibility(View.GONE);
            gvBrand.setVisibility(View.GONE);
        } else {
            llBrand.setVisibility(View.VISIBLE);
            gvBrand.setVisibility(View.VISIBLE);
            commonAdapter = new CommonAdapter<BrandAttributeBean.DataBean.BrandsBean>(getApplicationContext(), R.layout.item_brand_search_gv, brandsBeanList) {
                @Override
                protected void convert(final ViewHolder viewHolder, final BrandAttributeBean.DataBean.BrandsBean item, final int position) {
                    tvBrand.setText("品牌");
                    viewHolder.setText(R.id.tv_brand_search, brandsBeanList.get(position).getName());
                    // Each cell's background follows its bean's checked flag, so the grid redraws
                    // the choice after notifyDataSetChanged.
                    if (item.isChecked()) {
                        viewHolder.setBackgroundRes(R.id.tv_brand_search, R.drawable.goods_attr_selected_shape);
                    } else {
                        viewHolder.setBackgroundRes(R.id.tv_brand_search, R.drawable.goods_attr_unselected_shape);
                    }
                }
            };
            gvBrand.setAdapter(commonAdapter);
            commonAdapter.notifyDataSetChanged();
            gvBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //实现单选功能
                    brandsBeanList.get(position).setChecked(!brandsBeanList.get(position).isChecked());
                    // Toggle first, then uncheck every other brand, so at most one brand is
                    // checked and tapping the checked one clears it. For example, with brand 2
                    // checked, tapping 2 leaves none checked, and tapping 0 leaves only 0 checked.
                    for (int i = 0; i < brandsBeanList.size(); i++) {
                        if (i != position) {
                            brandsBeanList.get(i).setChecked(false);
                        }
                    }
                    // The brand header shows the chosen brand's name, and the label is hidden when
                    // nothing is checked.
                    if (brandsBeanList.get(position).isChecked()) {
                        tvBrandSelected.setVisibility(View.VISIBLE);
                        tvBrandSelected.setText(brandsBeanList.get(position).getName());
                    } else {
                        tvBrandSelected.setVisibility(View.GONE);
                    }
                    commonAdapter.notifyDataSetChanged();
                }
            });
        }

        //属性
        //将按钮的点击事件传递过来用于刷新页面
        attributeAdapter = new BrandAttributeAdapter(this, propsBeanList, new BrandAttributeAdapter.OnGvItemClickListener() {
            // Applies the same single-choice toggle inside one attribute group, leaving other
            // groups untouched, so each group can hold one value. On a deselect only the group's
            // checked flag changes; its stored selection name and tid keep their old values.
            @Override
            public void onGvItemClick(int position, int cPosition) {
                //实现单选功能
                propsBeanList.get(position).getVlist().get(cPosition).setChoose(!propsBeanList.get(position).getVlist().get(cPosition).isChoose());
                for (int i = 0; i < propsBeanList.get(position).getVlist().size(); i++) {
                    if (i != cPosition) {
                        propsBeanList.get(position).getVlist().get(i).setChoose(false);
                    }
                }
                // A selected value marks its group as checked and copies the value's name and vid
                // into the group for the adapter to display.
                if (propsBeanList.get(position).getVlist().get(cPosition).isChoose()) {
                    propsBeanList.get(position).setChecked(true);
                    propsBeanList.get(position).setSeletionName(propsBeanList.get(position).getVlist().get(cPosition).getName());
                    propsBeanList.get(position).setSeletionTid(propsBeanList.get(position).getVlist().get(cPosition).getVid());
                } else {
                    propsBeanList.get(position).setChecked(false);
                }
                attributeAdapter.notifyDataSetChanged();
            }
        });
        lvGoodsSelect.setAdapter(attributeAdapter);
        attributeAdapter.notifyDataSetChanged();

        //取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel clears every brand and attribute choice, empties bid and vidArray and
                // reloads page one, so it works as clear-all rather than as discarding the unsaved
                // edits.
                for (int i = 0; i < propsBeanList.size(); i++) {
                    for (int j = 0; j < propsBeanList.get(i).getVlist().size(); j++) {
                        propsBeanList.get(i).getVlist().get(j).setChoose(false);
                    }
                    propsBeanList.get(i).setChecked(false);
                    propsBeanList.get(i).setSeletionName(null);
                }
                // The null test is part of the loop condition because a category can have
                // attribute groups but no brand list.
                for (int i = 0; brandsBeanList != null && i < brandsBeanList.size(); i++) {
                    brandsBeanList.get(i).setChecked(false);
                }
                bid = null;
                vidArray.clear();
                selectWindow.dismiss();
                attributeAdapter.notifyDataSetChanged();
                refreshType = page = 1;
                initData(true);
            }
        });

        //确定
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm rebuilds bid and vidArray from the beans: the checked brand, of which
                // there is at most one, supplies bid, and each group contributes its chosen vid.
                bid = null;
                vidArray.clear();
                for (int i = 0; brandsBeanList != null && i < brandsBeanList.size(); i++) {
                    if (brandsBeanList.get(i).isChecked()) {
                        bid = brandsBeanList.get(i).getId();
                    }
                }
                // Every slot is reset to "0", then the chosen vid is written per group, then the
                // non-"0" slots are copied in group order. For example, three groups with values a
                // and c chosen in groups 0 and 2 give vids [a, "0", c] and vidArray [a, c].
                for (int i = 0; i < propsBeanList.size(); i++) {
                    vids.set(i, "0");
                }
                for (int i = 0; i < propsBeanList.size(); i++) {
                    for (int j = 0; j < propsBeanList.get(i).getVlist().size(); j++) {
                        if (propsBeanList.get(i).getVlist().get(j).isChoose()) {
                            vids.set(i, propsBeanList.get(i).getVlist().get(j).getVid());
                        }
                    }
                }
                for (int i = 0; i < vids.size(); i++) {
                    if (!vids.get(i).equals("0")) {
                        vidArray.add(vids.get(i));
                    }
                }
                // Dismissing after bid and vidArray are rebuilt lets the dismiss listener colour
                // the filter bar from the new values.
                selectWindow.dismiss();
                refreshType = page = 1;
                initData(true);
            }
        });

        if (Build.VERSION.SDK_INT < 24) {
            selectWindow.showAsDropDown(llAttr, 0, 0);
        } else {
            int stateHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
            selectWindow.showAtLocation(llAttr, Gravity.NO_GRAVITY, 0, llAttr.getHeight() + stateHeight+mToolbar.getHeight());
        }
        selectWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Grey only when no attribute id is set and bid is null or empty; any remaining
                // filter turns the bar blue.
                if (vidArray.size() == 0 && (bid == null || "".equals(bid))) {
                    tvSelete.setTextColor(getResources().getColor(R.color.un_checkedColor));
                    ivSelete.setImageDrawable(getResources().getDrawable(R.drawable.icon_shaixuan_gray));
                } else {
                    tvSelete.setTextColor(getResources().getColor(R.color.colorBlue));
                    ivSelete.setImageDrawable(getResources().getDrawable(R.drawable.icon_shaixuan_blue));
                }
            }
        });
    }
    /**
     * 点击选择车型
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseCar(MessageEvent msg){
            // Takes the model filter from the event's bid field and sends it as mid, shows the
            // chosen path in the selected-model row, colours the car bar blue and reloads page
            // one.
            mid = msg.bid;
            name = msg.name;
            selectedLayout.setVisibility(View.VISIBLE);
            tvSelectedCar.setText("已选："+msg.carName+">"+msg.fname+">"+msg.cname+">"+msg.name);
            tvFitCar.setTextColor(getResources().getColor(R.color.colorBlue));
            ivFitCar.setImageDrawable(getResources().getDrawable(R.drawable.icon_car_blue));
            refreshType = 1;
            page = 1;
            initData(true);

    }

    /**
     * 获取品牌和属性
     */
    private void getSelectData() {
        // Sent with what = 1 and no loading indicator; its response fills brandsBeanList,
        // propsBeanList and vids in case 1 of httpListener, and until then the filter bar finds no
        // options.
        try {
            Request<String> request = NoHttp.createStringRequest("http://api.store.example/android", RequestMethod.POST);
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("cid", cid);
            requestJson(request, paramesJson, "product_brand_prop");
            CallServer.getRequestInstance().add(this, 1, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索列表适配
     */
    private void setDatas() {
        // The adapter is created once around allDataList, and later calls only notify it; this
        // works because allDataList is cleared and refilled in place and never reassigned after
        // initDatas creates it.
        if (searchedAdapter == null) {
            searchedAdapter = new SearchedAdapter(this, allDataList);
            lvGoods.setAdapter(searchedAdapter);
            lvGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(GoodsSearchResultActivity.this, GoodsDetailActivity.class);
                    // The tapped position indexes allDataList directly, and the detail screen
                    // receives that item's id, name, price and rebate.
                    intent.putExtra("sid", allDataList.get(position).getSid());
                    intent.putExtra("sname", allDataList.get(position).getSname());
                    intent.putExtra("price", allDataList.get(position).getPrice());
                    intent.putExtra("rebate", allDataList.get(position).getRebate());
                    startActivity(intent);
                }
            });
        } else {
            searchedAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void handlerMsg(Message msg) {
        // Messages arrive from the refresh delegate after a one-second delay. Both cases refetch
        // without a loading dialog and end their animation as soon as the request is queued,
        // before its response comes back.
        switch (msg.what) {
            case 0:
                // 下拉刷新
                initData(false);
                // 结束下拉刷新
                if (mBGARefreshLayout != null) {
                    mBGARefreshLayout.endRefreshing();
                }
                break;
            case 1:
                // 上拉加载更多
                initData(false);
                // 结束加载更多
                if (mBGARefreshLayout != null) {
                    mBGARefreshLayout.endLoadingMore();
                }
                break;
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down resets to page one in replace mode; the fetch itself happens in case 0 of
        // handlerMsg.
        refreshType = 1;
        page = 1;
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more appends. When the last page was short, page stays as it is and returning false
        // tells the layout that no load started. For example, on page 3 after a full page, page
        // becomes 4 and case 1 of handlerMsg fetches it.
        refreshType = 2;
        if (isLoad) {
            page++;
            handler.sendEmptyMessageDelayed(1, 1000);
            return true;
        } else {
            mBGARefreshLayout.endLoadingMore();
            ToastUtil.showShort(GoodsSearchResultActivity.this, "没有更多数据了");
            return false;
        }

    }

    /**
     * 请求返回的数据
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        // Routes by the what value given when the request was queued: 0 for product pages and 1
        // for filter options. Each body is AES-decrypted before Gson parses it, and any decrypt or
        // parse error is only printed.
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        LogUtil.i("=======Searched_Result===" + AES.decrypt(response.get()));
                        SearchedResultBean resultBean = new Gson().fromJson(AES.decrypt(response.get()), SearchedResultBean.class);
                        // Nothing happens unless the code is "OK" with data present; after that a
                        // status other than 200 shows the server's message as a toast.
                        if (resultBean.getCode().equals("OK") && resultBean.getData() != null) {
                            if (resultBean.getStatus() == 200) {
                                // refreshType 1 replaces the list, while any other value appends
                                // the new page to it.
                                if (refreshType == 1) {
                                    allDataList.clear();
                                }
                                System.out.println("======dataList======" + resultBean.getData().getList().size());
                                allDataList.addAll(resultBean.getData().getList());
                                System.out.println("======alldataList======" + allDataList.size());
                                // Emptiness is judged on the whole list, so an empty page after a
                                // replace shows the empty view, while an empty appended page keeps
                                // the existing list visible.
                                if (allDataList.size() > 0) {
                                    // A page of fewer than 10 items ends paging; 7 items sets
                                    // isLoad to false, while 10 keeps it true.
                                    if (resultBean.getData().getList().size() < 10) {
                                        isLoad = false;
                                    } else {
                                        isLoad = true;
                                    }
                                    mBGARefreshLayout.setVisibility(View.VISIBLE);
                                    llWithoutGoods.setVisibility(View.GONE);
                                    setDatas();
                                } else {
                                    llWithoutGoods.setVisibility(View.VISIBLE);
                                    mBGARefreshLayout.setVisibility(View.GONE);
                                }
                            } else {
                                ToastUtil.showShort(GoodsSearchResultActivity.this, resultBean.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        LogUtil.i("=======Brand and attribute===" + AES.decrypt(response.get()));
                        attributeBean = new Gson().fromJson(AES.decrypt(response.get()), BrandAttributeBean.class);
                        if (attributeBean.getCode().equals("OK")) {
                            if (attributeBean.getStatus() == 200) {
                                brandsBeanList = attributeBean.getData().getBrands();
                                propsBeanList = attributeBean.getData().getProps();
                                // Recreated with one "0" per attribute group so that confirm can
                                // index it by group; four groups give ["0", "0", "0", "0"].
                                vids = new ArrayList<>();
                                for (int i = 0; i < propsBeanList.size(); i++) {
                                    vids.add("0");
                                }
                            } else {
                                ToastUtil.showShort(GoodsSearchResultActivity.this, attributeBean.getMessage());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Only a failed load-more rolls back the page it advanced, so the next attempt asks
            // for the same page; page 1 is never decremented.
            if (what == 0 && refreshType == 2 && page > 1) {
                page--;
            }
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };


    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from delivering search and car-model events to a destroyed
        // activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
