/*
 * Shows the first-launch guide screen, whose single enter button stores the "is_start" flag, opens
 * the login screen and closes the guide.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.utils.SPUtils;

/**
 * 首次启动的引导页：离开时记下"is_start"，之后启动不再进入引导页，转到登录
 */
public class GuideActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.put(GuideActivity.this, "is_start", true);
                startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                // finish() takes the guide off the back stack, so pressing back on the login
                // screen does not return here.
                finish();
            }
        });
    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void handlerMsg(Message msg) {

    }
}
