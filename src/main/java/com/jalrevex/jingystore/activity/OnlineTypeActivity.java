/*
 * Lists the questions of one problem category chosen on the online-service screen. initViews reads
 * the category id and name from the launching Intent. initDatas sends the id as tId in an
 * encrypted request, and the listener parses the reply into info_josn, which both the list adapter
 * and its item click read by position. Tapping a question opens the answer screen with its title
 * and content.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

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
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineTypeActivity extends BaseActivity {

    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.listview)
    ListView listview;
    @Bind(R.id.activity_online_type)
    LinearLayout activityOnlineType;

    /**
     * Read from the "id" extra in initViews and sent by initDatas, so it must be set before the
     * request is built. It is null when the launching Intent has no such extra.
     */
    private String id;
    private List<OnlineServer.DataBean.InfoJosnBean> info_josn;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_online_type;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The back arrow is wired by hand because the binder attaches no listeners.
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent intent = this.getIntent();
        id = intent.getStringExtra("id");
        String name = intent.getStringExtra("name");
        // A missing "name" extra gives null, which string concatenation turns into the text "null"
        // followed by the suffix.
        tvTitle.setText(name+"问题");

    }

    @Override
    protected void initDatas() {
        try {
            JSONObject paramesJson = new JSONObject();
            // Unlike the main screen's empty body, this request carries the category id as tId
            // together with the "ins_online_oper" action.
            paramesJson.put("tId",id);
            //设置访问地址 加密key
            requestJson(request, paramesJson, "ins_online_oper");

            CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {

        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        System.out.println("====online_type====" + AES.decrypt(response.get()));
                        OnlineServer onlineServer = new Gson().fromJson(AES.decrypt(response.get()), OnlineServer.class);
                        if(onlineServer.getCode().equals("OK")){
                            if(onlineServer.getStatus()== 200){
                                // A reply without data makes getData() return null and the chained
                                // call throw. The catch below absorbs that and leaves the list
                                // empty.
                                info_josn = onlineServer.getData().getInfo_josn();
                                if(info_josn!=null&&info_josn.size()>0){
                                    listview.setAdapter(new CommonAdapter<OnlineServer.DataBean.InfoJosnBean>(OnlineTypeActivity.this, R.layout.item_problem, info_josn) {
                                        @Override
                                        protected void convert(ViewHolder viewHolder, OnlineServer.DataBean.InfoJosnBean item, int position) {
                                            viewHolder.setText(R.id.tv_problem,info_josn.get(position).getTitle());
                                            viewHolder.setVisible(R.id.iv_row,true);
                                        }
                                    });
                                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            //问题点击
                                            Intent intent = new Intent(OnlineTypeActivity.this, OnlineHanlderProActivity.class);
                                            // The extras match those sent from the main screen's
                                            // common-question list, so OnlineHanlderProActivity
                                            // receives the same keys from both screens.
                                            intent.putExtra("title",info_josn.get(i).getTitle());
                                            intent.putExtra("content",info_josn.get(i).getInfo());
                                            startActivity(intent);
                                        }
                                    });

                                }

                            }
                        }else{
                            ToastUtil.showShort(OnlineTypeActivity.this,onlineServer.getMessage());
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
}
