/*
 * Shows an activity history record. initDatas posts a "cust_act_history" request, and the reply is
 * decrypted and parsed into HistoryRecord. One list is filled with the contract fields. A second
 * list with settlement details is filled only when isett is non-zero; otherwise its block is
 * hidden. The return text finishes the activity, and failed requests are logged under the class
 * name.
 */
package com.jalrevex.jingystore.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.HistoryRecord;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class YXRecordActivity extends BaseActivity {
    /**
     * Simple class name, used as the log tag in onFailed.
     */
    private final String TAG = getClass().getSimpleName();
    @Bind(R.id.lv_base)
    ListView lvBase;
    @Bind(R.id.lv_jz)
    ListView lvJz;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_layout)
    LinearLayout llLayout;
    @Bind(R.id.tv_return)
    TextView tvReturn;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_yxrecord;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Wired here by hand because the binder attaches no click listeners.
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText(R.string.gx_history_record);
    }

    @Override
    protected void initDatas() {
        try {
            // Posts paramesJson under the cust_act_history action with what 0, which onSucceed
            // matches.
            requestJson(request, paramesJson, "cust_act_history");
            CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handlerMsg(Message msg) {

    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    System.out.println("=======act_history======" + AES.decrypt(response.get()));
                    HistoryRecord historyRecord = new Gson().fromJson(AES.decrypt(response.get()), HistoryRecord.class);
                    // Needs code "OK" and status 200; either mismatch toasts the server message.
                    if (historyRecord.getCode().equals("OK")) {
                        if (historyRecord.getStatus() == 200) {
                            // A null data object leaves both lists empty and shows no toast.
                            if(historyRecord.getData()!=null){
                                final HistoryRecord.DataBean data=historyRecord.getData();
                                //第一个listview
                                final List<String> recordList=new ArrayList<>();
                                recordList.add("合同编号："+ data.getAino());
                                recordList.add("签约人："+data.getUname());
                                recordList.add("活动开始时间："+data.getStime());
                                recordList.add("活动结束时间："+data.getEtime());
                                recordList.add("目标销量："+data.getGmoney()+"万");
                                recordList.add("奖金比例："+data.getRate()+"%");
                                recordList.add("实际销量："+data.getSmoney()+"万");

                                lvBase.setAdapter(new CommonAdapter<String>(YXRecordActivity.this, R.layout.item_cus, recordList) {
                                    @Override
                                    protected void convert(ViewHolder viewHolder, String item, int position) {
                                        // Reads recordList by position; the adapter holds the same
                                        // list, so this matches item.
                                        viewHolder.setText(R.id.text, recordList.get(position));
                                    }
                                });
                                // A non-zero isett shows the second block and builds it from
                                // getSett(); zero hides the whole block.
                                if(data.getIsett()!=0){
                                    llLayout.setVisibility(View.VISIBLE);
                                    //第二个集合
                                    final List<String> list=new ArrayList<>();
                                    // The period line reuses the record's stime and etime, not
                                    // fields of the settlement object.
                                    list.add("结账时间段："+data.getStime() + " 至 " + data.getEtime());
                                    list.add("结账奖金比例："+data.getSett().getBonus_rate() + "%");
                                    list.add("结账销量："+data.getSett().getSale_amount() + "万");
                                    list.add("结账金额："+data.getSett().getSett_amount() + "元");
                                    list.add("结账时间："+data.getSett().getSett_time());
                                    //第二个listview
                                    lvJz.setAdapter(new CommonAdapter<String>(YXRecordActivity.this, R.layout.item_cus, list) {
                                        @Override
                                        protected void convert(ViewHolder viewHolder, String item, int position) {
                                            viewHolder.setText(R.id.text, list.get(position));
                                        }
                                    });
                                }else {
                                    llLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            ToastUtil.show(YXRecordActivity.this, historyRecord.getMessage(), Toast.LENGTH_SHORT);
                        }
                    } else {
                        ToastUtil.show(YXRecordActivity.this, historyRecord.getMessage(), Toast.LENGTH_SHORT);
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // String.valueOf turns a null exception message into "null", so Log.e always gets a
            // non-null message.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };
}
