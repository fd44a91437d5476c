/*
 * Screen that lists after-sale return requests under four fixed tabs. A FragmentStatePagerAdapter
 * is driven by hand instead of through a ViewPager: for the chosen position it instantiates or
 * reuses a fragment, marks it primary and commits it into the rlView FrameLayout. Tab positions 0
 * to 3 map one to one onto the adapter positions and the title list.
 */
package com.jalrevex.jingystore.view.user;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.LazyFragment;
import com.jalrevex.jingystore.fragments.ReturnGoodsAllFragment;
import com.jalrevex.jingystore.fragments.ReturnGoodsFinishFragment;
import com.jalrevex.jingystore.fragments.ReturnGoodsHandlingFragment;
import com.jalrevex.jingystore.fragments.ReturnGoodsInvalidFragment;

import java.util.ArrayList;
import java.util.List;

public class AfterSaleActivity extends BaseActivity {
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tabs)
    TabLayout mTabLayout;
    private MyPagerAdapter mAdapter;
    @Bind(R.id.rl_view)
    FrameLayout rlView;

    /**
     * Index order must match the adapter's switch: 0 all, 1 handling, 2 finished, 3 invalid.
     */
    private List<String> mTitleList = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_after_sale;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("售后申请");
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mTitleList.add("全部");
        mTitleList.add("处理中");
        mTitleList.add("已完成");
        mTitleList.add("已失效");
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        // The first tab is added as selected before the listener exists, so no selection callback
        // fires. That is why position 0 is loaded by hand below.
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)), true);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)), false);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)), false);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(3)), false);

        // The three calls repeat a ViewPager's cycle: instantiateItem adds the fragment in a
        // pending transaction, setPrimaryItem marks it visible, and finishUpdate commits the
        // transaction. Without finishUpdate nothing would be attached.
        Fragment f = (Fragment) mAdapter.instantiateItem(rlView, 0);
        mAdapter.setPrimaryItem(rlView, 0, f);
        mAdapter.finishUpdate(rlView);

        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                System.out.println("=======position===" + position);

                // For example, selecting tab 2 places ReturnGoodsFinishFragment into rlView. A
                // position the adapter already holds reuses that fragment instead of building a
                // new one.
                Fragment fragment = (Fragment) mAdapter.instantiateItem(rlView, position);
                mAdapter.setPrimaryItem(rlView, position, fragment);
                mAdapter.finishUpdate(rlView);
            }

            // Deselected fragments are left as they are.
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

    /**
     * Supplies fragment instances and keeps their per-position state for the manual paging above.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position outside 0 to 3 returns null. getCount keeps callers inside that range.
            LazyFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = ReturnGoodsAllFragment.newInstance();
                    break;
                case 1:
                    fragment = ReturnGoodsHandlingFragment.newInstance();
                    break;
                case 2:
                    fragment = ReturnGoodsFinishFragment.newInstance();
                    break;
                case 3:
                    fragment = ReturnGoodsInvalidFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must equal the number of tabs added in initViews.
            return 4;
        }
    }
}
