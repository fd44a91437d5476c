package com.jalrevex.jingystore.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.meiqia.meiqiasdk.util.MQUtils;
import com.yolanda.nohttp.rest.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageActivity extends BaseActivity{
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.ll_kf)
    LinearLayout llKf;
    @Bind(R.id.tv_notification_red)
    TextView tvNotificationRed;
    @Bind(R.id.tv_msg_notification)
    TextView tvMsgNotification;
    @Bind(R.id.ll_msg_notification)
    LinearLayout llMsgNotification;
    private String type;
    private final String  TAG = getClass().getSimpleName();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText(R.string.message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initDatas() {
        try{
            requestJson(request,paramesJson,"hint_message_scount");
            CallServer.getRequestInstance().add(this, 0, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    try{
                        System.out.println("=======get_message_scount=========="+AES.decrypt(response.get()));
                        JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                        if(jsonObject.getString("code").equals("OK")){
                            if(jsonObject.getInt("status") == 200){
                                    if(jsonObject.getJSONArray("data").length()!=0){
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        String text = ((JSONObject)jsonArray.get(0)).getString("text");
                                        type= ((JSONObject)jsonArray.get(0)).getString("type");
                                        String count = ((JSONObject)jsonArray.get(0)).getString("count");
                                        tvMsgNotification.setText(text);
                                        if(!count.equals("0")){
                                            tvNotificationRed.setVisibility(View.VISIBLE);
                                            if(Integer.parseInt(count)>99){
                                                tvNotificationRed.setText("...");
                                            }else{
                                                tvNotificationRed.setText(count);
                                            }
                                        }else{
                                            tvNotificationRed.setVisibility(View.GONE);
                                        }
                                    }
                            }else{
                                ToastUtil.showShort(MessageActivity.this,jsonObject.getString("message"));
                            }
                         }else{
                         showMessageDialog("温馨提示",jsonObject.getString("message"));
                      }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int reseCode, long networkMillis) {
                    Log.e("====="+TAG+"=====",String.valueOf(exception.getMessage()));
                }
            },false,false);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void handlerMsg(Message msg) {

    }

    @OnClick({R.id.tv_return,R.id.ll_msg_notification, R.id.ll_kf})
    void Click(View v){
        switch (v.getId()){
            case R.id.tv_return:
                finish();
                break;
            case R.id.ll_msg_notification:
                Intent intent = new Intent(this, MsgDetailActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.ll_kf:
                conversationWrapper();
                break;
        }

    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    conversationWrapper();
                    break;
                }

                MQUtils.show(this, R.string.mq_sdcard_no_permission);
                break;
        }
    }
}
