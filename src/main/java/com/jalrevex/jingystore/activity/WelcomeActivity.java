/*
 * Splash screen that plays an entry animation on the background image. When the animation ends it
 * picks the next screen from two stored flags, opens it with a slide transition and finishes
 * itself, so back does not return here.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.utils.StatusBarUtil;

/**
 * Description:欢迎启动页
 */
public class WelcomeActivity extends BaseActivity {

    private Intent intent;
    private Animation animation;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        // Both flags default to false, so a fresh install goes to GuideActivity.
        final boolean isStart = (boolean) SPUtils.get(this, "is_start", false);
        final boolean isLogin = (boolean) SPUtils.get(this, "is_login", false);
        ImageView imageView = (ImageView) findViewById(R.id.backgroundImage);
        animation = AnimationUtils.loadAnimation(this, R.anim.welcome_in);
        imageView.startAnimation(animation);
        //添加动画监听器
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Choice: is_start unset opens the guide; otherwise is_login picks MainActivity,
                // and its absence picks LoginActivity.
                if (isStart) {
                    if (isLogin) {
                        intent = new Intent(WelcomeActivity.this, MainActivity.class);
                    } else {
                        intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                    }
                } else {
                    intent = new Intent(WelcomeActivity.this, GuideActivity.class);
                }
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                // Finishing after startActivity removes the splash from the back stack.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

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
