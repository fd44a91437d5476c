/*
 * Loads the system message list for the type given in the starting intent and shows it. initViews
 * sets the title, reads the type extra and wires the back label. initDatas then adds the type to
 * the shared parameter JSON and queues a request under what code 0. The listener decrypts the
 * reply and parses it with Gson. Depending on the code, status and data size, it fills the list or
 * shows an empty placeholder, a toast or a dialog.
 */
package com.jalrevex.jingystore.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.MsgInfo;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.yolanda.nohttp.rest.Response;

import java.util.List;

import org.json.JSONObject;

//消息
public class MsgDetailActivity extends BaseActivity {
    private final String TAG = this.getClass().getSimpleName();
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.lv_msg)
    ListView lvMsg;
    @Bind(R.id.tv_no_find)
    TextView tvNoFind;
    @Bind(R.id.ll_without_order)
    LinearLayout llWithoutOrder;
    private String type;

    private String content;
    private List<MsgInfo.DataBean> dataBeanList;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_msg_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText(R.string.xitong_msg);
        // initDatas sends this value as the type parameter; a missing extra leaves it null.
        type = getIntent().getStringExtra("type");
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initDatas() {
        // Any failure while building or queuing the request is only printed, so no message reaches
        // the user.
        try {
            paramesJson.put("type", type);
            requestJson(request, paramesJson, "hint_message_list");
            // The request is queued with what 0, which the listener below routes to the list
            // branch.
            CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches decrypt the body with AES before parsing. Any exception, including one from a
     * null code or null data in the reply, is caught and printed, so the screen stays as it was.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        LogUtil.i("=======Msg===" + AES.decrypt(response.get()));
                        MsgInfo mInfo;
                        Gson gson = new Gson();
                        mInfo = gson.fromJson(AES.decrypt(response.get()), MsgInfo.class);
                        // There are three outcomes. Code OK with status 200 updates the list or
                        // the placeholder. OK with another status shows a toast with the server
                        // message. Any other code opens a dialog with that message.
                        if (mInfo.getCode().equals("OK")) {
                            if (mInfo.getStatus() == 200) {
                                // For example, a reply with three entries shows the list and hides
                                // the empty panel. Zero entries hides the list and shows the panel
                                // with a no-messages notice.
                                if (mInfo.getData().size() > 0) {
                                    lvMsg.setVisibility(View.VISIBLE);
                                    llWithoutOrder.setVisibility(View.GONE);
                                    dataBeanList = mInfo.getData();

                                    // A new adapter is made on each successful reply; each row
                                    // shows the entry's time, title and content.
                                    lvMsg.setAdapter(new CommonAdapter<MsgInfo.DataBean>(MsgDetailActivity.this, R.layout.item_msg, dataBeanList) {
                                        @Override
                                        protected void convert(ViewHolder viewHolder, final MsgInfo.DataBean item, final int position) {
                                            viewHolder.setText(R.id.tv_time, item.getCtime());
                                            viewHolder.setText(R.id.tv_text, item.getTitle());
                                            viewHolder.setText(R.id.tv_content, item.getContent());

                                        }
                                    });
                                } else {
                                    lvMsg.setVisibility(View.GONE);
                                    tvNoFind.setText("还没有消息哦！");
                                    llWithoutOrder.setVisibility(View.VISIBLE);
                                }
                            } else {
                                ToastUtil.showShort(MsgDetailActivity.this, mInfo.getMessage());
                            }
                        } else {
                            showMessageDialog("温馨提示", mInfo.getMessage());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // This is the reply to a read-state update. It is only logged when code is OK and
                // status is 200, with no change to the screen.
                case 1:

                    try {
                        LogUtil.i("======isRead=Msg=====" + AES.decrypt(response.get()));
                        JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));

                        if (jsonObject.getString("code").equals("OK")) {
                            if (jsonObject.getInt("status") == 200) {

                                System.out.println("========update==msgstatus====");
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
            // String.valueOf turns a null exception message into the text null, so the log call
            // still gets a string.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };

    @Override
    public void handlerMsg(Message msg) {

    }
}
