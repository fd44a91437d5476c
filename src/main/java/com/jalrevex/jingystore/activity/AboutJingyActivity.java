/*
 * Shows an about screen: BaseActivity gets the layout through getLayoutResId, and initViews, which
 * runs once the bound fields are set, fills the version label and title and makes the return
 * button close the screen.
 */
package com.jalrevex.jingystore.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.update.AppUtils;

public class AboutJingyActivity extends BaseActivity {
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about_jingy;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The version text is the about_jalrevex string with the version name from AppUtils
        // appended directly, with no separator added here.
        tvVersion.setText(getString(R.string.about_jalrevex) + AppUtils.getVersionName(this));
        tvTitle.setText(R.string.about_us);
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
