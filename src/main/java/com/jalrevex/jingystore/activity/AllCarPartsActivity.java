/*
 * Presents five status tabs and an apply-for-price button. Instead of a ViewPager, the tab
 * listener drives MyPagerAdapter by hand: it asks for the fragment at the chosen position and
 * commits it into flView. The apply button first sends "check_company_status" under code 1.
 * httpListener opens ApplyPriceActivity only when the reply is "OK" with status 200, and otherwise
 * shows the server message.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.LazyFragment;
import com.jalrevex.jingystore.dialog.SelfDialog;
import com.jalrevex.jingystore.fragments.AllCarPartsAllFragment;
import com.jalrevex.jingystore.fragments.AllCarPartsBuyFragment;
import com.jalrevex.jingystore.fragments.AllCarPartsInvalidFragment;
import com.jalrevex.jingystore.fragments.AllCarPartsTelledPriceFragment;
import com.jalrevex.jingystore.fragments.AllCarPartsTellingPriceFragment;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 全车件
 */

public class AllCarPartsActivity extends BaseActivity{
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tabs)
    TabLayout mTabLayout;
    @Bind(R.id.tv_apply_price)
    TextView tvApplyPrice;
    @Bind(R.id.fl_view)
    FrameLayout flView;

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Tab titles in the order the tabs are added; position i here must match case i in
     * MyPagerAdapter.getItem.
     */
    private List<String> mTitleList = new ArrayList<String>();
    private MyPagerAdapter mAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_all_car_parts;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("全车件");
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only checks eligibility here; moving to the next screen waits for the reply in branch 1
        // of httpListener.
        tvApplyPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject params = new JSONObject();
                    requestJson(request,params,"check_company_status");
                    CallServer.getRequestInstance().add(AllCarPartsActivity.this,1,request,httpListener,false,false);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        mTitleList.add("全部");
        mTitleList.add("报价中");
        mTitleList.add("已报价");
        mTitleList.add("已购买");
        mTitleList.add("已失效");

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(3)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(4)));

        // The page count comes from the tabs just added, which is 5, matching getItem's cases 0 to
        // 4.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager(), mTabLayout.getTabCount());

        // Shows the first tab at start. instantiateItem creates or reuses the fragment and adds it
        // to flView in a pending transaction, setPrimaryItem marks it as the visible one, and
        // finishUpdate commits the transaction; without that commit nothing would appear.
        Fragment fragment = (Fragment) mAdapter.instantiateItem(flView,0);
        mAdapter.setPrimaryItem(flView,0,fragment);
        mAdapter.finishUpdate(flView);

        // Selecting a tab repeats the same three calls for its position; choosing a tab again
        // reuses the fragment instance the adapter already holds for it.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                System.out.println("=======position==="+position);
                Fragment fragment = (Fragment) mAdapter.instantiateItem(flView,position);
                mAdapter.setPrimaryItem(flView,position,fragment);
                mAdapter.finishUpdate(flView);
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

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            // Only code 1, the company-status check, is expected here.
            switch (what){
                case 1:
                    try {
                        System.out.println("=======seriesCar=====" + AES.decrypt(response.get()));
                        JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                        if(jsonObject.getString("code").equals("OK")){
                            // "OK" with status 200 opens the price application with from set to 1;
                            // "OK" with another status shows a one-button dialog, and any other
                            // code shows a short toast.
                            if(jsonObject.getInt("status") == 200){
                                Intent intent = new Intent(AllCarPartsActivity.this,ApplyPriceActivity.class);
                                intent.putExtra("from",1);
                                startActivity(intent);
                            }else {
                                final SelfDialog selfDialog = new SelfDialog(AllCarPartsActivity.this);
                                selfDialog.setTitle("温馨提示");
                                selfDialog.setMessage(jsonObject.getString("message"));
                                // The confirm button only dismisses the dialog, so the user stays
                                // on this screen.
                                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        selfDialog.dismiss();
                                    }
                                });
                                selfDialog.setNoOnclickListener(null,null);
                                selfDialog.show();
                            }
                        }else {
                            ToastUtil.show(AllCarPartsActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Failures are only logged, so the button gives no visible response.
            Log.e("====="+TAG+"=====" ,String.valueOf(exception.getMessage()));
        }
    };

    /**
     * Used without a ViewPager: the activity calls instantiateItem, setPrimaryItem and
     * finishUpdate directly, with flView as the container.
     */
    class MyPagerAdapter extends FragmentStatePagerAdapter {

        //所有的tab数
        int nNumOfTabs;

        public MyPagerAdapter(FragmentManager fm, int nNumOfTabs) {
            super(fm);
            this.nNumOfTabs = nNumOfTabs;
        }

        @Override
        public Fragment getItem(int position) {
            // Each call builds a new fragment; a position outside 0 to 4 would return null, but
            // getCount reports the 5 tabs added above.
            LazyFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = AllCarPartsAllFragment.newInstance();
                    break;
                case 1:
                    fragment = AllCarPartsTellingPriceFragment.newInstance();
                    break;
                case 2:
                    fragment = AllCarPartsTelledPriceFragment.newInstance();
                    break;
                case 3:
                    fragment = AllCarPartsBuyFragment.newInstance();
                    break;
                case 4:
                    fragment = AllCarPartsInvalidFragment.newInstance();
                    break;
            }

            return fragment;
        }

        @Override
        public int getCount() {
            return nNumOfTabs;
        }
    }
}
