/*
 * Shows one problem's solution. The title and body arrive as intent extras and are put into the
 * text views, the back label closes the screen, and tapping the row layout calls
 * conversationWrapper. When a permission answer for request code 1 comes back, a grant retries
 * conversationWrapper and a refusal shows a short toast.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.utils.ToastUtil;

public class OnlineHanlderProActivity extends BaseActivity {
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.rl_layout)
    RelativeLayout rlLayout;
    @Bind(R.id.activity_online_hanlder_pro)
    LinearLayout activityOnlineHanlderPro;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_online_hanlder_pro;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("问题解决方案");

        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");

        // A local named title hides the bound field here, so the field must be reached through
        // this.
        this.title.setText(intent.getStringExtra("title"));

        tvContent.setText(intent.getStringExtra("content"));
        rlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conversationWrapper();
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void handlerMsg(Message msg) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked; an empty grant array, as when the request is
        // cancelled, counts as a refusal.
        if(requestCode==1){
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                conversationWrapper();
            } else {
                ToastUtil.show(this, "当前没有媒体访问权限", Toast.LENGTH_SHORT);
            }
        }
        // The result is still passed to the base class for every request code.
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);

    }
}
