/*
 * Hosts the app's three-tab main screen and checks for updates on start. initViews may show a
 * one-time tip overlay and posts message 1, which handlerMsg turns into a version-check request.
 * That reply, like the cart-count request from initDatas, arrives in httpListener, keyed by
 * request code 11 or 21. A positive version reply opens an optional or mandatory update dialog,
 * whose confirm button enqueues the package in the system DownloadManager. onResume rebuilds the
 * tabs and keeps the ViewPager and radio group in step through the flag index, and onKeyDown asks
 * for a second back press within two seconds before finishing.
 */
package com.jalrevex.jingystore.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.trinea.android.common.util.PreferencesUtils;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.adapter.MyFragmentPagerAdapter;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.bean.UpDataBean;
import com.jalrevex.jingystore.dialog.SelfDialog;
import com.jalrevex.jingystore.fragments.HomeFragment;
import com.jalrevex.jingystore.fragments.ShoppingCarFragment;
import com.jalrevex.jingystore.fragments.UserFragment;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends BaseActivity {
    /**
     * These fields are filled in by MainActivity$$ViewBinder from the ids named here and stay null
     * until binding has run.
     */
    @Bind(R.id.fl_content)
    FrameLayout flContent;
    @Bind(R.id.rb_home)
    RadioButton rbHome;
    @Bind(R.id.rb_shopping)
    RadioButton rbShopping;
    @Bind(R.id.rb_user)
    RadioButton rbUser;
    @Bind(R.id.rb_group)
    RadioGroup rbGroup;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.tv_number)
    TextView tvNumber;
    @Bind(R.id.viewPager)
    ViewPager viewPager;

    /**
     * The order the three fragments are added to alFragment fixes the page indices 0 home, 1 cart,
     * 2 user, which both listeners in initFragment rely on.
     */
    private HomeFragment homeFragment;
    private ShoppingCarFragment shoppingCarFragment;
    private UserFragment userFragment;
    private List<Fragment> alFragment;
    /**
     * Index of the selected tab, 0 to 2, starting at 0 (home); it is kept across onResume rebuilds
     * so the same tab is reselected.
     */
    private int flag;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press is always more than 2000 ms later.
     */
    private long mExitTime;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        //进入app更新检测
        Boolean vin_home = (Boolean) SPUtils.get(this, "vin_home", true);
        // vin_home defaults to true and showTipView writes false, so the tip shows at most once,
        // and only when the version name equals the hard-coded value.
        if ((MyApplication.getVersionName().equals("1.2.3")) && vin_home)
            showTipView();
        // The update check is posted as message 1 rather than called directly; handlerMsg starts
        // checkUpdata when that message arrives.
        handler.sendEmptyMessage(1);

    }

    /**
     * 检查版本更新
     */
    protected void checkUpdata() {
        try {
            JSONObject jsonObject = new JSONObject();
            Request<String> request = NoHttp.createStringRequest("http://s.shop.example/android", RequestMethod.POST);
            // The empty parameter object is passed with the "version" key to requestJson before
            // the request is queued.
            requestJson(request, jsonObject, "version");
            // Request code 11 routes the reply to the case 11 branch of httpListener.
            CallServer.getRequestInstance().add(MainActivity.this, 11, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Optional update: confirm starts the download only if external storage is mounted, otherwise
     * it shows a toast; the dialog is dismissed in both cases, and the other button just dismisses
     * it.
     */
    private void showUpdateDialog(final String downloadUrl, String version_message) {
        final SelfDialog selfDialog = new SelfDialog(MainActivity.this);
        selfDialog.setTitle("检测到有新版本");
        selfDialog.setMessage(version_message);
        selfDialog.setYesOnclickListener("马上更新", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    System.out.println("=======downloadUrl===" + downloadUrl);
                    startDown(downloadUrl);

                } else {
                    Toast.makeText(MainActivity.this, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
                }
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener("暂不升级", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.show();
    }

    /**
     * 强制更新版本
     *
     * @param downloadUrl
     */
    private void showMustUpdateDialog(final String downloadUrl, String version_message) {
        // Same flow as showUpdateDialog but with a different title, and null is passed for the
        // cancel button's text and listener, so updating is the only action wired up.
        final SelfDialog selfDialog = new SelfDialog(MainActivity.this);
        selfDialog.setTitle("温馨提示");
        selfDialog.setMessage(version_message);
        selfDialog.setYesOnclickListener("马上更新", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    System.out.println("=======downloadUrl===" + downloadUrl);
                    startDown(downloadUrl);
                } else {
                    Toast.makeText(MainActivity.this, "SD卡不可用，请插入SD卡", Toast.LENGTH_SHORT).show();
                }
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener(null, null);
        selfDialog.show();
    }

    /**
     * @use 通过系统下载管理器下载安装包
     */
    public void startDown(String NetUrl) {
        // The progress dialog is built only when null, so a second download start reuses the
        // existing one; it is non-cancelable with a determinate bar of maximum 100.
        if (materialDialog == null) {
            materialDialog = new MaterialDialog.Builder(MainActivity.this)
                    .title("版本升级")
                    .content("正在下载安装包，请稍候……")
                    .progress(false,100,false)
                    .cancelable(false)
                    .show();
        }

        DownloadManager dowanloadmanager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(NetUrl));
        // The package always goes to the same file name under the public external directory, so
        // each download targets that one path.
        request.setDestinationInExternalPublicDir("/folder", "JingYStore.apk");//自定义文件路径
        request.setMimeType("application/vnd.android.package-archive");
        // 设置为可被媒体扫描器找到
        request.allowScanningByMediaScanner();
        // 设置为可见和可管理
        request.setVisibleInDownloadsUi(true);
        // enqueue returns the download's id, which is kept in lastDownloadId and also saved under
        // "download_id" so it outlives this activity.
        lastDownloadId = dowanloadmanager.enqueue(request);
        PreferencesUtils.putLong(this,"download_id",lastDownloadId);
    }



    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("======main_frag_resume=====");
        // Every resume creates new fragment instances and a new adapter; flag brings back
        // whichever tab was selected before.
        initFragment();
    }

    private void initFragment() {
        homeFragment = HomeFragment.newInstance();
        // The cart fragment receives the tvNumber badge view itself, so it can change the count
        // shown on the bottom bar.
        shoppingCarFragment = ShoppingCarFragment.newInstance(tvNumber);
        userFragment = UserFragment.newInstance();
        alFragment = new ArrayList<>();
        alFragment.add(homeFragment);
        alFragment.add(shoppingCarFragment);
        alFragment.add(userFragment);
        ((RadioButton) rbGroup.getChildAt(flag)).setChecked(true);
        // The radio button at child index flag is checked before the listeners below are attached,
        // so no pager switch fires; this needs rbGroup's children 0 to 2 to be the three radio
        // buttons in tab order. The pager is then set straight to flag.
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), alFragment));
        viewPager.setCurrentItem(flag);
        viewPager.setOffscreenPageLimit(0);
        // A tab tap moves the pager to the matching page without a scroll animation and records
        // that index in flag.
        rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_home:
                        viewPager.setCurrentItem(0, false);
                        flag = 0;
                        break;
                    case R.id.rb_shopping:
                        viewPager.setCurrentItem(1, false);
                        flag = 1;
                        break;
                    case R.id.rb_user:
                        viewPager.setCurrentItem(2, false);
                        flag = 2;
                        break;
                }
            }
        });
        // A swipe checks the matching radio button, which fires onCheckedChanged; for example,
        // swiping to page 1 checks rb_shopping, which calls setCurrentItem(1, false) and sets flag
        // to 1, so flag stays current on both paths.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        rbGroup.check(R.id.rb_home);
                        break;
                    case 1:
                        rbGroup.check(R.id.rb_shopping);
                        break;
                    case 2:
                        rbGroup.check(R.id.rb_user);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initDatas() {
        try {
            JSONObject paramesJson = new JSONObject();
            // Uses the request field from the base class with the "shopping_cart_fquantity" key;
            // code 21 routes the reply to the case 21 branch.
            requestJson(request, paramesJson, "shopping_cart_fquantity");
            CallServer.getRequestInstance().add(this, 21, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * One listener serves both requests, and the what code picks the branch: 11 for the version
     * check, 21 for the cart count.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 11:
                    try {
                        System.out.println("=====response=1===" + AES.decrypt(response.get()));
                        // The body is AES-decrypted, once for the log line and again here, and
                        // then mapped onto UpDataBean.
                        UpDataBean dataBean = new Gson().fromJson(AES.decrypt(response.get()), UpDataBean.class);
                        if(dataBean.getCode().equals("OK")) {
                            // An update is offered only when code is "OK", data is present, status
                            // is 200 and version_flag is true; the returned version_url is a
                            // relative path joined onto the server's base address.
                            if (dataBean.getData() != null && dataBean.getStatus() == 200) {
                                if (dataBean.getData().isVersion_flag()) {
                                    String version_url = dataBean.getData().getVersion_url();
                                    String version_message = dataBean.getData().getVersion_message();
                                    version_url = "http://s.shop.example/" + version_url;
                                    //判断是否需要版本更新
                                    if (dataBean.getData().isVersion_flag()) {
                                        //判断是否必要更新
                                        if (dataBean.getData().isVersion_must()) {
                                            // version_must chooses between the mandatory dialog
                                            // and the optional one.
                                            showMustUpdateDialog(version_url, version_message);
                                        } else {
                                            showUpdateDialog(version_url, version_message);
                                        }
                                    }
                                }
                            }
                        }else if(dataBean.getCode().equals("ERROR_NO_LOGIN")) {
                            // An "ERROR_NO_LOGIN" reply clears the stored token and login flag,
                            // opens LoginActivity and closes this screen.
                            SPUtils.remove(MainActivity.this,"token");
                            SPUtils.remove(MainActivity.this,"is_login");
                            startActivity(new Intent(MainActivity.this,LoginActivity.class));
                            finish();
                        }

                    } catch (Exception e) {
                        // Any decrypt, parse or null-field error is only printed, so the user sees
                        // no dialog.
                        e.printStackTrace();
                    }
                    break;

                case 21:
                    try {
                        System.out.println("===shoppingcarNumber===" + AES.decrypt(response.get()));
                        JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObject.getString("code").equals("OK")) {
                            if (jsonObject.getInt("status") == 200) {
                                int count = jsonObject.getJSONObject("data").getInt("count");
                                // A positive count shows the badge with that number, so count 3
                                // shows "3"; zero or less hides it with GONE.
                                if (count > 0) {
                                    tvNumber.setVisibility(View.VISIBLE);
                                    tvNumber.setText(String.valueOf(count));
                                } else {
                                    tvNumber.setVisibility(View.GONE);
                                }
                            } else {
                                // With code "OK" but a status other than 200, the server's message
                                // text is shown as a toast.
                                ToastUtil.showShort(MainActivity.this, jsonObject.getString("message"));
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
            // Failure of either request shows the same generic network-error toast.
            ToastUtil.showShort(MainActivity.this, "网络异常，请稍后重试");

        }
    };


    @Override
    public void handlerMsg(Message msg) {
        // Only what == 1 is handled; other messages are ignored.
        if (msg.what == 1) {
            checkUpdata();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This local flag is the return value, not the tab index; it stays true for back presses
        // so the key is consumed.
        boolean flag = true;
        if (keyCode == event.KEYCODE_BACK) {
            // For example, a press at 10000 ms with mExitTime 0 differs by 10000 and only shows
            // the toast and records 10000; a press at 11500 differs by 1500 and finishes the
            // activity.
            if (System.currentTimeMillis() - mExitTime > 2000) {
                ToastUtil.show(MainActivity.this,"再按一次退出程序", Toast.LENGTH_LONG);
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    //显示更新版本引导图
    private void showTipView() {
        // Full-screen dialog showing the tip image; tapping the image dismisses it.
        final Dialog dialog = new Dialog(this, R.style.transcutestyle);
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_all_full, null);
        ImageView imageView = (ImageView) dialog_view.findViewById(R.id.iv_tip);
        imageView.setImageResource(R.drawable.tip_home);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialog_view);
        dialog.show();
        // The flag is cleared as soon as the tip is shown, not when it is dismissed, so it will
        // not appear again even if the app closes with the tip open.
        SPUtils.put(this, "vin_home", false);
    }


}
