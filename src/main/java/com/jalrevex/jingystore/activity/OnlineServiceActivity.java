/*
 * Shows the online customer-service screen: a grid of problem categories, a list of common
 * questions, and entries for a phone call and an online conversation. initDatas sends one
 * encrypted request, and httpListener decrypts and parses the reply with Gson. It stores the two
 * lists in fields, and the adapters and item clicks read those fields by position to fill the
 * Intents for the next screens. Taps reach Click through the bound listeners. The phone entry goes
 * through the CALL_PHONE permission flow before callPhone dials.
 */
package com.jalrevex.jingystore.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.OnlineServer;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.MyGridView;
import com.jalrevex.jingystore.widegt.MyListView;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineServiceActivity extends BaseActivity {

    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_search)
    TextView tvSearch;
    @Bind(R.id.lv_commonProblems)
    MyListView lvCommonProblems;
    @Bind(R.id.gv_problemType)
    MyGridView gvProblemType;
    @Bind(R.id.ll_call)
    LinearLayout llCall;
    @Bind(R.id.ll_onlineService)
    LinearLayout llOnlineService;
    @Bind(R.id.activity_online_kefu)
    LinearLayout activityOnlineKefu;

    /**
     * Set only by a successful reply. The grid's convert and click code read this field rather
     * than the adapter's own item, so both use whatever list it holds when they run.
     */
    private List<OnlineServer.DataBean.TypeJsonBean> type_json;
    /**
     * Read the same way by the common-question list's convert and click code.
     */
    private List<OnlineServer.DataBean.InfoJosnBean> info_josn;
    /**
     * Request code for the phone permission. onRequestPermissionsResult checks it first and treats
     * code 1 as a separate conversation flow.
     */
    private int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1001;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_online_service;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("在线客服");
    }

    @Override
    protected void initDatas() {
        // The body is empty JSON. requestJson fills the inherited request with it and the
        // "ins_online_info" action, and add queues it with what 0, which onSucceed matches. Any
        // exception is only printed, and the grid and list stay empty.
        try {
            JSONObject paramesJson = new JSONObject();
            //设置访问地址 加密key
            requestJson(request, paramesJson, "ins_online_info");

            CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single listener can serve several requests through the what switch, but only what 0 is
     * handled.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        // The body is AES-decrypted before Gson parses it. A decrypt or parse
                        // failure, or a null code, throws into the catch below and leaves the
                        // screen unchanged.
                        System.out.println("====service_order_detail====" + AES.decrypt(response.get()));
                        OnlineServer onlineServer = new Gson().fromJson(AES.decrypt(response.get()), OnlineServer.class);
                        // The reply is used only when the code is "OK" and the status is 200; any
                        // other reply is dropped without a message.
                        if(onlineServer.getCode().equals("OK")){
                            if(onlineServer.getStatus()== 200){
                                final OnlineServer.DataBean dataBean = onlineServer.getData();
                                if(dataBean!=null){
                                    type_json = dataBean.getType_json();
                                    info_josn = dataBean.getInfo_josn();
                                    // A null or empty type list leaves the grid without an adapter
                                    // or click listener, so it stays blank.
                                    if(type_json!=null&&type_json.size()>0){
                                        gvProblemType.setAdapter(new CommonAdapter<OnlineServer.DataBean.TypeJsonBean>(OnlineServiceActivity.this, R.layout.item_problem_type, type_json) {
                                            @Override
                                            protected void convert(ViewHolder viewHolder, OnlineServer.DataBean.TypeJsonBean item, int position) {
                                                ImageView imageView = (ImageView) viewHolder.getConvertView().findViewById(R.id.iv_image);
                                                // img is appended as-is to a fixed host with no
                                                // trailing slash, so the path must supply its own
                                                // leading slash.
                                                String url = "http://static.shop.example"+item.getImg();
                                                Glide.with(OnlineServiceActivity.this).load(url).into(imageView);
                                                viewHolder.setText(R.id.tv_name,type_json.get(position).getName());
                                            }
                                        });

                                        gvProblemType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                //问题类型点击
                                                Intent intent = new Intent(OnlineServiceActivity.this, OnlineTypeActivity.class);
                                                // Position i indexes type_json directly.
                                                // OnlineTypeActivity reads "id" back to send it as
                                                // tId and shows "name" in its title.
                                                intent.putExtra("id",type_json.get(i).getType_id());
                                                intent.putExtra("name",type_json.get(i).getName());
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                    // A null or empty question list leaves the list blank and
                                    // without a click listener.
                                    if(info_josn!=null&&info_josn.size()>0){
                                        lvCommonProblems.setAdapter(new CommonAdapter<OnlineServer.DataBean.InfoJosnBean>(OnlineServiceActivity.this, R.layout.item_problem, info_josn) {
                                            @Override
                                            protected void convert(ViewHolder viewHolder, OnlineServer.DataBean.InfoJosnBean item, int position) {
                                                viewHolder.setText(R.id.tv_problem,info_josn.get(position).getTitle());
                                                viewHolder.setVisible(R.id.iv_row,true);
                                            }
                                        });
                                        lvCommonProblems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                                //常见问题点击
                                                Intent intent = new Intent(OnlineServiceActivity.this, OnlineHanlderProActivity.class);
                                                // OnlineHanlderProActivity receives the question's
                                                // title and its info text as "title" and "content".
                                                intent.putExtra("title",info_josn.get(i).getTitle());
                                                intent.putExtra("content",info_josn.get(i).getInfo());
                                                startActivity(intent);
                                            }
                                        });

                                    }
                                }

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
        }
    };

    @Override
    public void handlerMsg(Message msg) {

    }

    @OnClick({R.id.tv_return, R.id.tv_search, R.id.ll_call, R.id.ll_onlineService})
    void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_return:
                finish();
                break;
            case R.id.tv_search:
                Intent intent_search = new Intent(this,SearchProblemActivity.class);
                startActivity(intent_search);
                break;
            case R.id.ll_call:
                // There are three outcomes. If the permission is granted, the call is placed at
                // once. If a rationale is due after an earlier denial, a toast is shown and this
                // app's system settings page opens instead of a new request. Otherwise the system
                // dialog is shown, and its answer arrives in onRequestPermissionsResult with code
                // 1001.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CALL_PHONE)) {
                        Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();
                        //跳转到应用设置界面
                        Intent intent_phone = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package" scheme URI carrying this app's package name opens the
                        // settings page for this app's details.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent_phone.setData(uri);
                        startActivity(intent_phone);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
                    }
                } else {
                    callPhone();
                }
                break;
            case R.id.ll_onlineService:
                // The same method runs again from onRequestPermissionsResult when request code 1
                // is granted.
                conversationWrapper();

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked because the request asks for one permission. An empty
        // array, which the platform returns when the request is interrupted, counts as denied.
        if (requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callPhone();
            } else {
                Toast.makeText(this, "需要打电话权限", Toast.LENGTH_SHORT).show();
            }

        }else {
            if(requestCode == 1){
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    conversationWrapper();
                } else {
                    //拒绝授权则提示
                    ToastUtil.show(this, "您没有媒体访问权限", Toast.LENGTH_SHORT);
                }
            }
            // super is reached only for request codes other than 1001.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void callPhone() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL places the call without the dialer asking to confirm, so it needs CALL_PHONE
        // granted; without it, startActivity throws a SecurityException.
        intent.setData(Uri.parse("tel:" + "400-000-0000"));
        startActivity(intent);
    }
}
