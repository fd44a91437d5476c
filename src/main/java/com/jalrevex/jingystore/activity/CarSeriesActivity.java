/*
 * Shows a brand's car series as a grouped list, fully expanded on open, and lets the user pick one
 * model. Tapping a series sends its id to the server, and the decrypted reply fills a side popup
 * of models. Confirming posts the pick as a MessageEvent on the default EventBus and finishes the
 * activity. State passes through fields: the child click stores cid, fname and cname, handler
 * message 10 builds the request, the listener stores detailModel, and showPopWindow reads it along
 * with bid and name set by list taps.
 */
package com.jalrevex.jingystore.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import butterknife.Bind;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.adapter.CarDetailAdapter;
import com.jalrevex.jingystore.adapter.CarSeriesAdapter;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.bean.CarBrandSeries;
import com.jalrevex.jingystore.bean.CarDetailModel;
import com.jalrevex.jingystore.bean.MessageEvent;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.ScreenUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 车系
 */
public class CarSeriesActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();

    @Bind(R.id.btn_close)
    ImageView btnClose;
    @Bind(R.id.elv_car_type)
    ExpandableListView elvCarType;
    @Bind(R.id.mToolbar)
    Toolbar mToolbar;
    
    /**
     * Groups passed in by the caller under "carSeries"; each group's fname heads a group and its
     * clist holds the child series.
     */
    private List<CarBrandSeries.DataBean.FlistBean> beanList;
    private String carName;
    private int stateHeight;//状态栏
    private boolean isHasBottomBar;//底部导航栏
    /**
     * Last successful car_model reply; showPopWindow reads its data list, so it must be set before
     * the popup opens.
     */
    private CarDetailModel detailModel;
    private CarDetailAdapter adapter;
    private String bid,name;//车型id,车型名称
    private String fname,cname;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_car_series;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        carName = getIntent().getStringExtra("carName");
        beanList = (List<CarBrandSeries.DataBean.FlistBean>) getIntent().getSerializableExtra("carSeries");
        elvCarType.setAdapter(new CarSeriesAdapter(this, beanList));

        // Looks up the platform's status_bar_height dimension by name, in pixels, so the popup
        // height can leave room for the status bar.
        stateHeight = getResources().getDimensionPixelSize(getResources().getIdentifier("status_bar_height","dimen","android"));
        isHasBottomBar = ScreenUtils.checkDeviceHasNavigationBar(this);

        // Read before any group is expanded, while the row count still equals the group count, so
        // every group gets opened.
        int groupCount = elvCarType.getCount();
        for (int i = 0; i < groupCount; i++) {
            elvCarType.expandGroup(i);
        }

        elvCarType.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {//父条目
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so a group with an empty fname cannot be
                // collapsed, while named groups toggle normally.
                return beanList.get(groupPosition).getFname().isEmpty();
            }
        });

        elvCarType.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {//子条目 点击车系
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The series id and both names go into fields before the message is sent, because
                // handlerMsg and the later MessageEvent read them from there.
                cid = beanList.get(groupPosition).getClist().get(childPosition).getCid();
                fname = beanList.get(groupPosition).getFname();
                cname = beanList.get(groupPosition).getClist().get(childPosition).getCname();
                handler.sendEmptyMessage(10);
                return false;
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    /**
     * 车系详情弹框
     */
    private void showPopWindow(){
        View view = ((LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popwindow_lv_item,null);
        // The popup takes three quarters of the window width; multiplying before dividing keeps
        // integer precision, e.g. 1080 * 3 / 4 = 810.
        int width = getWindow().getDecorView().getWidth() * 3/4;
        int height;
        // Height leaves out the status bar, the toolbar and, when present, the navigation bar:
        // e.g. 1920 - 168 - 72 - 144 = 1536, or 1680 without a navigation bar.
        if(isHasBottomBar){
            height = getWindow().getDecorView().getHeight() - mToolbar.getMinimumHeight() - stateHeight - ScreenUtils.getBottomStatusHeight(this);
        }else{
            height = getWindow().getDecorView().getHeight() - mToolbar.getMinimumHeight() - stateHeight;
        }
        final PopupWindow window = new PopupWindow(view,width,height);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        // Dims the activity window to half alpha while the popup is open; the dismiss listener
        // sets it back to 1.
        backgroundAlpha(this,0.5f);
        window.setAnimationStyle(R.style.mypopwindow_anim_in_style);
        window.showAtLocation(elvCarType, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);//显示位置
        //获取控件  填充数据
        ListView lvPop = (ListView) view.findViewById(R.id.popwindow_lv_detail);

        adapter = new CarDetailAdapter(this,detailModel.getData());
        // Clears the previous pick each time the popup opens, so an earlier selection does not
        // carry over.
        bid = null;
        name = null;
        lvPop.setAdapter(adapter);
        lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped row in the adapter and redraws it, then remembers that model's
                // id and name for the confirm button.
                adapter.setIndex(position);
                adapter.notifyDataSetChanged();
                bid = detailModel.getData().get(position).getId();//车型id
                name = detailModel.getData().get(position).getModel();//车型名称
            }
        });

        //取消点击事件
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        //确定事件处理
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing picked, this press only defaults bid and name to the first model;
                // the event is posted and the screen closed on the next press.
                if(bid == null){
                    bid = detailModel.getData().get(0).getId();
                    name = detailModel.getData().get(0).getModel();
                }else{
                    // Sends brand name, model id, group name, series name and model name to
                    // EventBus subscribers, then closes the popup and the activity.
                    EventBus.getDefault().post(new MessageEvent(carName,bid,fname,cname,name));
                    window.dismiss();
                    finish();
                }
            }
        });
        //关闭事件
        window.setOnDismissListener(new PopupWindow.OnDismissListener(){
            @Override
            public void onDismiss() {
                backgroundAlpha(CarSeriesActivity.this,1f);
            }
        });
    }

    /**
     * 设置背景透明度
     * @param context 上下文
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha){
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // The new alpha takes effect only once setAttributes writes the changed parameters back to
        // the window.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Series id from the last child click, sent as the cid parameter.
     */
    private String cid;
    @Override
    public void handlerMsg(Message msg) {
        switch (msg.what){
            case 10://车型
                try{
                    // A POST carrying cid under the car_model method; request id 1 routes the
                    // reply to case 1 of httpListener.
                    Request<String> request = NoHttp.createStringRequest("https://api.store.example/android", RequestMethod.POST);
                    JSONObject paramesJson = new JSONObject();
                    paramesJson.put("cid",cid);
                    requestJson(request,paramesJson, "car_model");
                    CallServer.getRequestInstance().add(this, 1, request, httpListener, false, true);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what){
                case 1://车型
                    try{
                        LogUtil.i(AES.decrypt(response.get()));
                        // The body is AES-decrypted and parsed with Gson; the popup opens only
                        // when code is "OK", and any exception is printed and dropped.
                        detailModel = new Gson().fromJson(AES.decrypt(response.get()), CarDetailModel.class);
                        if("OK".equals(detailModel.getCode())){
                            showPopWindow();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // String.valueOf keeps the log call working when the exception has no message.
            Log.e("====="+TAG+"=====",String.valueOf(exception.getMessage()));
        }
    };
}
