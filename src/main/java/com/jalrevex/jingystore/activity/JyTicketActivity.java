/*
 * Sets up the coupon screen header and a fixed three-tab bar whose starting tab is chosen by flag.
 * The return button closes the screen and the right-hand button opens UseTicketActivity. Selecting
 * a tab only prints its position.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 精优券
 */
public class JyTicketActivity extends BaseActivity {
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.tabs)
    TabLayout mTabLayout;
    @Bind(R.id.rl_view)
    RecyclerView rlView;
    /**
     * This is the index of the tab selected when the tabs are created; with 0, the first title
     * starts selected.
     */
    private int flag = 0;
    /**
     * Tab titles are read by position in initViews, so at least three entries must be added before
     * the loop runs.
     */
    private List<String> mTitleList = new ArrayList<>();

    @OnClick({R.id.tv_return, R.id.tv_right})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.tv_return:
                finish();
                break;
            case R.id.tv_right:
                Intent it = new Intent(this, UseTicketActivity.class);
                startActivity(it);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_jy_ticket;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("精优券");
        tvRight.setText("使用规则");
        mTitleList.add("未使用");
        mTitleList.add("已使用");
        mTitleList.add("已过期");
        // MODE_FIXED shows all three tabs at once rather than in a scrolling strip.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The bound 3 matches the three titles added above. Passing true only when i equals flag
        // makes exactly one tab start selected; for example, flag 0 selects "未使用".
        for (int i = 0; i < 3; i++) {
            if (i == flag) {
                mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(i)), true);
            } else {
                mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(i)), false);
            }
        }
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // This only logs the position; switching tabs changes nothing else on screen.
                int position = tab.getPosition();
                System.out.println("=======position===" + position);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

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
