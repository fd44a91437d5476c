/*
 * Shows a two-level list of parts categories and lets the user pick parts, then posts the picked
 * parts over EventBus and closes. Parts can be picked from a popup opened by tapping a
 * subcategory, or from a search list filled as the user types. initDatas sends request 0 for the
 * categories; its reply fills the expandable list and, through handler message 1000, only then
 * wires the child and group click handlers. A child tap sends request 1 with the subcategory id
 * and opens showPopWindow with the reply; typing sends request 2 with the name and fills lvSearch.
 * One httpListener routes all three replies by their what code, decrypting each with AES and
 * parsing it with Gson. Both pickers keep a parallel list of "0"/"1" strings marking the selected
 * rows.
 */
package com.jalrevex.jingystore.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.adapter.PartsCategoryAdapter;
import com.jalrevex.jingystore.adapter.PartsCategoryDetailAdapter;
import com.jalrevex.jingystore.adapter.PartsCategoryListAdapter;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.bean.PartsCategory;
import com.jalrevex.jingystore.bean.PartsList;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.RegUtil;
import com.jalrevex.jingystore.utils.ScreenUtils;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class PartsCategoryActivity extends BaseActivity {

    /**
     * Resolves to the runtime class's simple name and is used only as the log tag in onFailed.
     */
    private final String TAG = getClass().getSimpleName();
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.mToolbar)
    Toolbar mToolbar;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.lv_search)
    ListView lvSearch;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;
    @Bind(R.id.tv_search_null)
    TextView tvSearchNull;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_sure)
    TextView tvSure;
    /**
     * Top-level category groups from reply 0. The child and group click handlers read it, and they
     * are attached only after this list is set.
     */
    private List<PartsCategory.DataBean> dataBeanList;
    @Bind(R.id.elv_parts_category)
    ExpandableListView elvPartsCategory;

    private PartsCategory partsCategory;

    /**
     * Parts of the tapped subcategory from reply 1. The popup's rows, its flag list and its
     * confirm step all index into it by position.
     */
    private List<PartsList.DataBean> beanList;
    /**
     * Adapter of the popup list, replaced each time showPopWindow runs.
     */
    private PartsCategoryDetailAdapter adapter;
    /**
     * Search results from reply 2. The search list's confirm handler reads its items by the same
     * positions as markList.
     */
    private List<PartsList.DataBean> dataList;
    private PartsList partsBean;
    private Map<String, String> map;
    private String name;
    /**
     * Status bar height in pixels, subtracted from the popup height.
     */
    private int stateHeight;
    /**
     * Whether a navigation bar is present, which decides whether its height is also subtracted
     * from the popup height.
     */
    private boolean isHasBottomBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_parits_category;
    }

    /**
     * 初始化视图
     *
     * @param savedInstanceState
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A tap anywhere on the toolbar closes the activity.
        mToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //清除输入框内容
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged with an empty value, which hides the
                // search views and shows the category list again.
                etSearch.setText(null);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit. A non-blank value after trimming hides the category tree
                // and sends a new search, so each change issues a request. A blank value hides
                // every search view, including the empty-result text, and restores the tree.
                if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    ivDelete.setVisibility(View.VISIBLE);
                    elvPartsCategory.setVisibility(View.GONE);
                    //显示搜索结果
                    searchData();
                } else {
                    ivDelete.setVisibility(View.GONE);
                    lvSearch.setVisibility(View.GONE);
                    llBottom.setVisibility(View.GONE);
                    tvSearchNull.setVisibility(View.GONE);
                    elvPartsCategory.setVisibility(View.VISIBLE);
                }
            }
        });
        // Reads the platform dimen named status_bar_height through getIdentifier, so the value
        // comes from the system's resources rather than this app's.
        stateHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
        isHasBottomBar = ScreenUtils.checkDeviceHasNavigationBar(this);
    }

    /**
     * 搜索结果查询
     */
    private void searchData() {
        try {
            JSONObject jsonObject = new JSONObject();
            // Sends the trimmed search text, after RegUtil.filterSpecial, as the name field. The
            // request is queued with what code 2, so case 2 handles its reply; any exception while
            // building it is only printed.
            jsonObject.put("name", RegUtil.filterSpecial(etSearch.getText().toString().trim()));
            requestJson(request, jsonObject, "parts_list");
            CallServer.getRequestInstance().add(this, 2, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据二级列表id 刷新二级标记列表
     *
     * @param cid
     */
    private void loadData(String cid) {
        try {
            JSONObject partsJson = new JSONObject();
            // Asks for the parts of one subcategory by its cid under what code 1. The reply to
            // that code opens the popup when it holds at least one part.
            partsJson.put("cid", cid);
            requestJson(request, partsJson, "parts_list");
            CallServer.getRequestInstance().add(this, 1, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initDatas() {
        try {
            // Fetches the category tree under what code 0, sending paramesJson with no fields
            // added here.
            requestJson(request, paramesJson, "parts_category");
            CallServer.getRequestInstance().add(this, 0, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        /**
         * 请求成功
         *
         * @param what     请求标识
         * @param response 响应数据
         */
        @Override
        public void onSucceed(int what, Response<String> response) {
            // Routes each reply by the what code given when it was queued: 0 for categories, 1 for
            // subcategory parts, 2 for the name search.
            switch (what) {
                case 0:
                    try {
                        LogUtil.i("=====PartsCategoryActivity===" + AES.decrypt(response.get()));
                        // Each case decrypts the body with AES before Gson parses it; the log line
                        // above decrypts it a second time just to print it.
                        partsCategory = new Gson().fromJson(AES.decrypt(response.get()), PartsCategory.class);
                        // Code OK with status 200 fills the tree; OK with any other status shows a
                        // toast; any other code shows a message dialog.
                        if ("OK".equals(partsCategory.getCode())) {
                            if (partsCategory.getStatus() == 200) {
                                dataBeanList = partsCategory.getData();
                                elvPartsCategory.setAdapter(new PartsCategoryAdapter(PartsCategoryActivity.this, dataBeanList));
                                // The click handlers are installed through handler message 1000
                                // rather than here, so they are set only once dataBeanList holds
                                // data.
                                handler.sendEmptyMessage(1000);
                            } else {
                                ToastUtil.showShort(PartsCategoryActivity.this, partsCategory.getMessage());
                            }
                        } else {
                            showMessageDialog("\u6e29\u99a8\u63d0\u793a", partsCategory.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        LogUtil.i("=====parts_list===" + AES.decrypt(response.get()));
                        partsBean = new Gson().fromJson(AES.decrypt(response.get()), PartsList.class);
                        if (partsBean.getCode().equals("OK")) {
                            if (partsBean.getStatus() == 200) {
                                beanList = partsBean.getData();
                                // An empty part list opens nothing and shows no message; an OK
                                // reply whose status is not 200 is likewise silent in this case.
                                if (beanList.size() > 0) {
                                    showPopWindow();
                                }
                            }
                        } else {
                            showMessageDialog("\u6e29\u99a8\u63d0\u793a", partsBean.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        LogUtil.i("=====parts_list===name====search==" + AES.decrypt(response.get()));
                        final PartsList json = new Gson().fromJson(AES.decrypt(response.get()), PartsList.class);
                        if (json.getCode().equals("OK")) {
                            if (json.getStatus() == 200) {
                                // Skips the result if the search box was cleared before the reply
                                // arrived, so a late reply cannot bring the search views back.
                                if (json.getData() != null && !TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                                    dataList = json.getData();
                                    if (dataList.size() > 0) {
                                        tvSearchNull.setVisibility(View.GONE);
                                        lvSearch.setVisibility(View.VISIBLE);
                                        llBottom.setVisibility(View.VISIBLE);
                                        // One flag per result, "0" for unselected and "1" for
                                        // selected. For example, three results give 0,0,0, and
                                        // tapping the second row makes them 0,1,0.
                                        final List<String> markList = new ArrayList<String>();
                                        for (int i = 0; i < json.getData().size(); i++) {
                                            markList.add("0");
                                        }
                                        final PartsCategoryListAdapter adapter = new PartsCategoryListAdapter(PartsCategoryActivity.this, dataList);
                                        lvSearch.setAdapter(adapter);
                                        adapter.setList(markList);
                                        // Tapping a row flips its flag and redraws the list with
                                        // the updated flags.
                                        lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                if (markList.get(i).equals("1")) {
                                                    markList.set(i, "0");
                                                } else {
                                                    markList.set(i, "1");
                                                }
                                                adapter.setList(markList);
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                        //取消
                                        tvCancel.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Resets every flag but stays in the search view; it
                                                // loops over dataList's size, which equals
                                                // markList's.
                                                for (int i = 0; i < dataList.size(); i++) {
                                                    markList.set(i, "0");
                                                }
                                                adapter.setList(markList);
                                                adapter.notifyDataSetChanged();
                                            }
                                        });
                                        //确定
                                        final List<PartsList.DataBean> markBeanList = new ArrayList<PartsList.DataBean>();
                                        tvSure.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Collects the flagged items in list order. For
                                                // example, flags 1,0,1 pick the first and third
                                                // results. The list, which may be empty, is then
                                                // posted over EventBus and the activity closes.
                                                for (int i = 0; i < markList.size(); i++) {
                                                    if (markList.get(i).equals("1")) {
                                                        markBeanList.add(dataList.get(i));
                                                    }
                                                }
                                                EventBus.getDefault().post(markBeanList);
                                                finish();
                                            }
                                        });
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // An empty result list shows the no-result text in place
                                        // of the list and its buttons.
                                        if (json.getData().size() == 0) {
                                            lvSearch.setVisibility(View.GONE);
                                            llBottom.setVisibility(View.GONE);
                                            tvSearchNull.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }
                            } else {
                                // A non-200 status and a non-OK code both end in a toast in this
                                // case, leaving the current views unchanged.
                                ToastUtil.showShort(PartsCategoryActivity.this, json.getMessage());
                            }
                        } else {
                            ToastUtil.showShort(PartsCategoryActivity.this, json.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        /**
         * 请求失败
         *
         * @param what         请求标识
         * @param url          地址
         * @param tag          请求标记
         * @param exception    异常
         * @param responseCode 响应状态码
         * @param networkMills 请求耗时
         */
        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMills) {
            // Failures are only logged and the views are left as they were; String.valueOf turns a
            // null exception message into the text null.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };

    /**
     * Opens a side panel listing the current beanList at the bottom right of the screen. Its own
     * flag list, cancel and confirm buttons work like the search list's.
     */
    private void showPopWindow() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_lv_item, null);

        // The panel is three quarters of the window width; for example, a width of 1080 px gives
        // 810.
        int width = getWindow().getDecorView().getWidth() * 3 / 4;
        int height;
        if (isHasBottomBar) {
            // Height leaves room for the toolbar's minimum height and the status bar, and also for
            // the navigation bar when one exists. For example, 1920 − 112 − 63 − 126 = 1619 px.
            height = getWindow().getDecorView().getHeight() - mToolbar.getMinimumHeight() - stateHeight - ScreenUtils.getBottomStatusHeight(this);
        } else {
            height = getWindow().getDecorView().getHeight() - mToolbar.getMinimumHeight() - stateHeight;
        }
        final PopupWindow window = new PopupWindow(view, width, height);
        // Focusable, so the popup takes touches and key events while shown.
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        // Dims the activity while the popup is open. The dismiss listener below restores full
        // opacity, whichever way the popup closes.
        backgroundAlpha(0.5f);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        window.showAtLocation(elvPartsCategory, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        ListView lvPop = (ListView) view.findViewById(R.id.popwindow_lv_detail);
        // Each call makes a fresh adapter and flag list, so selections from an earlier popup are
        // not carried over.
        adapter = new PartsCategoryDetailAdapter(PartsCategoryActivity.this, beanList);
        lvPop.setAdapter(adapter);
        final List<String> stringList = new ArrayList<String>();
        for (int j = 0; j < beanList.size(); j++) {
            stringList.add("0");
        }
        adapter.setList(stringList);
        lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (stringList.get(i).equals("1")) {
                    stringList.set(i, "0");
                } else {
                    stringList.set(i, "1");
                }
                adapter.setList(stringList);
                adapter.notifyDataSetChanged();
            }
        });
        //取消
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears all flags and closes the popup, which also restores the background
                // through the dismiss listener.
                for (int k = 0; k < beanList.size(); k++) {
                    stringList.set(k, "0");
                }
                adapter.setList(stringList);
                adapter.notifyDataSetChanged();
                window.dismiss();
            }
        });
        //确定
        final List<PartsList.DataBean> partsBeanList = new ArrayList<PartsList.DataBean>();
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts the flagged parts of this subcategory in list order, then closes the popup
                // and the activity.
                for (int i = 0; i < stringList.size(); i++) {
                    if (stringList.get(i).equals("1")) {
                        partsBeanList.add(beanList.get(i));
                    }
                }
                EventBus.getDefault().post(partsBeanList);
                window.dismiss();
                finish();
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
     * 设置窗口的透明度
     *
     * @param bgAlpha
     */
    @Override
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window, for example 0.5 for half transparency, and
        // adds FLAG_DIM_BEHIND. The flag is not cleared here, so a restore changes only the alpha.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    @Override
    public void handlerMsg(Message msg) {
        // Only message 1000 is handled; it is sent after the categories load successfully.
        switch (msg.what) {
            case 1000:
                elvPartsCategory.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                        // Uses the tapped group and child positions to read the subcategory id
                        // from dataBeanList and request its parts. Returning false leaves the
                        // click to the list's own handling.
                        String cid = dataBeanList.get(groupPosition).getList().get(childPosition).getId();
                        loadData(cid);
                        return false;
                    }
                });
                elvPartsCategory.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                        // A group whose name is empty consumes the click by returning true, so it
                        // cannot expand; named groups expand normally.
                        if (dataBeanList.get(i).getName().isEmpty()) {
                            return true;
                        }
                        return false;
                    }
                });
                break;
        }
    }
}
