/*
 * Shows the store's home screen: a rotating banner, three "find goods" images, two hot-recommend
 * images with a grid of further recommendations, and buttons that open search, messages, the
 * scanner and other screens. initViews inflates and binds the layout once and reuses it. initDatas
 * queues request 0 through CallServer, and its answer reaches httpListener, which decrypts it,
 * parses it into a HomeBean and fills the views. The parsed dataBean, the parts flag and
 * goodsBeanXListTemp are shared with Click and the grid's item listener, so taps on product images
 * do nothing until a successful response has arrived. A non-OK ERROR_NO_LOGIN answer clears the
 * stored login and opens LoginActivity.
 */
package com.jalrevex.jingystore.fragments;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.activity.ActiveAreaActivity;
import com.jalrevex.jingystore.activity.AllCarPartsActivity;
import com.jalrevex.jingystore.activity.GoodsDetailActivity;
import com.jalrevex.jingystore.activity.GoodsSearchActivity;
import com.jalrevex.jingystore.activity.GoodsTypeActivity;
import com.jalrevex.jingystore.activity.LoginActivity;
import com.jalrevex.jingystore.activity.MessageActivity;
import com.jalrevex.jingystore.adapter.GVRecommendAdapter;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.BaseFragment;
import com.jalrevex.jingystore.bean.HomeBean;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.zxing.activity.CaptureActivity;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    private final String TAG = getClass().getSimpleName();
    @Bind(R.id.banner_viewpager)
    ConvenientBanner bannerViewpager;
    @Bind(R.id.home_type)
    LinearLayout homeType;
    @Bind(R.id.home_help_find)
    LinearLayout gomeHelpFind;
    @Bind(R.id.home_active)
    LinearLayout homeActive;
    @Bind(R.id.gv_recommend)
    GridView gvRecommend;
    @Bind(R.id.iv_find_good_goods1)
    ImageView ivFindGoodGoods1;
    @Bind(R.id.iv_find_good_goods2)
    ImageView ivFindGoodGoods2;
    @Bind(R.id.iv_find_good_goods3)
    ImageView ivFindGoodGoods3;
    @Bind(R.id.iv_hot_recommend_left)
    SimpleDraweeView ivHotRecommendLeft;
    @Bind(R.id.iv_hot_recommend_right)
    SimpleDraweeView ivHotRecommendRight;
    @Bind(R.id.tv_find_goods)
    TextView tvFindGoods;
    @Bind(R.id.tv_hot_recomend)
    TextView tvHotRecomend;
    @Bind(R.id.ll_search)
    LinearLayout llSearch;
    @Bind(R.id.btn_rightImg)
    ImageButton btnRightImg;
    @Bind(R.id.btn_Zxing)
    ImageButton btnZxing;
    @Bind(R.id.scrollView)
    ScrollView scrollView;
    /**
     * The last successfully parsed payload; it stays null until the first OK/200 response, which
     * is why Click checks it before indexing into it.
     */
    private HomeBean.DataBean dataBean;
    /**
     * The count from the server that picks the notification icon; only values above zero show the
     * red icon.
     */
    private int hint;
    /**
     * Gates the all-car-parts screen; it defaults to false, so that entry is refused until a
     * response grants it.
     */
    private boolean parts;
    /**
     * The hot-recommend goods minus the first two items; grid positions index straight into this
     * list, so it must match the adapter's data.
     */
    private List<HomeBean.DataBean.CentextsTjBean.GoodsBeanX> goodsBeanXListTemp;

    /**
     * Handles the home request only; any response whose what is not 0 is ignored.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        // The body is decrypted once for this log line and again for parsing just
                        // below.
                        System.out.println("======homeFind======" + AES.decrypt(response.get()));
                        HomeBean homeBean = new Gson().fromJson(AES.decrypt(response.get()), HomeBean.class);

                        // Only code "OK" with status 200 fills the screen; a code other than OK
                        // goes to the else branch, where only ERROR_NO_LOGIN is acted on.
                        if (homeBean.getCode().equals("OK")) {
                            if (homeBean.getStatus() == 200) {
                                dataBean = homeBean.getData();
                                hint = dataBean.getHint();
                                parts = dataBean.isParts();
                                // For example, a hint of 3 shows ic_notification_red, and 0 or a
                                // negative value shows the plain icon. The null checks cover a
                                // response that arrives after the fields were cleared by unbind.
                                if (hint > 0) {
                                    if (btnRightImg != null)
                                        btnRightImg.setImageResource(R.mipmap.ic_notification_red);
                                } else {
                                    if (btnRightImg != null)
                                        btnRightImg.setImageResource(R.mipmap.ic_notifications);
                                }

                                //轮播广告
                                List<HomeBean.DataBean.BannersBean> bannerList = dataBean.getBanners();
                                // The two section titles and the banner are refreshed only when at
                                // least one banner is present; an empty or missing list leaves
                                // them as they were.
                                if (bannerList != null && bannerList.size() > 0) {
                                    System.out.println("======bannerList=====" + bannerList.size());
                                    if (tvFindGoods != null)
                                        tvFindGoods.setText(dataBean.getCentexts_fx().get(0).getShow_name());
                                    if (tvHotRecomend != null)
                                        tvHotRecomend.setText(dataBean.getCentexts_tj().get(0).getShow_name());
                                    List<String> bannerUrl = new ArrayList<>();
                                    for (int i = 0; i < bannerList.size(); i++) {
                                        // Each pic_path is appended to the same fixed host prefix,
                                        // so the server must send paths rather than full URLs.
                                        bannerUrl.add("http://static.shop.example" + bannerList.get(i).getPic_path());
                                    }

                                    if (null != bannerViewpager) {
                                        // Each page gets a NetworkImageHolderView built by the
                                        // creator. Pages turn every 3000 ms, and the indicator
                                        // array gives the unselected drawable first and the
                                        // selected one second.
                                        bannerViewpager.setPages(
                                                new CBViewHolderCreator<NetworkImageHolderView>() {
                                                    @Override
                                                    public NetworkImageHolderView createHolder() {
                                                        return new NetworkImageHolderView();
                                                    }
                                                }, bannerUrl)
                                                .setPointViewVisible(true)
                                                .setPageIndicator(new int[]{R.drawable.shape_unchecked, R.drawable.shape_checked})
                                                .startTurning(3000);
                                        bannerViewpager.setManualPageable(true);
                                        bannerViewpager.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                                    }
                                }

                                //热卖推荐
                                List<HomeBean.DataBean.CentextsTjBean.GoodsBeanX> goodsBeanXList = dataBean.getCentexts_tj().get(0).getGoods();
                                if (ivHotRecommendLeft != null)
                                    ivHotRecommendLeft.setImageURI(Uri.parse("http://static.shop.example" + goodsBeanXList.get(0).getImg()));
                                if (ivHotRecommendRight != null)
                                    ivHotRecommendRight.setImageURI(Uri.parse("http://static.shop.example" + goodsBeanXList.get(1).getImg()));
                                // A fresh list is built on each response, and the item listener
                                // reads this field when a click happens, so taps always use the
                                // latest data.
                                goodsBeanXListTemp = new ArrayList<>();
                                for (int i = 2; i < goodsBeanXList.size(); i++) {
                                    goodsBeanXListTemp.add(goodsBeanXList.get(i));
                                }
                                if (null != gvRecommend) {
                                    gvRecommend.setAdapter(new GVRecommendAdapter(getContext(), goodsBeanXListTemp));
                                }


                                // The first three goods of the first find section fill the three
                                // images. DiskCacheStrategy.ALL keeps both the source and the
                                // resized image on disk, so a reload can skip the network.
                                if (ivFindGoodGoods1 != null)
                                    Glide.with(getActivity()).
                                            load("http://static.shop.example" + dataBean.getCentexts_fx().get(0).getGoods().get(0).getImg()).
                                            diskCacheStrategy(DiskCacheStrategy.ALL).
                                            into(ivFindGoodGoods1);
                                if (ivFindGoodGoods2 != null)
                                    Glide.with(getActivity()).
                                            load("http://static.shop.example" + dataBean.getCentexts_fx().get(0).getGoods().get(1).getImg()).
                                            diskCacheStrategy(DiskCacheStrategy.ALL).
                                            into(ivFindGoodGoods2);
                                if (ivFindGoodGoods3 != null)
                                    Glide.with(getActivity()).
                                            load("http://static.shop.example" + dataBean.getCentexts_fx().get(0).getGoods().get(2).getImg()).
                                            diskCacheStrategy(DiskCacheStrategy.ALL).
                                            into(ivFindGoodGoods3);

                                // The listener is set only after a successful load, so the grid
                                // ignores taps before then.
                                if (gvRecommend != null)
                                    gvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            System.out.println("==========onItemClick=position=====" + position);

                                            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                                            // The sid of the tapped item is passed under "sid",
                                            // the same key that Click uses for the fixed images.
                                            intent.putExtra("sid", goodsBeanXListTemp.get(position).getSid());
                                            startActivity(intent);
                                        }
                                    });


                            } else if (homeBean.getCode().equals("ERROR_NO_LOGIN")) {
                                System.out.println("=======code1=====" + homeBean.getCode());
                                startActivity(new Intent(getContext(), LoginActivity.class));
                                getActivity().finish();
                            }
                        } else {
                            // Removing token and is_login makes the stored state logged-out.
                            // finish then closes the host activity, so Back cannot return to this
                            // screen.
                            if (homeBean.getCode().equals("ERROR_NO_LOGIN")) {
                                System.out.println("=======code2=====" + homeBean.getCode());
                                SPUtils.remove(getContext(), "token");
                                SPUtils.remove(getContext(), "is_login");

                                startActivity(new Intent(getContext(), LoginActivity.class));
                                getActivity().finish();
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // String.valueOf guards against a null message. The failure is only logged, with no
            // retry and nothing shown to the user.
            Log.e("====homeFragment===", String.valueOf(exception.getMessage()));
        }
    };

    public static HomeFragment newInstance() {
        HomeFragment homeFragment = new HomeFragment();
        return homeFragment;
    }

    /**
     * The ids listed here are the eleven views to which the binder attaches debounced listeners.
     */
    @OnClick({R.id.ll_search, R.id.btn_rightImg, R.id.btn_Zxing, R.id.home_type, R.id.home_help_find, R.id.home_active, R
            .id.iv_find_good_goods1, R.id.iv_find_good_goods2, R.id.iv_find_good_goods3, R.id.iv_hot_recommend_left, R
            .id.iv_hot_recommend_right})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                Intent intent = new Intent(getActivity(), GoodsSearchActivity.class);
                // Opens the search screen with a type extra of 1.
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.btn_rightImg:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.btn_Zxing:
                startActivity(new Intent(getActivity(), CaptureActivity.class));
                break;
            case R.id.home_type:
                startActivity(new Intent(getActivity(), GoodsTypeActivity.class));
                break;
            case R.id.home_help_find:
                // parts is false until a response sets it, so an early tap shows the toast
                // instead.
                if (parts) {
                    startActivity(new Intent(getActivity(), AllCarPartsActivity.class));
                } else {
                    ToastUtil.show(getContext(), "您没有全车件下单权限", Toast.LENGTH_SHORT);
                }

                break;
            case R.id.home_active:
                startActivity(new Intent(getActivity(), ActiveAreaActivity.class));
                break;
            case R.id.iv_find_good_goods1:
                // Indices 0 to 2 of the first find section match the three images loaded by the
                // listener, so each image opens the goods it shows.
                if (dataBean != null) {
                    Intent intent1 = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent1.putExtra("sid", dataBean.getCentexts_fx().get(0).getGoods().get(0).getSid());
                    startActivity(intent1);
                }
                break;
            case R.id.iv_find_good_goods2:
                if (dataBean != null) {
                    Intent intent2 = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent2.putExtra("sid", dataBean.getCentexts_fx().get(0).getGoods().get(1).getSid());
                    startActivity(intent2);
                }

                break;
            case R.id.iv_find_good_goods3:
                if (dataBean != null) {
                    Intent intent3 = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent3.putExtra("sid", dataBean.getCentexts_fx().get(0).getGoods().get(2).getSid());
                    startActivity(intent3);
                }
                break;
            // Indices 0 and 1 of the first hot section match the left and right images; the grid
            // covers the items from index 2 on.
            case R.id.iv_hot_recommend_left:
                if (dataBean != null) {
                    Intent intent4 = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent4.putExtra("sid", dataBean.getCentexts_tj().get(0).getGoods().get(0).getSid());
                    startActivity(intent4);
                }
                break;
            case R.id.iv_hot_recommend_right:
                if (dataBean != null) {
                    Intent intent5 = new Intent(getActivity(), GoodsDetailActivity.class);
                    intent5.putExtra("sid", dataBean.getCentexts_tj().get(0).getGoods().get(1).getSid());
                    startActivity(intent5);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        // The inflated view is kept and reused across view recreation; it is bound again each
        // time, because onDestroyView unbinds it. The reused view is detached from its old parent
        // before it is returned, since a view can have only one parent.
        if (view == null) {
            Log.i("Test", "FindFragment onCreateView");
            // The view is inflated with no parent; it gets attached to the container only after it
            // is returned.
            view = inflater.inflate(R.layout.fragment_home, null);
            ButterKnife.bind(this, view);
            // The grid sits inside a scroll view. Making it non-focusable keeps it from taking
            // focus when its items arrive, which could otherwise scroll the page down to it.
            gvRecommend.setFocusable(false);
        }
        // On first creation this binds a second time, which repeats the lookups on the same view.
        ButterKnife.bind(this, view);

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

    }

    @Override
    protected void initDatas() {
        try {
            // Prepares the inherited request for the home_load action before it is queued.
            requestJson(request, null, "home_load");
            // The what value 0 selects the only case httpListener handles. The cast requires the
            // host to be a BaseActivity, otherwise the catch below swallows the error and nothing
            // loads.
            CallServer.getRequestInstance().add((BaseActivity) getContext(), 0, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding here rather than in onDestroyView keeps the fields set while the inflated view
        // is kept for reuse across view recreation.
        ButterKnife.unbind(this);
    }
}
