/*
 * Shows one parts-quote order. It reads the order id from the launching intent, asks the server
 * for the order detail, decrypts and parses the reply, then fills the header, channel text, photo
 * grid and parts list. All replies arrive at one HttpListener keyed by request code: 0 is the
 * detail load, while 1 and 2 are the same company status check, sent before buying or before
 * asking for a new quote. The parsed detail is kept in fields and rendered through message 60000,
 * and the order status string picks both the bottom buttons and which of two list adapters is
 * used. In the quoted state the list lets the user pick prices, and those picks become the order
 * ids passed to the shopping cart screen.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.adapter.AllCarPartsAdapter;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.AllCarPartsDetail;
import com.jalrevex.jingystore.bean.MsgEvent;
import com.jalrevex.jingystore.dialog.SelfDialog;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.MyListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class AllCarPartsDetailActivity extends BaseActivity {

    /**
     * Log tag taken from the runtime class name; it is used only when a request fails.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Order id from the intent extra oid. It is sent with the detail request and later passed on
     * as poid to the cart screen.
     */
    private String oid;
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_reason_time)
    TextView tvReasonTime;
    @Bind(R.id.tv_model)
    TextView tvModel;
    @Bind(R.id.tv_channel)
    TextView tvChannel;
    @Bind(R.id.lv_order)
    MyListView lvOrder;
    @Bind(R.id.tv_remark)
    TextView tvRemark;
    @Bind(R.id.tv_close_reason)
    TextView tvCloseReason;
    @Bind(R.id.tv_vin)
    TextView tvVin;
    @Bind(R.id.tv_car_type)
    TextView tvCarType;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_order_num)
    TextView tvOrderNum;
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_bottom_left)
    TextView tvBottomLeft;
    @Bind(R.id.tv_bottom_right)
    TextView tvBottomRight;
    @Bind(R.id.gvImg)
    GridView gvImg;
    /**
     * Filled only by a detail reply with code OK and status 200. handlerMsg, both list adapters
     * and the button handlers read partsDetailData and itemsBeanList, and all of these are set up
     * only after that reply.
     */
    private AllCarPartsDetail partsDetail;
    private AllCarPartsDetail.DataBean partsDetailData;
    private List<AllCarPartsDetail.DataBean.ItemsBean> itemsBeanList;
    /**
     * channelList holds the channel codes split from the order's comma-separated channel string.
     * channels is scratch space, rebuilt for each part in setTellPricedAdapter.
     */
    private List<String> channelList, channels;
    /**
     * When true, setDetailAdapter masks each price with asterisks; the flag is also handed to
     * AllCarPartsAdapter.
     */
    private boolean price_verify;
    private AllCarPartsAdapter allCarPartsAdapter;
    /**
     * Order ids of the prices picked for purchase; the list is rebuilt on each successful buy
     * check.
     */
    private ArrayList<String> orids;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_all_car_parts_detail;
    }

    /**
     * Sends the one detail request as code 0. If building the JSON or queuing it throws, the
     * exception is only printed and the screen stays unfilled.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // A missing extra leaves oid null. JSONObject.put with a null value removes the key, so
        // the request then goes out without an oid.
        oid = this.getIntent().getStringExtra("oid");
        tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("报价详情");
        tvTitle.setFocusable(true);  // 得到焦点
        tvTitle.setFocusableInTouchMode(true); //允许在touch的时候获取焦点
        tvTitle.requestFocus();
        try {
            JSONObject paramesJson = new JSONObject();
            paramesJson.put("oid", oid);
            requestJson(request, paramesJson, "parts_order_find");
            CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void initDatas() {

    }

    /**
     * One callback serves all three request codes. Each branch decrypts the body with AES before
     * parsing it. Any exception from decryption or parsing is only printed, so a bad reply shows
     * nothing to the user.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        LogUtil.i("=====AllCarPartsDetailActivity====" + AES.decrypt(response.get()));
                        partsDetail = new Gson().fromJson(AES.decrypt(response.get()), AllCarPartsDetail.class);
                        // Rendering needs both code OK and status 200. An OK reply with any other
                        // status shows a short toast, and any other code shows the server message
                        // in a dialog.
                        if (partsDetail.getCode().equals("OK")) {
                            if (partsDetail.getStatus() == 200) {
                                partsDetailData = partsDetail.getData();
                                price_verify = partsDetail.getData().isPrice_verify();
                                itemsBeanList = partsDetailData.getItems();
                                // The detail is rendered later by handlerMsg, which reads the
                                // three fields just set, so they must be assigned before this
                                // message is sent.
                                handler.sendEmptyMessage(60000);
                            } else {
                                ToastUtil.showShort(AllCarPartsDetailActivity.this, partsDetail.getMessage());
                            }
                        } else {
                            showMessageDialog("温馨提示", partsDetail.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        System.out.println("=======seriesCar=====" + AES.decrypt(response.get()));
                        JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                        // getString and getInt throw when a key is missing, and that lands in the
                        // catch. The error handling is the reverse of case 0: a non-200 status
                        // gets a dialog and a non-OK code gets a toast.
                        if (jsonObject.getString("code").equals("OK")) {
                            if (jsonObject.getInt("status") == 200) {
                                // Collects the order id of each price that is selected and is not
                                // a padding entry added by setTellPricedAdapter. For example, a
                                // part whose real price was tapped adds its orid, while a selected
                                // placeholder adds nothing.
                                orids = new ArrayList<>();
                                if (itemsBeanList != null && itemsBeanList.size() > 0) {
                                    for (int i = 0; i < itemsBeanList.size(); i++) {
                                        for (int j = 0; j < itemsBeanList.get(i).getPrices().size(); j++) {
                                            if (itemsBeanList.get(i).getPrices().get(j).isSelected() && !itemsBeanList.get(i).getPrices().get(j).isWithout()) {
                                                orids.add(itemsBeanList.get(i).getPrices().get(j).getOrid());
                                            }
                                        }
                                    }
                                    // The cart opens only when at least one real price is chosen;
                                    // otherwise a toast asks the user to pick parts first.
                                    if (orids.size() > 0) {
                                        Intent intent = new Intent(AllCarPartsDetailActivity.this, AllCarPartsShoppingCarActivity.class);
                                        intent.putExtra("poid", oid);
                                        intent.putStringArrayListExtra("orids", orids);
                                        startActivity(intent);
                                    } else {
                                        ToastUtil.showShort(AllCarPartsDetailActivity.this, "请先选择您要购买的零件");
                                    }

                                } else {
                                    ToastUtil.showShort(AllCarPartsDetailActivity.this, "暂无商品可以购买");
                                }
                            } else {
                                //如果返回不是200，弹窗提示返回的信息
                                final SelfDialog selfDialog = new SelfDialog(AllCarPartsDetailActivity.this);
                                selfDialog.setTitle("温馨提示");
                                selfDialog.setMessage(jsonObject.getString("message"));
                                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        selfDialog.dismiss();
                                    }
                                });

                                selfDialog.setNoOnclickListener(null, null);
                                selfDialog.show();
                            }
                        } else {
                            ToastUtil.show(AllCarPartsDetailActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        // Same status check as case 1, but sent by checkCompany. On success it
                        // opens ApplyPriceActivity with from set to 2 and this order's order_id,
                        // so the user can request a fresh quote.
                        System.out.println("=======check_company=====" + AES.decrypt(response.get()));
                        JSONObject jsonObj = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObj.getString("code").equals("OK")) {
                            if (jsonObj.getInt("status") == 200) {
                                System.out.println("======get=====" + MsgEvent.getString());
                                Intent intent = new Intent(AllCarPartsDetailActivity.this, ApplyPriceActivity.class);
                                intent.putExtra("from", 2);//重新报价
                                intent.putExtra("oid", partsDetailData.getOrder_id());
                                startActivity(intent);
                            } else {
                                //如果返回不是200，弹窗提示返回的信息
                                final SelfDialog selfDialog = new SelfDialog(AllCarPartsDetailActivity.this);
                                selfDialog.setTitle("温馨提示");
                                selfDialog.setMessage(jsonObj.getString("message"));
                                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                                    @Override
                                    public void onYesClick() {
                                        selfDialog.dismiss();
                                    }
                                });

                                selfDialog.setNoOnclickListener(null, null);
                                selfDialog.show();
                            }
                        } else {
                            ToastUtil.show(AllCarPartsDetailActivity.this, jsonObj.getString("message"), Toast.LENGTH_SHORT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }


        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // String.valueOf keeps a null exception message from breaking the log call. Nothing
            // else happens on failure, so a failed detail load leaves the screen unfilled.
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };

    //集合转为字符串，以指定符号隔开
    public String listToString(List list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i));
            if (i < list.size() - 1) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    @Override
    public void handlerMsg(Message msg) {
        switch (msg.what) {
            case 60000:
                tvName.setText("申请人：" + partsDetailData.getUname());
                tvOrderNum.setText("申请单号：" + partsDetailData.getOrder_no());
                tvTime.setText("申请时间：" + partsDetailData.getCreate_date());

                tvModel.setText("车型：" + partsDetailData.getCar_cname());
                // A null or empty VIN, like an empty remark below, shows a fallback text instead
                // of a blank.
                if (partsDetailData.getVin() != null && !"".equals(partsDetailData.getVin())) {
                    tvVin.setText("VIN 码：" + partsDetailData.getVin());
                } else {
                    tvVin.setText("VIN 码：无");
                }
                // A ctype other than 0, 1 or 2 leaves the car type text as the layout set it.
                switch (partsDetailData.getCtype()) {
                    case 0:
                        tvCarType.setText("车辆类型：无");
                        break;
                    case 1:
                        tvCarType.setText("车辆类型：国产");
                        break;
                    case 2:
                        tvCarType.setText("车辆类型：进口/合资");
                        break;
                }
                if (partsDetailData.getRemark() != null && !"".equals(partsDetailData.getRemark())) {
                    tvRemark.setText(partsDetailData.getRemark());
                } else {
                    tvRemark.setText("无");
                }
//                1-品牌件2-配套正厂3-正厂件4-副厂件
                if (partsDetailData.getChannel() != null && !"".equals(partsDetailData.getChannel())) {
                    // channelList keeps the raw codes for setTellPricedAdapter. markList turns
                    // them into labels in the fixed order 1 to 4, whatever order the server used:
                    // for example, 3,1 yields the label for 1, then the label for 3. Codes outside
                    // 1 to 4 get no label. With no channel string, channelList stays null and the
                    // channel line keeps its layout text.
                    channelList = Arrays.asList(partsDetailData.getChannel().split(","));
                    List<String> markList = new ArrayList<>();
                    if (channelList.contains("1"))
                        markList.add("品牌件");
                    if (channelList.contains("2"))
                        markList.add("配套正厂");
                    if (channelList.contains("3"))
                        markList.add("正厂件");
                    if (channelList.contains("4"))
                        markList.add("副厂件");
                    System.out.println("=========");
                    tvChannel.setText("流通渠道：" + listToString(markList, '、'));
                }
//                图片依次放为：车辆铭牌、车头照片、车尾照片
                if (partsDetailData.getImgs() != null && partsDetailData.getImgs().size() > 0) {
                    // There is one slot per uploaded image, placed by name: nameplate in slot 0,
                    // front in slot 1, rear in slot 2. With two images, the front or rear photo
                    // takes slot 1. Slots that no image filled are dropped before binding.
                    final List<AllCarPartsDetail.DataBean.ImgsBean> imgList = new ArrayList<>();
                    // There is one slot per uploaded image, so the slot count equals the image
                    // count.
                    for (int j = 0; j < partsDetailData.getImgs().size(); j++) { //自己需要显示上传的图片张数
                        imgList.add(null);
                    }
                    // With one image, only the nameplate is placed. A single front or rear photo
                    // leaves slot 0 null, and the grid ends up empty. With more than three images
                    // no branch matches, every slot stays null, and again nothing is shown.
                    if (partsDetailData.getImgs().size() == 1) {
                        if (partsDetailData.getImgs().get(0).getName().equals("车辆铭牌")) {
                            imgList.set(0, partsDetailData.getImgs().get(0));
                        }
                    } else if (partsDetailData.getImgs().size() == 2) {
                        for (int i = 0; i < partsDetailData.getImgs().size(); i++) {
                            if (partsDetailData.getImgs().get(i).getName().equals("车辆铭牌")) {
                                imgList.set(0, partsDetailData.getImgs().get(i));
                            } else if (partsDetailData.getImgs().get(i).getName().equals("车头照片")) {
                                imgList.set(1, partsDetailData.getImgs().get(i));
                            } else if (partsDetailData.getImgs().get(i).getName().equals("车尾照片")) {
                                imgList.set(1, partsDetailData.getImgs().get(i));
                            }
                        }
                    } else if (partsDetailData.getImgs().size() == 3) {
                        for (int i = 0; i < partsDetailData.getImgs().size(); i++) {
                            if (partsDetailData.getImgs().get(i).getName().equals("车辆铭牌")) {
                                imgList.set(0, partsDetailData.getImgs().get(i));
                            } else if (partsDetailData.getImgs().get(i).getName().equals("车头照片")) {
                                imgList.set(1, partsDetailData.getImgs().get(i));
                            } else if (partsDetailData.getImgs().get(i).getName().equals("车尾照片")) {
                                imgList.set(2, partsDetailData.getImgs().get(i));
                            }
                        }
                    }
                    // Removes every null slot so the adapter's positions match imgList. For
                    // example, three images with none named as the rear photo keep two entries,
                    // nameplate then front.
                    imgList.removeAll(Collections.singleton(null));
                    // imgList is final so the anonymous adapter can read it by position in
                    // convert.
                    gvImg.setAdapter(new CommonAdapter<AllCarPartsDetail.DataBean.ImgsBean>(AllCarPartsDetailActivity.this, R.layout.item_gv_img, imgList) {
                        @Override
                        protected void convert(final ViewHolder viewHolder, AllCarPartsDetail.DataBean.ImgsBean item, int position) {
                            ImageView imageView = (ImageView) viewHolder.getConvertView().findViewById(R.id.image);
                            Glide.with(AllCarPartsDetailActivity.this).load("http://static.partsstore.example" + imgList.get(position).getUrl()).into(imageView);
                            viewHolder.setText(R.id.name, imgList.get(position).getName());
                        }
                    });

                }
                // The status string picks the status label and icon, which bottom buttons show,
                // what they do, and the list adapter. Only 12 uses the selectable
                // AllCarPartsAdapter; 11, 13, 14, 15 and 16 use setDetailAdapter. Any other status
                // changes none of these views.
                switch (partsDetailData.getStatus()) {
                    case "12":
                        tvStatus.setText("已报价");
                        ivStatus.setImageResource(R.mipmap.ic_parts_priced);
                        tvReasonTime.setVisibility(View.VISIBLE);
                        tvCloseReason.setVisibility(View.GONE);
                        tvReasonTime.setText("购买截止时间：" + partsDetailData.getBuy_date());
                        tvBottomLeft.setVisibility(View.VISIBLE);
                        tvBottomRight.setVisibility(View.VISIBLE);
                        tvBottomLeft.setText("再次询价");
                        tvBottomRight.setText("立即购买");
                        // Builds the selectable list that the buy reply later reads: case 1 walks
                        // itemsBeanList for the selected flags set by this adapter's click
                        // listener.
                        setTellPricedAdapter();
                        tvBottomLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkCompany();
                            }
                        });
                        // The buy button sends the company status check as code 1. The cart is
                        // opened only from that reply, never directly from this click.
                        tvBottomRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    JSONObject params = new JSONObject();
                                    requestJson(request, params, "check_company_status");
                                    CallServer.getRequestInstance().add(AllCarPartsDetailActivity.this, 1, request, httpListener, false, false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        break;
                    case "11":
                        tvStatus.setText("报价中");
                        ivStatus.setImageResource(R.mipmap.ic_parts_pricing);
                        tvReasonTime.setVisibility(View.GONE);
                        tvCloseReason.setVisibility(View.GONE);
                        tvBottomLeft.setVisibility(View.GONE);
                        tvBottomRight.setVisibility(View.VISIBLE);
                        tvBottomRight.setText("再次询价");
                        tvBottomRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkCompany();
                            }
                        });
                        setDetailAdapter();
                        break;
                    case "13":
                        tvStatus.setText("已购买");
                        // Only the purchased state sets a text color on the status label.
                        tvStatus.setTextColor(getResources().getColor(R.color.colorBlue));
                        ivStatus.setImageResource(R.mipmap.ic_parts_buyed);
                        tvReasonTime.setVisibility(View.GONE);
                        tvCloseReason.setVisibility(View.GONE);
                        tvBottomLeft.setVisibility(View.VISIBLE);
                        tvBottomRight.setVisibility(View.VISIBLE);
                        tvBottomLeft.setText("购买详情");
                        tvBottomRight.setText("再次询价");
                        tvBottomLeft.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(AllCarPartsDetailActivity.this, OrderDetailActivity.class);
                                // The purchase detail screen is keyed by the order's uoid, not by
                                // oid.
                                intent.putExtra("uoid", partsDetailData.getUoid());
                                startActivity(intent);
                            }
                        });
                        tvBottomRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkCompany();
                            }
                        });
                        setDetailAdapter();
                        break;
                    case "14":
                        tvStatus.setText("已失效");
                        ivStatus.setImageResource(R.mipmap.ic_parts_invalid);
                        tvReasonTime.setVisibility(View.VISIBLE);
                        tvCloseReason.setVisibility(View.GONE);
                        tvBottomLeft.setVisibility(View.GONE);
                        tvBottomRight.setVisibility(View.VISIBLE);
                        tvBottomRight.setText("再次询价");
                        tvBottomRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkCompany();
                            }
                        });
                        tvReasonTime.setText("失效时间：" + partsDetailData.getExp_date());
                        setDetailAdapter();
                        break;
                    case "15":
                        tvStatus.setText("已驳回");
                        ivStatus.setImageResource(R.mipmap.ic_parts_refused);
                        tvCloseReason.setVisibility(View.GONE);
                        // A rejected order shows the reason line only when the server gave a
                        // non-empty reason.
                        if (partsDetailData.getReason() != null && !"".equals(partsDetailData.getReason())) {
                            tvReasonTime.setVisibility(View.VISIBLE);
                            tvReasonTime.setText("驳回原因：" + partsDetailData.getReason());
                        } else {
                            tvReasonTime.setVisibility(View.GONE);
                        }
                        tvBottomLeft.setVisibility(View.GONE);
                        tvBottomRight.setVisibility(View.VISIBLE);
                        tvBottomRight.setText("再次询价");
                        tvBottomRight.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkCompany();
                            }
                        });
                        setDetailAdapter();
                        break;
                    case "16":
                        tvStatus.setText("已关闭");
                        ivStatus.setImageResource(R.mipmap.ic_parts_close);
                        tvBottomLeft.setVisibility(View.GONE);
                        tvBottomRight.setVisibility(View.GONE);
                        tvReasonTime.setVisibility(View.VISIBLE);
                        // For a closed order the time line always shows, and the reason line is
                        // hidden again when no reason is given.
                        tvCloseReason.setVisibility(View.VISIBLE);
                        tvReasonTime.setText("关闭时间：" + partsDetailData.getUpdate_date());
                        if (partsDetailData.getReason() != null && !"".equals(partsDetailData.getReason())) {
                            tvCloseReason.setText("关闭原因：" + partsDetailData.getReason());
                        } else {
                            tvCloseReason.setVisibility(View.GONE);
                        }

                        // Closed orders show no bottom buttons, so no click listeners are set in
                        // this branch.
                        setDetailAdapter();
                        break;
                }
            default:
                break;
        }
    }

    /**
     * Sends the company status check with an empty JSON body as code 2, and the listener's case 2
     * opens the re-quote screen. Every ask-again button in handlerMsg calls this.
     */
    private void checkCompany() {
        try {
            JSONObject params = new JSONObject();
            requestJson(request, params, "check_company_status");
            CallServer.getRequestInstance().add(AllCarPartsDetailActivity.this, 2, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each part with at least one price, adds a placeholder price for every requested channel
     * the part lacks, marked without and not cliable. For example, channels 1,2,3 requested and a
     * part priced only in channel 2 gives the difference 1,3; since 3 > 2, two placeholders are
     * added. A part priced only in channel 4 gives a difference of all three codes; 3 is not
     * greater than 3, so nothing is added.
     */
    private void setTellPricedAdapter() {
        for (int i = 0; i < itemsBeanList.size(); i++) {
            if (itemsBeanList.get(i).getPrices().size() > 0) {
                channels = new ArrayList<>();
                for (int j = 0; j < itemsBeanList.get(i).getPrices().size(); j++) {
                    channels.add(itemsBeanList.get(i).getPrices().get(j).getChannel());
                }
                // channelList is only set in the 60000 branch when the order has a channel string;
                // without one, no channels were requested and nothing is padded.
                if (channelList == null) {
                    channelList = new ArrayList<>();
                }
                // Copies are needed because channelList may come from Arrays.asList, whose fixed
                // size makes removeAll throw once it removes anything. channelList must also stay
                // whole for the next part.
                java.util.Collection resultA = new java.util.ArrayList(channelList);
                java.util.Collection resultB = new java.util.ArrayList(channels);
                System.out.println("======resultA=====" + resultA);
                System.out.println("======resultB=====" + resultB);
                // removeAll drops every occurrence, so a code listed twice in channelList vanishes
                // entirely when the part has that channel.
                resultA.removeAll(resultB);
                System.out.println("======resultA==差集===" + resultA);
                Object[] object = resultA.toArray();
                if (channelList.size() > object.length) {
                    for (int k = 0; k < object.length; k++) {
                        AllCarPartsDetail.DataBean.ItemsBean.PricesBean pricesBean = new AllCarPartsDetail.DataBean.ItemsBean.PricesBean();
                        pricesBean.setChannel((String) object[k]);
                        pricesBean.setCliable(false);
                        pricesBean.setWithout(true);
                        itemsBeanList.get(i).getPrices().add(pricesBean);
                    }
                }
            }
        }
        allCarPartsAdapter = new AllCarPartsAdapter(this, itemsBeanList, price_verify);
        allCarPartsAdapter.setListener(new AllCarPartsAdapter.OnAllCarPartsItemClickListener() {
            @Override
            public void onlvItemClick(int position, int cPosition, boolean isWithout) {
                if (itemsBeanList.get(position).getPrices().size() > 0) {
                    itemsBeanList.get(position).getPrices().get(cPosition).setSelected(!itemsBeanList.get(position).getPrices().get(cPosition).isSelected());
                    for (int i = 0; i < itemsBeanList.get(position).getPrices().size(); i++) {
                        if (i != cPosition && !itemsBeanList.get(position).getPrices().get(cPosition).isWithout()) {
                            itemsBeanList.get(position).getPrices().get(i).setSelected(false);
                        }
                    }
                    allCarPartsAdapter.notifyDataSetChanged();
                }

            }
        });
        lvOrder.setAdapter(allCarPartsAdapter);
        allCarPartsAdapter.notifyDataSetChanged();

    }

    /**
     * Read-only parts list for every state except quoted. Each row shows name, quantity and part
     * number. The nested price list is hidden first, then shown only for statuses 13 and 14 when
     * the part has prices, so in every other state no row shows prices.
     */
    private void setDetailAdapter() {
        lvOrder.setAdapter(new CommonAdapter<AllCarPartsDetail.DataBean.ItemsBean>(AllCarPartsDetailActivity.this, R.layout.item_all_car_parits_tell_parice, itemsBeanList) {
            @Override
            protected void convert(ViewHolder viewHolder, AllCarPartsDetail.DataBean.ItemsBean item, final int mPosition) {
                final MyListView myListView = (MyListView) viewHolder.getConvertView().findViewById(R.id.lv_inner);
                myListView.setVisibility(View.GONE);
                viewHolder.setText(R.id.tv_name, item.getParts_name());
                viewHolder.setText(R.id.tv_number, "数量：× " + item.getQuantity());
                if (item.getParts_num() != null && !"".equals(item.getParts_num())) {
                    viewHolder.setText(R.id.tv_parts_num, "零件号：" + item.getParts_num());
                } else {
                    viewHolder.setText(R.id.tv_parts_num, "零件号：无");
                }
                if (item.getPrices() != null) {
                    switch (partsDetailData.getStatus()) {
                        case "13":
                        case "14":
                            if (item.getPrices().size() > 0) {
                                myListView.setVisibility(View.VISIBLE);
                                myListView.setAdapter(new CommonAdapter<AllCarPartsDetail.DataBean.ItemsBean.PricesBean>(AllCarPartsDetailActivity.this, R.layout.item_text_left, item.getPrices()) {
                                    @Override
                                    protected void convert(ViewHolder viewHolder, AllCarPartsDetail.DataBean.ItemsBean.PricesBean item, int position) {
                                        // Channel codes outside 1 to 4 leave the row's label text
                                        // unchanged.
                                        switch (item.getChannel()) {
                                            case "1":
                                                viewHolder.setText(R.id.tv_return_reason, "品牌件");
                                                break;
                                            case "2":
                                                viewHolder.setText(R.id.tv_return_reason, "配套正厂");
                                                break;
                                            case "3":
                                                viewHolder.setText(R.id.tv_return_reason, "正厂件");
                                                break;
                                            case "4":
                                                viewHolder.setText(R.id.tv_return_reason, "副厂件");
                                                break;
                                        }
                                        // When price_verify is true, asterisks replace the amount
                                        // for every channel.
                                        if (price_verify) {
                                            viewHolder.setText(R.id.tv_right, "***");
                                        } else {
                                            viewHolder.setText(R.id.tv_right, "¥" + item.getPrice());
                                        }
                                    }
                                });
                            }
                            break;
                    }
                }
            }
        });
    }

}
