/*
 * Shows one return record. initDatas sends the grid extra in a "return_record_find" request;
 * onSucceed decrypts the reply with AES, parses it with Gson and keeps its data, address, shopping
 * and order beans in fields. If there is at least one order, message 1 makes handlerMsg call
 * initAdapter, which fills the status header and four lists and then starts message 110. That
 * message lowers every order's show_date by one each second and redraws the order list, which
 * makes it a live countdown. Tapping a goods photo opens a full-screen pager dialog with dot
 * markers, and tapping an order in status 502000 or 503000 opens EnsureSendGoodsActivity.
 */
package com.jalrevex.jingystore.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.adapter.ReturnGoodsBigPicAdapter;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.Detail;
import com.jalrevex.jingystore.bean.ReturnGoodsDetail;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.BigDecimalUtils;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.TimeUtil;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.MyListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Uses request, requestJson and handler, which this class does not declare and so inherits from
 * BaseActivity.
 */
public class ReturnGoodsDetailActivity extends BaseActivity {
    /**
     * Holds the runtime simple class name, used as the tag in the failure log.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Assigned by the generated ViewBinder, which needs these fields to be non-private.
     */
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_reason)
    TextView tvReason;
    @Bind(R.id.tv_detail)
    TextView tvDetail;
    @Bind(R.id.lv_return_goods)
    MyListView lvReturnGoods;
    @Bind(R.id.lv_cus_info)
    MyListView lvCusInfo;
    @Bind(R.id.lv_return_info)
    MyListView lvReturnInfo;
    @Bind(R.id.lv_order_info)
    MyListView lvOrderInfo;

    /**
     * The return record id, taken from the launching intent and sent as the only request
     * parameter.
     */
    private String grid;

    /**
     * Filled in onSucceed and read later by initAdapter and the order row binder. addressBean
     * feeds the return-info rows, and shoppingBean feeds the order-info rows.
     */
    private ReturnGoodsDetail.DataBean dataBean;
    private ReturnGoodsDetail.DataBean.ShoppingBean shoppingBean;
    private ReturnGoodsDetail.DataBean.AddressBean addressBean;
    /**
     * One list instance backs orderAdapter, is decremented by the 110 tick and is indexed by the
     * row click listener. A change to it therefore appears on the next notifyDataSetChanged.
     */
    private List<ReturnGoodsDetail.DataBean.OrdersBean> ordersBeanList;

    private CommonAdapter<ReturnGoodsDetail.DataBean.OrdersBean> orderAdapter;
    /**
     * Dot container of the most recently opened photo dialog. showVpDialog sets it before
     * initPoint fills it.
     */
    private ViewGroup viewGroup;
    /**
     * Dots in page order. They are created or cleared on each photo tap before the dialog is
     * built, so index i matches image i.
     */
    private List<ImageView> tips;

    /**
     * The id of the last clicked order, passed on to EnsureSendGoodsActivity.
     */
    private String groid;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_return_goods_detail_copy;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // initDatas sends this value, so it has to be read here before the request is built. It is
        // null when the extra is missing.
        grid = getIntent().getStringExtra("grid");
        tvTitle.setText("退货详情");
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setFocusable(true);
        tvTitle.setFocusableInTouchMode(true);
        // Gives the title initial focus, so no later focusable child of the layout takes it.
        tvTitle.requestFocus();
    }

    @Override
    protected void initDatas() {
        // Drops a pending tick. Otherwise a repeated load would leave an older 110 chain running
        // next to the one that initAdapter starts, and the countdown would drop two seconds per
        // second.
        handler.removeMessages(110);
        try {
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("grid", grid);
            // requestJson puts the parameters into the inherited request under this method name.
            // The request is then queued with what 0, which is the case onSucceed handles.
            requestJson(request, paramesJson, "return_record_find");
            CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            try {
                System.out.println("========onSucceed=======");
                switch (what) {
                    case 0:
                        LogUtil.i("=====getReturnGoodsDetail====" + AES.decrypt(response.get()));
                        // The body is decrypted again here for parsing. A reply that fails to
                        // decrypt or parse throws into the catch below, and the screen then stays
                        // unfilled.
                        ReturnGoodsDetail returnGoodsDetail = new Gson().fromJson(AES.decrypt(response.get()), ReturnGoodsDetail.class);
                        // Data is used only when code is "OK" and status is 200; otherwise the
                        // server's message is toasted. A null data block is dropped without any
                        // toast.
                        if (returnGoodsDetail.getCode().equals("OK")) {
                            if (returnGoodsDetail.getStatus() == 200) {
                                if (returnGoodsDetail.getData() != null) {
                                    dataBean = returnGoodsDetail.getData();
                                    addressBean = dataBean.getAddress();
                                    shoppingBean = dataBean.getShopping();
                                    if (dataBean != null) {
                                        ordersBeanList = dataBean.getOrders();
                                        // With an empty order list, message 1 is never sent.
                                        // initAdapter and the countdown then do not run, and the
                                        // views keep their layout content.
                                        if (ordersBeanList.size() > 0) {
                                            handler.sendEmptyMessage(1);
                                        }
                                    }
                                }
                            } else {
                                ToastUtil.showShort(ReturnGoodsDetailActivity.this, returnGoodsDetail.getMessage());
                            }
                        } else {
                            ToastUtil.showShort(ReturnGoodsDetailActivity.this, returnGoodsDetail.getMessage());
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // String.valueOf makes the log read "null" when the exception carries no message.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };

    @Override
    public void handlerMsg(Message msg) {
        // Message 1 arrives once from onSucceed and builds the screen. Message 110 is the
        // one-second tick, which keeps sending itself.
        switch (msg.what) {
            case 1:
                initAdapter();
                break;
            case 110:
                // Counts every order's remaining time down once per second
                for (int i = 0; i < ordersBeanList.size(); i++) {
                    long time;
                    // For example, a show_date of 5 becomes 4. A value of 1, 0 or below becomes 0,
                    // so the countdown stops at zero and never goes negative.
                    time = ordersBeanList.get(i).getShow_date();
                    if (time > 1) {
                        ordersBeanList.get(i).setShow_date(time - 1);
                    } else {
                        ordersBeanList.get(i).setShow_date(0);
                    }
                }
                // Schedules the next tick before redrawing. The chain continues until initDatas
                // removes message 110.
                handler.sendEmptyMessageDelayed(110, 1000);
                // The redraw runs convert again for the visible rows, which formats each row's new
                // show_date.
                orderAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Builds a full-screen dialog whose ViewPager shows imgList starting at faPosition, with one
     * dot per image. tips must already be a non-null list, because initPoint appends to it.
     */
    private void showVpDialog(final List<String> imgList, int faPosition) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_look_vp, null);
        final Dialog dialog = new Dialog(this, R.style.MySelfDialog);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp_banner);
        // Must be assigned before initPoint, which adds the dots to this container.
        viewGroup = (ViewGroup) view.findViewById(R.id.viewGroup);
        initPoint(imgList.size(), faPosition);
        viewPager.setAdapter(new ReturnGoodsBigPicAdapter(this, imgList));
        viewPager.setCurrentItem(faPosition);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, with three images and page 1 selected, dot 1 gets ic_auth_line1 and
                // dots 0 and 2 get ic_auth_line2.
                for (int i = 0; i < imgList.size(); i++) {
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
        // After show, the window padding is zeroed and the width and height are set to
        // MATCH_PARENT, so the pager fills the screen.
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        // A tap on the dialog's root view cancels it.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }


    /**
     * Adds size dots to viewGroup and tips, marking the one at position. For example, size 4 and
     * position 2 give line2, line2, line1, line2.
     */
    private void initPoint(int size, int position) {
        if (viewGroup != null) {
            // Clears the dots of any earlier dialog before the new ones are added.
            viewGroup.removeAllViews();
        }
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(this);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(10, 10);
            imageView.setLayoutParams(lp);
            if (i == position) {
                imageView.setBackgroundResource(R.mipmap.ic_auth_line1);
            } else {
                imageView.setBackgroundResource(R.mipmap.ic_auth_line2);
            }
            tips.add(imageView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Dots are spaced 20 px on each side.
            layoutParams.leftMargin = 20;
            layoutParams.rightMargin = 20;
            viewGroup.addView(imageView, layoutParams);

        }

    }

    /**
     * Fills the whole screen from dataBean, addressBean, shoppingBean and ordersBeanList, so
     * onSucceed must have set all of them. It then starts the countdown.
     */
    private void initAdapter() {
        // Only these three return statuses change the header; any other status leaves the layout's
        // default text and icon.
        switch (dataBean.getStatus()) {
            case "500000":
                tvStatus.setText("处理中");
                ivStatus.setImageResource(R.mipmap.ic_order_handling);
                break;
            case "600000":
                tvStatus.setText("已完成");
                ivStatus.setImageResource(R.mipmap.ic_order_finish);
                break;
            case "504000":
                tvStatus.setText("已失效");
                ivStatus.setImageResource(R.mipmap.ic_order_invalid);
                break;
        }
        List<Detail> cusInfoList = new ArrayList<>();
        cusInfoList.add(new Detail("申请人", dataBean.getUname()));
        cusInfoList.add(new Detail("商品件数", dataBean.getQuantity() + "件"));
        // When isPrice_verify is true, every amount on the screen is masked as "***" instead of
        // being shown as a rounded value.
        if (!dataBean.isPrice_verify()) {
            cusInfoList.add(new Detail("商品总额", "¥" + BigDecimalUtils.round(dataBean.getSale_price())));
            cusInfoList.add(new Detail("退款金额", "¥" + BigDecimalUtils.round(dataBean.getAmount())));
        } else {
            cusInfoList.add(new Detail("商品总额", "***"));
            cusInfoList.add(new Detail("退款金额", "***"));
        }

        lvCusInfo.setAdapter(new CommonAdapter<Detail>(this, R.layout.item_order_account, cusInfoList) {
            @Override
            protected void convert(ViewHolder viewHolder, Detail item, int position) {
                viewHolder.setText(R.id.tv_left, item.getName());
                viewHolder.setText(R.id.tv_right, item.getValue());
            }
        });

        tvReason.setText(dataBean.getReason());
        // The detail view is replaced only when the comment text is non-empty; otherwise its
        // layout text stays.
        if (dataBean.getComnon().length() != 0) {
            tvDetail.setText(dataBean.getComnon());
        }

        final List<String> returnInfoList = new ArrayList<>();
        returnInfoList.add("退货单号：" + dataBean.getGrno());
        returnInfoList.add("提交时间：" + dataBean.getCreate_time());

        // The car model row is added only when otype is not "1" and carname is neither null nor
        // empty.
        if (!dataBean.getOtype().equals("1") && dataBean.getCarname()!=null && !"".equals(dataBean.getCarname())) {
            returnInfoList.add("适用车型：" + dataBean.getCarname());
        }
        returnInfoList.add("退货地址：" + addressBean.getAddress());
        returnInfoList.add("收件人：" + addressBean.getName());
        // The phone and postal code rows are skipped when their text is empty.
        if (addressBean.getTel().length() != 0) {
            returnInfoList.add("联系电话：" + addressBean.getTel());
        }
        if (addressBean.getPostal_code().length() != 0) {
            returnInfoList.add("邮政编码：" + addressBean.getPostal_code());
        }
        lvReturnInfo.setAdapter(new CommonAdapter<String>(this, R.layout.item_cus, returnInfoList) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.text, returnInfoList.get(position));
            }
        });

        // Builds the purchase rows from shoppingBean, in a fixed order.
        final List<String> orderInfoList = new ArrayList<>();
        orderInfoList.add("采购单号：" + shoppingBean.getCono());
        orderInfoList.add("采购时间：" + shoppingBean.getCreate_date());
        orderInfoList.add("商品总数：" + shoppingBean.getQuantity() + "件");
        if (!dataBean.isPrice_verify()) {
            orderInfoList.add("商品总额：¥" + BigDecimalUtils.round(shoppingBean.getAmount()));
            // The discount is always shown as 0.00, and the paid amount repeats the goods total.
            orderInfoList.add("总优惠：¥0.00");
            orderInfoList.add("实付款：¥" + BigDecimalUtils.round(shoppingBean.getAmount()));
        } else {
            orderInfoList.add("商品总额***");
            orderInfoList.add("总优惠：***");
            orderInfoList.add("实付款：***");
        }
        orderInfoList.add("成交时间：" + shoppingBean.getPay_date());

        lvOrderInfo.setAdapter(new CommonAdapter<String>(this, R.layout.item_cus, orderInfoList) {
            @Override
            protected void convert(ViewHolder viewHolder, String item, int position) {
                viewHolder.setText(R.id.text, orderInfoList.get(position));
            }
        });

        // Binds one row per order. Each convert call reads that order's live show_date, so the
        // tick's redraws move the countdown.
        orderAdapter = new CommonAdapter<ReturnGoodsDetail.DataBean.OrdersBean>(this, R.layout.item_return_goods_detail_layout_copy2, ordersBeanList) {
            @Override
            protected void convert(ViewHolder viewHolder, ReturnGoodsDetail.DataBean.OrdersBean item, int position) {
                final SimpleDraweeView ivGoodsImage = (SimpleDraweeView) viewHolder.getView(R.id.iv_goods_image);
                GridView gridView = (GridView) viewHolder.getView(R.id.gv_pic);
                viewHolder.setText(R.id.tv_goods_name, item.getSname());
                if (!dataBean.isPrice_verify()) {
                    // The price arrives as text and is parsed here. A value that is not a number
                    // makes parseDouble throw.
                    viewHolder.setText(R.id.tv_order_price, "¥" + BigDecimalUtils.round(Double.parseDouble(item.getPrice())));
                } else {
                    viewHolder.setText(R.id.tv_order_price, "***");
                }
                viewHolder.setText(R.id.tv_number, "×" + item.getQuantity());
                // Image paths from the data are relative and are prefixed with the fixed static
                // host.
                ivGoodsImage.setImageURI("http://static.store.example" + item.getPic());
                // final, so that the photo grid adapter and the click listener below both use this
                // order's image list.
                final List<String> imgList = item.getImgs();
                gridView.setAdapter(new CommonAdapter<String>(ReturnGoodsDetailActivity.this, R.layout.item_gv_pic, imgList) {
                    @Override
                    protected void convert(ViewHolder viewHolder, String item, int position) {
                        SimpleDraweeView ivGoodsImage = (SimpleDraweeView) viewHolder.getView(R.id.image);
                        ivGoodsImage.setImageURI("http://static.store.example" + imgList.get(position));
                    }
                });
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Starts every dialog with an empty tips list, so dot indices line up with
                        // the images passed to showVpDialog.
                        if (tips != null) {
                            tips.clear();
                        } else {
                            tips = new ArrayList<>();
                        }
                        showVpDialog(imgList, position);
                    }
                });
                // The record status decides which order statuses get a label. Under 500000 every
                // listed order status is handled, and an unknown one blanks the state and hides
                // the reason. Under 504000 and 600000 only the rejected, revoked, closed and (for
                // 600000) finished states are labelled.
                switch (dataBean.getStatus()) {
                    case "500000":
                        switch (item.getStatus()) {
                            case "500000":
                                viewHolder.setText(R.id.tv_state, "待审核");
                                viewHolder.setVisible(R.id.tv_reason, false);
                                break;
                            case "502000":
                                viewHolder.setText(R.id.tv_state, "已通过待退货");
                                viewHolder.setVisible(R.id.tv_reason, true);
                                // Statuses 502000 and 503000 show the countdown. A show_date of
                                // zero or less shows the fixed zero text; otherwise
                                // TimeUtil.formatTime formats the remaining value.
                                if (item.getShow_date() <= 0) {
                                    viewHolder.setText(R.id.tv_reason, "退货倒计时：00 时 00 分");
                                } else {
                                    viewHolder.setText(R.id.tv_reason, "退货倒计时：" + TimeUtil.formatTime(item.getShow_date()));
                                }
                                break;
                            case "505000":
                            case "504050":
                                viewHolder.setText(R.id.tv_state, "已收货待检测");
                                viewHolder.setVisible(R.id.tv_reason, false);
                                break;
                            case "503000":
                                viewHolder.setText(R.id.tv_state, "退货中");
                                viewHolder.setVisible(R.id.tv_reason, true);
                                if (item.getShow_date() <= 0) {
                                    viewHolder.setText(R.id.tv_reason, "退货倒计时：00 时 00 分");
                                } else {
                                    viewHolder.setText(R.id.tv_reason, "退货倒计时：" + TimeUtil.formatTime(item.getShow_date()));
                                }
                                break;
                            case "501000":
                            case "501050":
                                viewHolder.setText(R.id.tv_state, "已驳回");
                                viewHolder.setVisible(R.id.tv_reason, true);
                                viewHolder.setText(R.id.tv_reason, "驳回原因：" + item.getRefuse_comnon());
                                break;
                            case "506000":
                                viewHolder.setText(R.id.tv_state, "已撤销");
                                viewHolder.setVisible(R.id.tv_reason, true);
                                // An empty revoke reason is shown as "无".
                                viewHolder.setText(R.id.tv_reason, "撤销原因：" + ("".equals(item.getRefuse_comnon()) ? "无" : item.getRefuse_comnon()));
                                break;
                            case "600000":
                                viewHolder.setText(R.id.tv_state, "已完成");
                                viewHolder.setVisible(R.id.tv_reason, false);
                                break;
                            case "509000":
                                viewHolder.setText(R.id.tv_state, "已关闭");
                                viewHolder.setVisible(R.id.tv_reason, true);
                                viewHolder.setText(R.id.tv_reason, "关闭原因：" + item.getRefuse_comnon());
                                break;
                            default:
                                viewHolder.setVisible(R.id.tv_reason, false);
                                viewHolder.setText(R.id.tv_state, "");
                                break;
                        }
                        break;
                    case "504000":
                        switch (item.getStatus()) {
                            case "501000":
                            case "501050":
                                viewHolder.setText(R.id.tv_state, "已驳回");
                                viewHolder.setVisible(R.id.tv_reason, true);
                                viewHolder.setText(R.id.tv_reason, "驳回原因：" + item.getRefuse_comnon());
                                break;
                            case "506000":
                                viewHolder.setText(R.id.tv_state, "已撤销");
                                viewHolder.setVisible(R.id.tv_reason, true);
                                viewHolder.setText(R.id.tv_reason, "撤销原因：" + ("".equals(item.getRefuse_comnon()) ? "无" : item.getRefuse_comnon()));
                                break;
                            case "509000":
                                viewHolder.setText(R.id.tv_state, "已关闭");
                                viewHolder.setVisible(R.id.tv_reason, true);
                                viewHolder.setText(R.id.tv_reason, "关闭原因：" + item.getRefuse_comnon());
                                break;
                        }
                        break;
                    case "600000":
                        switch (item.getStatus()) {
                            case "501000":
                            case "501050":
                                viewHolder.setText(R.id.tv_state, "已驳回");
                                viewHolder.setVisible(R.id.tv_reason, true);
                                viewHolder.setText(R.id.tv_reason, "驳回原因：" + item.getRefuse_comnon());
                                break;
                            case "506000":
                                viewHolder.setText(R.id.tv_state, "已撤销");
                                viewHolder.setVisible(R.id.tv_reason, true);
                                viewHolder.setText(R.id.tv_reason, "撤销原因：" + ("".equals(item.getRefuse_comnon()) ? "无" : item.getRefuse_comnon()));
                                break;
                            case "600000":
                                viewHolder.setText(R.id.tv_state, "已完成");
                                viewHolder.setVisible(R.id.tv_reason, false);
                                break;
                            case "509000":
                                viewHolder.setText(R.id.tv_state, "已关闭");
                                viewHolder.setVisible(R.id.tv_reason, true);
                                viewHolder.setText(R.id.tv_reason, "关闭原因：" + item.getRefuse_comnon());
                                break;
                        }
                        break;
                }
            }
        };
        // The order list is attached only now, after the adapter exists, because the 110 tick
        // calls orderAdapter.notifyDataSetChanged.
        lvReturnGoods.setAdapter(orderAdapter);
        // An approved goods is sent back (type 1), the shipment of one on its way may be changed (type 2)
        lvReturnGoods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks on orders in any other status do nothing.
                String status = ordersBeanList.get(position).getStatus();
                if ("502000".equals(status) || "503000".equals(status)) {
                    groid = ordersBeanList.get(position).getGroid();
                    Intent intent = new Intent(ReturnGoodsDetailActivity.this, EnsureSendGoodsActivity.class);
                    intent.putExtra("groid", groid);
                    // For example, an order in status 503000 opens the screen with type 2.
                    intent.putExtra("type", "502000".equals(status) ? 1 : 2);
                    startActivity(intent);
                }
            }
        });
        // Starts the one-second countdown chain. initDatas removes any earlier pending tick before
        // a new load.
        handler.sendEmptyMessage(110);
    }
}
