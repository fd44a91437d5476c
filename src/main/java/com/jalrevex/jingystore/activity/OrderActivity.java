/*
 * Shows the user's orders under five fixed tabs, each backed by an order fragment placed into a
 * plain FrameLayout rather than a ViewPager. initViews builds the tab titles, maps the incoming
 * status string to a starting tab index, selects that tab and shows its fragment, then swaps in a
 * fragment on each later tab selection. The title list is shared state: it sets both the number of
 * tabs and the adapter's page count, so the two stay in step.
 */
package com.jalrevex.jingystore.activity;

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
import com.jalrevex.jingystore.fragments.OrderAllStateFragment;
import com.jalrevex.jingystore.fragments.OrderFinishFragment;
import com.jalrevex.jingystore.fragments.OrderShoppingFragment;
import com.jalrevex.jingystore.fragments.OrderWaitCheckedFragment;
import com.jalrevex.jingystore.fragments.OrderWaitPayFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity {

    private final String TAG = this.getClass().getSimpleName();

    @Bind(R.id.tv_return)
    TextView tvReturn;

    @Bind(R.id.tv_title)
    TextView tvTitle;

    @Bind(R.id.tabs)
    TabLayout mTabLayout;

    @Bind(R.id.rl_view)
    FrameLayout rlView;

    /**
     * Tab titles in display order; index i here is also the page position passed to the adapter.
     */
    private List<String> mTitleList = new ArrayList<String>();//页卡标题集合
    private MyPagerAdapter mAdapter;

    /**
     * Index of the tab to open first; it keeps its default of 0 when the status matches no case.
     */
    private int flag;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText(R.string.my_order);
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderActivity.this.finish();
            }
        });
        // The intent must carry a "status" string, since switching on a null String throws
        // NullPointerException.
        String status = getIntent().getStringExtra("status");
        mTitleList.add("全部");
        mTitleList.add("待审核");
        mTitleList.add("待支付");
        mTitleList.add("采购中");
        mTitleList.add("已完成");


        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());

        // Maps each known status code to a tab index; for example "201300" gives flag 2, so the
        // third tab starts selected and its fragment is shown.
        switch (status){
            case "000000":
                flag = 0;
                break;
            case "101300":
                flag = 1;
                break;
            case "201300":
                flag = 2;
                break;
            case "201400":
                flag = 3;
                break;
            case "402300":
                flag = 4;
                break;
            default:
                break;
        }

        // Adds one tab per title, marking only the one at flag as selected.
        for (int i = 0; i <mTitleList.size(); i++) {
            if (i == flag){
                mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(i)),true);
            }else
            mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(i)),false);
        }
            // The listener is set only after the tabs are added, so the initial selection fires no
            // callback; the starting fragment is placed here instead, and finishUpdate commits the
            // adapter's pending fragment transaction so the fragment actually appears in rlView.
            Fragment fragment = (Fragment) mAdapter.instantiateItem(rlView, flag);
            mAdapter.setPrimaryItem(rlView, flag, fragment);
            mAdapter.finishUpdate(rlView);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                System.out.println("=======position===" + position);
                // Each selection asks the adapter for the fragment at the tab's position and
                // commits it into the same container.
                Fragment fragment = (Fragment) mAdapter.instantiateItem(rlView, position);
                mAdapter.setPrimaryItem(rlView, position, fragment);
                mAdapter.finishUpdate(rlView);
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


    class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 4 each map to one order fragment; any other position leaves this
            // null.
            LazyFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = OrderAllStateFragment.newInstance();
                    break;
                case 1:
                    fragment = OrderWaitCheckedFragment.newInstance();
                    break;
                case 2:
                    fragment = OrderWaitPayFragment.newInstance();
                    break;
                case 3:
                    fragment = OrderShoppingFragment.newInstance();
                    break;
                case 4:
                    fragment = OrderFinishFragment.newInstance();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Ties the page count to the five titles, so adding a title also needs a matching case
            // in getItem.
            return mTitleList.size();
        }


    }
}
