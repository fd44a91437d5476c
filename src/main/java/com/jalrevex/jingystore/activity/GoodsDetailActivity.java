/*
 * Shows one product's details. It reads the product id from the sid extra, requests the detail
 * over HTTP, and fills the title, prices, property list, fitting-model list, description WebView
 * and image banner from the reply passed through AES.decrypt. initDatas relies on sid having been
 * set in initViews. httpListener handles both requests and branches on the what code: 0 for the
 * detail and 1 for the add-to-cart reply. The add button opens a bottom popup where a quantity
 * from 1 to 99 is chosen and sent; the running total in num is shown in the cart badge after the
 * server confirms it. Tapping a banner picture opens a full-screen pager dialog whose dot
 * indicators are kept in tips and viewGroup.
 */
package com.jalrevex.jingystore.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.adapter.GoodsDetailBannerAdapter;
import com.jalrevex.jingystore.adapter.GoodsDetailBannerScanAdapter;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.GoodsDetailBean;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.BigDecimalUtils;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.SPUtils;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.MyListView;
import com.meiqia.meiqiasdk.util.MQUtils;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 描述：商品详情activity
 */
public class GoodsDetailActivity extends BaseActivity {
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_title_des)
    TextView tvTitleDes;
    @Bind(R.id.tv_new_price)
    TextView tvNewPrice;
    @Bind(R.id.tv_old_price)
    TextView tvOldPrice;
    @Bind(R.id.tv_return_price)
    TextView tvReturnPrice;
    @Bind(R.id.lv_goods_detal)
    MyListView lvGoodsDetal;
    @Bind(R.id.lv_fit_car)
    MyListView lvFitCar;
    @Bind(R.id.iv_car_number)
    TextView ivCarNumber;
    @Bind(R.id.tv_addCar)
    TextView tvAddCar;
    @Bind(R.id.tv_goods_detail)
    TextView tvGoodsDetail;
    @Bind(R.id.tv_fit_car)
    TextView tvFitCar;
    @Bind(R.id.fl_car_shopping)
    FrameLayout flCarShopping;
    @Bind(R.id.viewPage)
    ViewPager viewPage;
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.tv_number)
    TextView tvNumber;
    @Bind(R.id.ll_detail)
    LinearLayout llDetail;

    /**
     * Used as the log tag in onFailed.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Both this field and data are set only by a successful detail reply. Until then data is null,
     * and Click uses that to keep the add-to-cart popup closed.
     */
    private GoodsDetailBean goodsDetailBean;
    private GoodsDetailBean.DataBean data;
    /**
     * Backs the property list adapter, whose convert reads rows through this field by position.
     */
    private List<GoodsDetailBean.DataBean.PropBean> propBeanList;
    private String sid;//商品id
    /**
     * Increased by the entered quantity each time sure is pressed, before the server answers. It
     * is shown in the badge after a successful add reply, and initDatas resets it to 0.
     */
    private int num = 0;//购物车总数量
    /**
     * Dot container of the most recently opened picture dialog. initPoint clears and refills it.
     */
    private ViewGroup viewGroup;
    /**
     * Dot views of the open picture dialog, indexed by page. It is created or emptied on every
     * banner tap before the dialog is built, so its indexes match the pager's.
     */
    private List<ImageView> tips;
    /**
     * Last quantity parsed from the popup's field by the minus or plus button.
     */
    private int number = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        sid = intent.getStringExtra("sid");
        tvTitle.setText("商品详情");
        // 触摸焦点起作用  
        viewPage.setFocusable(true);
        viewPage.setFocusableInTouchMode(true);
        viewPage.requestFocus();
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(false);
        webSettings.setLoadWithOverviewMode(true);
    }

    @OnClick({R.id.tv_return, R.id.tv_goods_detail, R.id.tv_fit_car, R.id.tv_kf, R.id.fl_car_shopping, R.id.tv_addCar})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.tv_return:
                //返回
                finish();
                break;
            case R.id.tv_goods_detail:
                //商品详情
                tvGoodsDetail.setTextColor(getResources().getColor(R.color.textOrderNumber));
                tvFitCar.setTextColor(getResources().getColor(R.color.un_checkedColor));
                llDetail.setVisibility(View.VISIBLE);
                lvFitCar.setVisibility(View.GONE);
                break;
            case R.id.tv_fit_car:
                //适配车系
                tvGoodsDetail.setTextColor(getResources().getColor(R.color.un_checkedColor));
                tvFitCar.setTextColor(getResources().getColor(R.color.textOrderNumber));
                llDetail.setVisibility(View.GONE);
                lvFitCar.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_kf:
                //客服
                conversationWrapper();
                break;
            case R.id.fl_car_shopping:
                //进入购物车
                startActivity(new Intent(GoodsDetailActivity.this, ShoppingCarActivity.class));
                break;
            case R.id.tv_addCar:
                //加入购物车
                if (data != null) {
                    addShoppingCarPopWindow(tvNewPrice);
                }
                break;
        }
    }

    @Override
    protected void initDatas() {
        num = 0;
        ivCarNumber.setVisibility(View.GONE);
        ivCarNumber.setText(String.valueOf(num));
        //网络请求
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sid", sid);
            // request is an inherited field; requestJson is given the action name and JSON body
            // for it before the request is queued.
            requestJson(request, jsonObject, "get_product_detail");
            // what 0 routes the reply to the detail branch of httpListener.
            CallServer.getRequestInstance().add(GoodsDetailActivity.this,
                    0, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the detail and add requests. The what value passed to CallServer selects the
     * branch, and any decrypt or parse exception is printed while the views stay as they were.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    //商品详情
                    try {
                        LogUtil.i("=======GoodsDetail===" + AES.decrypt(response.get()));
                        goodsDetailBean = new Gson().fromJson(AES.decrypt(response.get()), GoodsDetailBean.class);
                        // A reply is shown only with code OK and status 200. A code other than OK
                        // opens a message dialog, while OK with another status shows only a toast.
                        if (goodsDetailBean.getCode().equals("OK")) {
                            if (goodsDetailBean.getStatus() == 200) {
                                data = goodsDetailBean.getData();
                                if (data != null) {
                                    // The description page is addressed by the product's pid, not
                                    // by sid.
                                    webView.loadUrl("http://shop.example/img/text.go?n=" + data.getPid());
                                    getBannerData(data.getPic());
                                    propBeanList = data.getProp();
                                    tvTitleDes.setText(data.getSname());
                                    // When price_verify is true, the price is masked as *** here
                                    // and in the popup alike.
                                    if (data.isPrice_verify()) {
                                        tvNewPrice.setText("***");
                                    } else {
                                        tvNewPrice.setText("¥" + BigDecimalUtils.round(data.getPrice()));
                                    }
                                    // The old price is written only when cost_amount exceeds
                                    // price. For example, cost 120 with price 99 shows both, while
                                    // equal values leave tvOldPrice as the layout set it.
                                    if (data.getCost_amount() > data.getPrice()) {
                                        tvOldPrice.setText("¥" + BigDecimalUtils.round(data.getCost_amount()));
                                    }

                                    // An empty model list gets one placeholder entry so the
                                    // fitting-model tab shows a row instead of nothing. This adds
                                    // to data's own list, so the size check below passes either
                                    // way.
                                    if (data.getModel().size() == 0) {
                                        GoodsDetailBean.DataBean.ModelBean modelBean = new GoodsDetailBean.DataBean.ModelBean();
                                        modelBean.setName("暂无数据");
                                        data.getModel().add(modelBean);
                                    }
                                    if (data.getModel().size() > 0) {
                                        lvFitCar.setAdapter(new CommonAdapter<GoodsDetailBean.DataBean.ModelBean>(GoodsDetailActivity.this, R.layout.car_choose_item, data.getModel()) {
                                            @Override
                                            protected void convert(ViewHolder holder, GoodsDetailBean.DataBean.ModelBean modelBean, int position) {
                                                holder.setText(R.id.tv_name, modelBean.getName());
                                                holder.setTextColor(R.id.tv_name, getResources().getColor(R.color.un_checkedColor));
                                            }
                                        });
                                    }
                                    // Stores the product's region in preferences under the key
                                    // region.
                                    SPUtils.put(GoodsDetailActivity.this, "region", data.getRegion());
                                    // This adapter gets the application context, while the model
                                    // adapter above gets the activity.
                                    lvGoodsDetal.setAdapter(new CommonAdapter<GoodsDetailBean.DataBean.PropBean>(getApplicationContext(), R.layout.item_prop, propBeanList) {
                                        @Override
                                        protected void convert(ViewHolder holder, GoodsDetailBean.DataBean.PropBean propBean, int position) {
                                            // Each row shows the property name followed by " :",
                                            // with its value in the second text view.
                                            holder.setText(R.id.tv_name, propBeanList.get(position).getAname() + " :");
                                            holder.setText(R.id.tv_value, propBeanList.get(position).getVname());
                                        }
                                    });
                                }
                            } else {
                                ToastUtil.showShort(GoodsDetailActivity.this, goodsDetailBean.getMessage());
                            }
                        } else {
                            showMessageDialog("温馨提示", goodsDetailBean.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 1:
                    //添加购物车
                    try {
                        LogUtil.i("=======Add_Shopping_Car===" + AES.decrypt(response.get()));
                        JSONObject addShoppingCarjson = new JSONObject(AES.decrypt(response.get()));
                        if (addShoppingCarjson.getString("code").equals("OK")) {
                            if (addShoppingCarjson.getInt("status") == 200) {
                                ivCarNumber.setVisibility(View.VISIBLE);
                                ivCarNumber.setText(String.valueOf(num));
                            } else {
                                ToastUtil.showShort(GoodsDetailActivity.this, addShoppingCarjson.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", addShoppingCarjson.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    conversationWrapper();
                } else {
                    MQUtils.show(this, R.string.mq_sdcard_no_permission);
                }
                break;
        }
    }

    /**
     * Builds a full-width popup at the bottom with its own title, price and quantity field. It
     * dims the activity while shown and restores full alpha in the dismiss listener. data must be
     * non-null here, since the title and price are read from it.
     */
    private void addShoppingCarPopWindow(TextView tvNewPrice) {
        View popView = LayoutInflater.from(this).inflate(R.layout.popwindow_add_shopping_car, null);
        final PopupWindow window = new PopupWindow(popView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable so the quantity field can take input. With a background set, back or a touch
        // outside closes the popup, and that still runs the dismiss listener.
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        // Dims the activity to 0.4. Every way of closing the popup goes through onDismiss, which
        // sets the alpha back to 1.
        backgroundAlpha(0.4f);
        window.setAnimationStyle(R.style.popwindow_in_out_anim);
        window.showAtLocation(tvNewPrice, Gravity.BOTTOM, 0, 0);
        ImageView ivClose = (ImageView) popView.findViewById(R.id.iv_close);
        ImageView ivJian = (ImageView) popView.findViewById(R.id.iv_jian);
        ImageView ivAdd = (ImageView) popView.findViewById(R.id.iv_add);
        final EditText etNumber = (EditText) popView.findViewById(R.id.et_number);
        TextView tvTitle = (TextView) popView.findViewById(R.id.tv_title);
        TextView tvMoney = (TextView) popView.findViewById(R.id.tv_money);
        TextView tvSure = (TextView) popView.findViewById(R.id.tv_sure);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_close:
                        window.dismiss();
                        break;
                    // Minus stops at 1: a field holding 3 becomes 2, and a field holding 1 is left
                    // unchanged.
                    case R.id.iv_jian:
                        if (!TextUtils.isEmpty(etNumber.getText().toString().trim())) {
                            number = Integer.parseInt(etNumber.getText().toString().trim());
                            if (number > 1) {
                                etNumber.setText(String.valueOf(number - 1));
                            } else if (number <= 1) {
                            }
                        }
                        break;
                    // Plus stops at 99: 98 becomes 99, and 99 stays as it is.
                    case R.id.iv_add:
                        if (!TextUtils.isEmpty(etNumber.getText().toString().trim())) {
                            number = Integer.parseInt(etNumber.getText().toString().trim());
                            if (number < 99) {
                                etNumber.setText(String.valueOf(number + 1));
                            } else if (number >= 99) {
                            }
                        }
                        break;
                    case R.id.tv_sure:
                        //加入购物车请求接口
                        try {
                            // The entered quantity is added to num before the request is sent; for
                            // example, num 2 plus 3 gives 5, which the badge shows once reply 1
                            // succeeds.
                            num = num + Integer.parseInt(etNumber.getText().toString().trim());

                            // The body is an object whose beggings array holds one item carrying
                            // sid and the quantity as a string.
                            JSONArray jsonArray = new JSONArray();
                            JSONObject addJson = new JSONObject();
                            addJson.put("sid", sid);
                            addJson.put("quantity", etNumber.getText().toString().trim());
                            jsonArray.put(addJson);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("beggings", jsonArray);
                            requestJson(request, jsonObject, "shopping_cart_save2");
                            CallServer.getRequestInstance().add(GoodsDetailActivity.this, 1, request, httpListener, false, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The popup closes whether or not the request could be built and queued.
                        window.dismiss();
                        break;
                }
            }
        };
        ivClose.setOnClickListener(listener);
        ivJian.setOnClickListener(listener);
        ivAdd.setOnClickListener(listener);
        tvSure.setOnClickListener(listener);

        tvTitle.setText(data.getSname());
        if (data.isPrice_verify()) {
            tvMoney.setText("***");
        } else {
            tvMoney.setText("¥" + BigDecimalUtils.round(data.getPrice()));
        }
        // Keeps the field within 1 to 99. Clearing it rewrites 1, and typing 150 rewrites 99, each
        // with a toast. The rewrite fires this watcher again, but the new text passes both checks,
        // so it stops there.
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(etNumber.getText().toString().trim())) {
                    ToastUtil.show(GoodsDetailActivity.this, "至少为1件", Toast.LENGTH_SHORT);
                    etNumber.setText("1");
                    // The cursor is moved to the end of the rewritten text, which is one character
                    // for 1 and two for 99.
                    etNumber.setSelection(1);
                } else if (Integer.parseInt(s.toString()) > 99) {
                    ToastUtil.show(GoodsDetailActivity.this, "最大购买数量为99", Toast.LENGTH_SHORT);
                    etNumber.setText("99");
                    etNumber.setSelection(2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    @Override
    public void handlerMsg(Message msg) {
    }

    /**
     * Puts the product pictures in the top pager and keeps the n/total counter in tvNumber updated
     * while scrolling. A tapped picture opens the full-screen viewer at that index.
     */
    private void getBannerData(final List<GoodsDetailBean.DataBean.PicBean> picBeanList) {
        final GoodsDetailBannerAdapter adapter = new GoodsDetailBannerAdapter(this, picBeanList);
        viewPage.setAdapter(adapter);
        viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The counter is 1-based and follows the pager's current item, so the third of
                // five pictures shows 3/5.
                tvNumber.setText((viewPage.getCurrentItem() + 1) + "/" + picBeanList.size());
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                tvNumber.setText((viewPage.getCurrentItem() + 1) + "/" + picBeanList.size());
            }
        });
        adapter.setOnPageItemClickListener(new GoodsDetailBannerAdapter.OnPageItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //点击大图片
                if (tips != null) {
                    tips.clear();
                } else {
                    tips = new ArrayList<ImageView>();
                }
                showVpDialog(picBeanList, position);
            }
        });

    }

    /**
     * Opens a full-screen dialog with a second pager starting at the tapped picture. Its dots are
     * built by initPoint, and a tap on the dialog's root view cancels it.
     */
    private void showVpDialog(final List<GoodsDetailBean.DataBean.PicBean> picBeanList, int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_look_vp, null);
        final Dialog dialog = new Dialog(this, R.style.MySelfDialog);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp_banner);
        viewGroup = (ViewGroup) view.findViewById(R.id.viewGroup);
        initPoint(picBeanList.size(), position);
        GoodsDetailBannerScanAdapter adapter = new GoodsDetailBannerScanAdapter(this, picBeanList);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Each pass marks the selected dot with line1 and any other dot with line2, so
                // afterwards only one dot is marked. Selecting page 2 of 4, for example, leaves
                // dots 0, 1 and 3 with line2.
                for (int i = 0; i < picBeanList.size(); i++) {
                    tips.get(position).setBackgroundResource(R.mipmap.ic_auth_line1);
                    System.out.println("======position==i===" + position);
                    if (position != i) {
                        tips.get(i).setBackgroundResource(R.mipmap.ic_auth_line2);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });

        dialog.setContentView(view);
        dialog.show();
        // The decor padding is removed and the window is stretched to match parent in both
        // directions, so the pager covers the whole screen.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                dialog.cancel();
            }
        });
    }

    /**
     * Creates size dots, with the one at position given the line1 image, and appends each to both
     * tips and viewGroup. tips must be non-null and empty beforehand so that dot indexes match
     * page indexes.
     */
    private void initPoint(int size, int position) {
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(GoodsDetailActivity.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
            if (i == position) {
                //当前位置显示为选中的点
                imageView.setBackgroundResource(R.mipmap.ic_auth_line1);
            } else {
                imageView.setBackgroundResource(R.mipmap.ic_auth_line2);
            }
            tips.add(imageView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The 20 px margins on each side space the dots apart inside viewGroup.
            layoutParams.leftMargin = 20;
            layoutParams.rightMargin = 20;
            viewGroup.addView(imageView, layoutParams);
        }
    }
}
