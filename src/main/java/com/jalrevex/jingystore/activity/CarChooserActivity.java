/*
 * Walks the user through a three-step car pick for a brand handed in by Intent: a series from the
 * passed list, then a year-and-displacement entry of that series, then a model fetched from the
 * server. Each step rewrites the title, the tvTop heading and the breadcrumb in tvName. The last
 * two steps open full-width popups sized to the area below the header. Picking a cname entry posts
 * a Message to handler, which sends the car_model request for its cid; httpListener parses the
 * reply into CarDetailModel and opens the model popup. Choosing a model posts a MessageEvent on
 * EventBus and dismisses both popups.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.CarBrandSeries;
import com.jalrevex.jingystore.bean.CarDetailModel;
import com.jalrevex.jingystore.bean.MessageEvent;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.ActivityCollector;
import com.jalrevex.jingystore.utils.ScreenUtils;
import com.jalrevex.jingystore.widegt.CircleImageView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class CarChooserActivity extends BaseActivity {

    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.mToolbar)
    Toolbar mToolbar;
    @Bind(R.id.ll_top)
    LinearLayout llTop;
    @Bind(R.id.iv_image)
    CircleImageView ivImage;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.ll_layout)
    LinearLayout llLayout;
    @Bind(R.id.tv_top)
    TextView tvTop;
    @Bind(R.id.lv_car)
    ListView lvCar;

    private final String TAG = getClass().getSimpleName();

    private String carPic;//车型图片
    private String carName;//品牌名称
    /**
     * Series of the brand, read from the carSeries extra; the first list and its click handler
     * both index it by position.
     */
    private List<CarBrandSeries.DataBean.FlistBean> beanList;
    /**
     * Popup for the second step; a new one replaces it on each series click, and it is dismissed
     * on return or on the final choice.
     */
    private PopupWindow windowBrand;
    private PopupWindow windowLast;
    /**
     * Set by the latest series click and read when the final MessageEvent is built.
     */
    private String fname;//车系名称
    private String cname;//年款排量
    /**
     * Status-bar height in pixels, subtracted when sizing both popups.
     */
    private int stateHeight;
    /**
     * When a navigation bar is present, its height is also subtracted from the popup height.
     */
    private boolean isHasBottomBar;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_car_chooser;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ActivityCollector.addActivity(this);
        tvTitle.setText("选择车型");
        tvTop.setText("选择车型");
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popups still showing are dismissed before finish so they do not outlive the
                // activity's window.
                if (windowBrand != null) {
                    windowBrand.dismiss();
                }
                if (windowLast != null) {
                    windowLast.dismiss();
                }
                finish();
            }
        });
        Intent intent = getIntent();
        carName = intent.getStringExtra("carName");
        carPic = intent.getStringExtra("carPic");
        beanList = (List<CarBrandSeries.DataBean.FlistBean>) intent.getSerializableExtra("carSeries");
        if (carPic != null && !"".equals(carPic)) {
            Glide.with(CarChooserActivity.this).load(carPic).into(ivImage);
        }
        tvName.setText(carName);
        // Looks up status_bar_height among the framework's own "android" dimen resources and
        // converts it to pixels.
        stateHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
        isHasBottomBar = ScreenUtils.checkDeviceHasNavigationBar(CarChooserActivity.this);
        lvCar.setAdapter(new CommonAdapter<CarBrandSeries.DataBean.FlistBean>(CarChooserActivity.this, R.layout.car_choose_item, beanList) {
            @Override
            protected void convert(ViewHolder viewHolder, final CarBrandSeries.DataBean.FlistBean item, final int position) {
                viewHolder.setText(R.id.tv_name, beanList.get(position).getFname());
                // The listener is attached on each bind with that row's item, so a recycled row's
                // click acts on the item it now shows.
                viewHolder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvTitle.setText("选择车系");
                        tvTop.setText("选择车系");
                        fname = item.getFname();
                        // The breadcrumb grows by one level per step: brand "A" and series "B"
                        // give "A > B", and the cname step appends " > C".
                        String name = carName + " > " + fname;
                        tvName.setText(name);
                        stateHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height", "dimen", "android"));
                        isHasBottomBar = ScreenUtils.checkDeviceHasNavigationBar(CarChooserActivity.this);
                        showPopWindow(beanList.get(position).getClist(), name);
                    }
                });
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void handlerMsg(Message msg) {

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only what 1, sent from the cname click, is handled; msg.obj carries the cid and must
            // be a String, or the cast throws into the catch.
            if (msg.what == 1) {
                try {
                    // A fresh POST request is built for each lookup, with cid as its only
                    // parameter and car_model as the action handed to requestJson.
                    Request<String> request = NoHttp.createStringRequest("http://s.shopapp.example/android", RequestMethod.POST);
                    JSONObject paramesJson = new JSONObject();
                    paramesJson.put("cid", (String) msg.obj);
                    requestJson(request, paramesJson, "car_model");
                    CallServer.getRequestInstance().add(CarChooserActivity.this, 1, request, httpListener, false, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 1:
                    try {
                        System.out.println("=======seriesCar=====" + AES.decrypt(response.get()));
                        CarDetailModel detailModel = new Gson().fromJson(AES.decrypt(response.get()), CarDetailModel.class);
                        // Only a reply with code "OK" and status 200 opens the model popup; any
                        // other reply, or a decrypt or parse failure, leaves the user on the cname
                        // step with no message.
                        if (detailModel.getCode().equals("OK")) {
                            if (detailModel.getStatus() == 200) {
                                showPopWindow(detailModel.getData());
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
            // String.valueOf turns a null exception message into the text "null", so Log.e never
            // gets a null message.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };

    /**
     * Opens the second-step popup listing the series' cname entries; name is the breadcrumb so
     * far, and the chosen cname is appended to it.
     */
    private void showPopWindow(List<CarBrandSeries.DataBean.FlistBean.ClistBean> clistBeen, final String name) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_car_choose, null);
        int width = getWindow().getDecorView().getWidth();
        int height;
        // Height is the decor height less the toolbar's minimum height, the status bar, the header
        // row and the heading: e.g. 1920 - 112 - 63 - 150 - 90 = 1505 px, or 1379 px when a 126 px
        // navigation bar is also taken off.
        if (isHasBottomBar) {
            height = getWindow().getDecorView().getHeight() - mToolbar.getMinimumHeight() - stateHeight - llLayout.getHeight() - tvTop.getHeight() - ScreenUtils.getBottomStatusHeight(this);
        } else {
            height = getWindow().getDecorView().getHeight() - mToolbar.getMinimumHeight() - stateHeight - llLayout.getHeight() - tvTop.getHeight();
        }

        // Full decor width, anchored at the bottom-right of the window, so the popup covers the
        // list area and leaves the header and heading visible.
        windowBrand = new PopupWindow(view, width, height);
        windowBrand.setFocusable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // A background, here fully transparent, lets the focusable popup close on an outside touch
        // or the back key on older Android releases.
        windowBrand.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        windowBrand.setAnimationStyle(R.style.mypopwindow_anim_in_style);
        // 在底部显示
        windowBrand.showAtLocation(llLayout, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        // This lv_car is the list inside the popup layout, not the activity's field of the same
        // name.
        ListView lvCar = (ListView) view.findViewById(R.id.lv_car);

        lvCar.setAdapter(new CommonAdapter<CarBrandSeries.DataBean.FlistBean.ClistBean>(CarChooserActivity.this, R.layout.car_choose_item, clistBeen) {
            @Override
            protected void convert(ViewHolder viewHolder, final CarBrandSeries.DataBean.FlistBean.ClistBean item, final int position) {
                viewHolder.setText(R.id.tv_name, item.getCname());
                viewHolder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvTitle.setText("选择年款排量");
                        tvTop.setText("选择年款排量");
                        cname = item.getCname();
                        tvName.setText(name + " > " + cname);
                        // The cid lookup goes through handler, whose handleMessage runs it on the
                        // thread the handler was created on.
                        Message message = new Message();
                        message.what = 1;
                        message.obj = item.getCid();
                        handler.sendMessage(message);
                    }
                });
            }
        });
    }

    /**
     * Opens the final popup listing the models from the car_model reply, with the same sizing and
     * placement as the second-step popup, and keeps it in windowLast.
     */
    private void showPopWindow(List<CarDetailModel.DataBean> dataBeanList) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popwindow_car_choose, null);
        int width = getWindow().getDecorView().getWidth();
        int height;
        if (isHasBottomBar) {
            height = getWindow().getDecorView().getHeight() - mToolbar.getMinimumHeight() - stateHeight - llLayout.getHeight() - tvTop.getHeight() - ScreenUtils.getBottomStatusHeight(this);
        } else {
            height = getWindow().getDecorView().getHeight() - mToolbar.getMinimumHeight() - stateHeight - llLayout.getHeight() - tvTop.getHeight();
        }

        windowLast = new PopupWindow(view, width, height);
        windowLast.setFocusable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        windowLast.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        windowLast.setAnimationStyle(R.style.mypopwindow_anim_in_style);
        // 在底部显示
        windowLast.showAtLocation(llLayout, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        ListView lvCar = (ListView) view.findViewById(R.id.lv_car);

        lvCar.setAdapter(new CommonAdapter<CarDetailModel.DataBean>(CarChooserActivity.this, R.layout.car_choose_item, dataBeanList) {
            @Override
            protected void convert(ViewHolder viewHolder, final CarDetailModel.DataBean item, final int position) {
                viewHolder.setText(R.id.tv_name, item.getModel());
                viewHolder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event carries brand name, model id, series name, cname and model
                        // name; fname and cname come from the earlier clicks.
                        EventBus.getDefault().post(new MessageEvent(carName, item.getId(), fname, cname, item.getModel()));
                        if (windowBrand != null) {
                            windowBrand.dismiss();
                        }
                        if (windowLast != null) {
                            windowLast.dismiss();
                        }
                        // Closing is left to ActivityCollector.finishAll() in place of finish();
                        // this activity joined that collector in initViews.
                        ActivityCollector.finishAll();
                    }
                });
            }
        });
    }
}
