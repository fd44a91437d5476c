/*
 * Car brand picker that downloads the brand and series list, shows it with a letter sidebar for
 * jumping and opens CarChooserActivity for the tapped brand. initViews sets up the title, the
 * return button, the sidebar and, depending on the "from" extra, a clear button that ends the
 * screen with a result. initDatas fills the inherited request and queues it. httpListener decrypts
 * the reply with AES.decrypt, parses it with Gson and, when both code and status pass, builds the
 * adapter. Until then the adapter field is null, and the sidebar listener checks for that.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.adapter.CarBrandListViewAdapter;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.bean.CarBrandSeries;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.ActivityCollector;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.SideBar;
import com.yolanda.nohttp.rest.Response;

import java.io.Serializable;
import java.util.List;

/**
 * 车型选择
 */
public class FitCarSeriesActivity extends BaseActivity {

    /**
     * Tag used only in the failure log line of httpListener.
     */
    private final String TAG = this.getClass().getSimpleName();
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_cleanSelected)
    TextView tvCleanSelected;
    @Bind(R.id.lv_listview)
    ListView lvListview;
    @Bind(R.id.tv_dialog)
    TextView tvDialog;
    @Bind(R.id.sidebar)
    SideBar sideBar;

    /**车的款型集合**/
    private List<CarBrandSeries.DataBean> beanList;

    /**品牌列表适配器**/
    private CarBrandListViewAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_fit_car_series;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The sidebar is given tvDialog before its touch listener is set further down.
        sideBar.setTextView(tvDialog);
        tvTitle.setText(R.string.fixCarBrand);
        // Registers this screen with ActivityCollector as soon as the views are ready.
        ActivityCollector.addActivity(FitCarSeriesActivity.this);
        //清除之前保存的进行处理
        int type=getIntent().getIntExtra("from",0);
        if (type==1){
            tvCleanSelected.setVisibility(View.VISIBLE);
            tvCleanSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller receives RESULT_OK with clean=true, and this screen closes
                    // without choosing a brand.
                    Intent intent=new Intent();
                    intent.putExtra("clean",true);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
        }else if (type==2){
            tvCleanSelected.setVisibility(View.GONE);
        }

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 数据尚未加载时没有适配器
                if (adapter==null){
                    return;
                }
                // Only the first character of the touched letter is used. -1 means no brand falls
                // under it, so the list stays where it is.
                int position=adapter.getPositionForSection(s.charAt(0));
                if (position!=-1){
                    lvListview.setSelection(position);
                }
            }
        });

        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * request is inherited and is filled with null params under the action "car_brand_series"
     * before being queued with what 0. Any exception is only printed, so the list stays empty.
     */
    @Override
    protected void initDatas() {
        try {
            requestJson(request,null,"car_brand_series");
            CallServer.getRequestInstance().add(this,0,request,httpListener,false,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * No messages are handled here.
     */
    @Override
    public void handlerMsg(Message msg) {
    }

    /**
     * Handles the single brand request. It runs the response through AES.decrypt, parses it into
     * CarBrandSeries and updates the list.
     */
    private HttpListener<String> httpListener=new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                // The response is decrypted twice, once for this log line and once for parsing.
                System.out.println("======car_brand_series========="+AES.decrypt(response.get()));
                CarBrandSeries carBrandSeries=new Gson().fromJson(AES.decrypt(response.get()),CarBrandSeries.class);
                // Two checks in order: a code other than "OK" shows a dialog, and "OK" with a
                // status other than 200 shows a toast. Any exception here, parsing included, is
                // printed and nothing is shown.
                if (carBrandSeries.getCode().equals("OK")){
                    if (carBrandSeries.getStatus() == 200){
                        // beanList and the adapter are built from the same list, so a clicked
                        // position indexes beanList directly.
                        beanList=carBrandSeries.getData();
                        adapter=new CarBrandListViewAdapter(FitCarSeriesActivity.this,beanList);
                        lvListview.setAdapter(adapter);
                        lvListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The tapped brand's series list, name and icon are passed to
                                // CarChooserActivity under "carSeries", "carName" and "carPic".
                                List<CarBrandSeries.DataBean.FlistBean> flist=beanList.get(position).getFlist();
                                Intent intent=new Intent(FitCarSeriesActivity.this,CarChooserActivity.class);
                                // The cast is needed because putExtra has no List overload, and it
                                // throws ClassCastException if the list object is not Serializable
                                // at run time.
                                intent.putExtra("carSeries", (Serializable) flist);
                                intent.putExtra("carName",beanList.get(position).getName());
                                intent.putExtra("carPic",beanList.get(position).getIcon());
                                startActivity(intent);
                            }
                        });
                    }else {
                        ToastUtil.showShort(FitCarSeriesActivity.this,carBrandSeries.getMessage());
                    }
                } else {
                    showMessageDialog("温馨提示",carBrandSeries.getMessage());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // String.valueOf turns a null message into "null" instead of throwing. The screen
            // itself shows nothing on failure.
            Log.e("====="+TAG+"=====",String.valueOf(exception.getMessage()));
        }
    };




}
