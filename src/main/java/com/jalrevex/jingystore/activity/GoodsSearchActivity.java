/*
 * Goods search screen. It opens the keyboard, loads hot categories once and sends an autocomplete
 * request on every non-empty text change. Both replies go to the shared httpListener and are told
 * apart by the what value: 0 for hot categories, 1 for autocomplete. Both requests reuse the
 * inherited request field. What a search or a picked item does depends on the "type" extra. Type 1
 * opens GoodsSearchResultActivity, and type 2 posts a MsgEvent on EventBus and closes the screen.
 * The layout scales in from half size when the screen opens.
 */
package com.jalrevex.jingystore.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.adapter.HotSearchAdapter;
import com.jalrevex.jingystore.adapter.SearchAutoAdapter;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.bean.HotSearch;
import com.jalrevex.jingystore.bean.MsgEvent;
import com.jalrevex.jingystore.bean.SearchGoodsBean;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.yolanda.nohttp.rest.Response;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GoodsSearchActivity extends BaseActivity {

    /**
     * Used only to label the failure log in httpListener.
     */
    private final String TAG = this.getClass().getSimpleName();
    @Bind(R.id.iv_return)
    ImageView ivReturn;
    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.gv_hot_search)
    GridView gvHotSearch;
    @Bind(R.id.ll_hot_search)
    LinearLayout llHotSearch;
    @Bind(R.id.lv_auto_search)
    ListView lvAutoSearch;
    @Bind(R.id.ll_search)
    LinearLayout llSearch;

    /**
     * Read once from the "type" extra, defaulting to 0. Only 1 and 2 act on a search or a tap, so
     * with any other value a non-empty search does nothing.
     */
    private int type;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        System.out.println("=======type======" + type);
        // The keyboard is requested before the listeners exist, but it only appears after the
        // timer delay.
        openKeyBoard();
        initListener();



        // Grows from 0.5 to 1.0 on both axes around the view's own center (pivot 0.5, 0.5 relative
        // to self) over 2000 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(2000);
        llSearch.startAnimation(scaleAnimation);
    }

    //弹出软键盘
    private void openKeyBoard() {
        etSearch.setFocusable(true);
        etSearch.setFocusableInTouchMode(true);
        etSearch.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etSearch, 0);
            }
        }, 998);
    }

    /**
     * Sets up every click and text listener, then also sends the hot-category request with what 0,
     * since initDatas is empty.
     */
    private void initListener() {
        //后退
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //清空edittext
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText(null) fires afterTextChanged with empty text, which restores the hot
                // section and hides the list again.
                lvAutoSearch.setVisibility(View.GONE);
                etSearch.setText(null);
            }
        });
        //取消或搜索
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button closes the screen on empty text and searches otherwise. Input of only
                // spaces trims to empty, so it finishes.
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    finish();
                } else {
                    String searchName = etSearch.getText().toString().trim();
                    if (type == 1) {
                        Intent intent = new Intent(GoodsSearchActivity.this, GoodsSearchResultActivity.class);
                        // Tag 2 marks a free-text search, and tag 3 marks a picked category or
                        // item.
                        intent.putExtra("tag", 2);
                        intent.putExtra("searchName", searchName);
                        startActivity(intent);
                    } else if (type == 2) {
                        // A typed search has no id, so the event carries null and kind 1. Picked
                        // items post their id with kind 2.
                        EventBus.getDefault().post(new MsgEvent(null, searchName, 1));
                        finish();
                    }
                }
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change with non-empty trimmed text sends a request with what 1. Typing
                // "abc" sends three, and each reply replaces the list's adapter.
                if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    searchData(etSearch.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text hides the hot section, shows the delete icon and turns the button
                // into a blue "搜索". Empty text reverses all of that and also hides the
                // autocomplete list.
                if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    llHotSearch.setVisibility(View.GONE);
                    ivDelete.setVisibility(View.VISIBLE);
                    tvCancel.setText("搜索");
                    tvCancel.setTextColor(getResources().getColor(R.color.colorBlue));
                } else {
                    llHotSearch.setVisibility(View.VISIBLE);
                    ivDelete.setVisibility(View.GONE);
                    tvCancel.setText("取消");
                    tvCancel.setTextColor(getResources().getColor(R.color.gray));
                    lvAutoSearch.setVisibility(View.GONE);

                }
            }
        });

        //热门分类
        try {
            // The hot-category request sends an empty parameter object.
            JSONObject paramesJ = new JSONObject();
            requestJson(request, paramesJ, "product_hot_category");
            CallServer.getRequestInstance().add(this, 0, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void handlerMsg(Message msg) {
    }


    //自动搜索
    private void searchData(String search) {
        try {
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("key", "2");
            paramesJson.put("name", search);
            requestJson(request, paramesJson, "product_category");
            // Reuses the same inherited request field as the hot-category call, refilled each time
            // by requestJson.
            CallServer.getRequestInstance().add(GoodsSearchActivity.this, 1, request, GoodsSearchActivity.this.httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by both requests. It decrypts each response with AES.decrypt and dispatches on what,
     * and any exception is printed.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                // what 0 is the hot-category reply and what 1 is the autocomplete reply. Any other
                // value is ignored.
                if (what == 0) {
                    LogUtil.i("=====hotSearch======" + AES.decrypt(response.get()));
                    HotSearch hotSearch = new Gson().fromJson(AES.decrypt(response.get()), HotSearch.class);
                    if (hotSearch.getCode().equals("OK")) {
                        // Null data or a code other than "OK" leaves the screen unchanged with no
                        // message. Only a status other than 200 shows a toast.
                        if (hotSearch.getData() != null) {
                            if (hotSearch.getStatus() == 200) {
                                final List<HotSearch.DataBean> hotSearchData = hotSearch.getData();
                                // An empty list hides the whole hot section instead of showing an
                                // empty grid.
                                if (hotSearchData == null || hotSearchData.size() == 0) {
                                    llHotSearch.setVisibility(View.GONE);
                                } else {
                                    llHotSearch.setVisibility(View.VISIBLE);
                                    HotSearchAdapter hotSearchAdapter = new HotSearchAdapter(GoodsSearchActivity.this, hotSearchData);
                                    gvHotSearch.setAdapter(hotSearchAdapter);
                                    // The list is captured as final, so the click handler reads
                                    // the data that filled this adapter.
                                    gvHotSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            if (type == 1) {
                                                Intent intent = new Intent(GoodsSearchActivity.this, GoodsSearchResultActivity.class);
                                                intent.putExtra("id", hotSearchData.get(position).getId());
                                                intent.putExtra("searchName", hotSearchData.get(position).getName());
                                                intent.putExtra("tag", 3);
                                                startActivity(intent);
                                            } else if (type == 2) {
                                                EventBus.getDefault().post(new MsgEvent(hotSearchData.get(position).getId(), hotSearchData.get(position).getName(), 2));
                                                finish();
                                            }
                                        }
                                    });
                                }
                            } else {
                                ToastUtil.showShort(GoodsSearchActivity.this, hotSearch.getMessage());
                            }
                        }
                    }
                } else if (what == 1) {
                    LogUtil.i("=====editText_Search======" + AES.decrypt(response.get()));
                    SearchGoodsBean bean = new Gson().fromJson(AES.decrypt(response.get()), SearchGoodsBean.class);
                    // Unlike the hot branch, "OK" is compared on the constant, so a null code just
                    // fails the check.
                    if ("OK".equals(bean.getCode())) {
                        if (bean.getData() != null){
                            if (bean.getStatus() == 200) {
                                final List<SearchGoodsBean.DataBean> goodsBeanData = bean.getData();
                                // No matches hide the autocomplete list, leaving only the search
                                // field.
                                if (goodsBeanData.size() <= 0) {
                                    lvAutoSearch.setVisibility(View.GONE);
                                } else {
                                    lvAutoSearch.setVisibility(View.VISIBLE);
                                    SearchAutoAdapter searchAutoAdapter = new SearchAutoAdapter(GoodsSearchActivity.this, goodsBeanData);
                                    lvAutoSearch.setAdapter(searchAutoAdapter);
                                    // The item click mirrors the hot grid: type 1 opens the result
                                    // screen with tag 3, and type 2 posts kind 2 and finishes.
                                    lvAutoSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            if (type == 1) {
                                                Intent intent = new Intent(GoodsSearchActivity.this, GoodsSearchResultActivity.class);
                                                intent.putExtra("id", goodsBeanData.get(position).getId());
                                                intent.putExtra("searchName", goodsBeanData.get(position).getName());
                                                intent.putExtra("tag", 3);
                                                startActivity(intent);
                                            } else if (type == 2) {
                                                EventBus.getDefault().post(new MsgEvent(goodsBeanData.get(position).getId(), goodsBeanData.get(position).getName(), 2));
                                                finish();
                                            }
                                        }
                                    });
                                }
                            } else {
                                // A status other than 200 shows the server message as a toast.
                                ToastUtil.showShort(GoodsSearchActivity.this, bean.getMessage());
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Both requests share this handler, so the log does not say which one failed. Nothing
            // is shown on screen.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };
}
