/*
 * Collects a parts price inquiry and submits it as one JSON order: the car (picked by model, by
 * VIN, or reloaded from an earlier inquiry), up to three vehicle photos, distribution channels,
 * parts with quantities and a remark. EventBus events from other screens fill the car and parts
 * state, and server replies arrive in httpListener, keyed by what 0 (channel list), 1 (order save)
 * and 2 (earlier inquiry). A photo goes from a popup to the camera or gallery, then to
 * executeUpload, and lands in one of three imgsList slots chosen by position, which the click must
 * set first. The commit button posts message 10, and handlerMsg checks car, channel, type, parts
 * and photos before sending.
 */
package com.jalrevex.jingystore.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.adapter.PartCategoryAdapter;
import com.jalrevex.jingystore.adapter.SelectChannelAdapter;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.ApplyPrice;
import com.jalrevex.jingystore.bean.ChannelBean;
import com.jalrevex.jingystore.bean.ImageBean;
import com.jalrevex.jingystore.bean.MessageEvent;
import com.jalrevex.jingystore.bean.PartsList;
import com.jalrevex.jingystore.bean.VinEvent;
import com.jalrevex.jingystore.bean.VinMsgBean;
import com.jalrevex.jingystore.dialog.SelfDialog;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.ImageFactory;
import com.jalrevex.jingystore.utils.LogUtil;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.MyListView;
import com.jalrevex.jingystore.widegt.MyRecyclerView;
import com.yolanda.nohttp.BitmapBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OnUploadListener;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApplyPriceActivity extends BaseActivity {
    /**
     * Log tag for onFailed, set to the runtime class's simple name.
     */
    private final String TAG = this.getClass().getSimpleName();
    /**
     * The parts shown in recyclerView. onMessageEvent merges into it, an earlier inquiry replaces
     * it, and the adapter callbacks change quantities or remove rows on the same list, so what is
     * on screen is what handlerMsg sends.
     */
    private List<PartsList.DataBean> partsBeanList = new ArrayList<>();
    private PartCategoryAdapter adapter;
    /**
     * Photo slot picked by the last image click: 1 for ivCarMingPai, 2 for ivCarTop, 3 for
     * ivCarBottom. It stays set until the next image click and is read again by onActivityResult
     * and by every onUploadListener callback.
     */
    private int position = 0;
    /**
     * Created in initViews with exactly three null slots: index 0 holds the "车辆铭牌" photo, 1 the
     * "车头照片" photo, 2 the "车尾照片" photo, each as a map with "url" and "name". Writers use set by
     * index, so the size must stay three.
     */
    private List<Map<String, String>> imgsList = null;
    /**
     * Chooses the menu that showPhotoPopwindow builds: 1 for camera or gallery, 2 for the car type
     * choice.
     */
    private int temp = 0;
    /**
     * Car type: 0 means not chosen and blocks submit, 1 shows all three photo boxes and requires
     * three photos, 2 hides the two extra rows and requires only slot 0.
     */
    private int type = 0;
    /**
     * Comma-joined channel keys, for example "1,3", built by the channel popup or taken as-is from
     * an earlier inquiry; null or empty blocks submit.
     */
    private String channel;
    private String cname;
    /**
     * Car id sent as "cid"; null until a car is chosen, and submit refuses while it is null.
     */
    private String bid;
    /**
     * Path of the photo being uploaded: the camera output file set before launching the camera, or
     * the gallery file path read in onActivityResult.
     */
    private String imagePath;
    /**
     * Remark sent with the order, kept to at most 200 characters by the watcher in initViews;
     * stays null if the remark is never edited.
     */
    private String remarkStr;
    private SelectChannelAdapter selectChannelAdapter;

    /**
     * Each upload callback maps position to a bar as 1 to mProgressBar3, 2 to mProgressBar1 and 3
     * to mProgressBar2.
     */
    @Bind(R.id.pb_progress1)
    ProgressBar mProgressBar1;
    @Bind(R.id.pb_progress2)
    ProgressBar mProgressBar2;
    @Bind(R.id.pb_progress3)
    ProgressBar mProgressBar3;

    @Bind(R.id.tv_commit)
    TextView tvCommit;
    @Bind(R.id.listview)
    MyListView listview;
    @Bind(R.id.gv_channel)
    GridView gvChannel;
    @Bind(R.id.tv_channel)
    TextView tvChannel;
    @Bind(R.id.iv_car_ming_pai)
    ImageView ivCarMingPai;
    @Bind(R.id.iv_car_top)
    ImageView ivCarTop;
    @Bind(R.id.iv_car_bottom)
    ImageView ivCarBottom;
    @Bind(R.id.tv_category)
    TextView tvCategory;
    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_vin)
    TextView  tvVin;
    @Bind(R.id.tv_carModel)
    TextView  tvCarModel;
    @Bind(R.id.tv_model)
    TextView  tvModel;
    @Bind(R.id.rv_view)
    MyRecyclerView recyclerView;
    @Bind(R.id.et_remark)
    EditText  etRemark;
    @Bind(R.id.btn_rightImg)
    ImageButton btnKF;
    @Bind(R.id.tv_select_car)
    TextView tvSelectCar;
    @Bind(R.id.ll_car_top)
    LinearLayout llCarTop;
    @Bind(R.id.ll_car_bottom)
    LinearLayout llCarBottom;
    @Bind(R.id.ll_select_vin)
    LinearLayout llSelectVin;

    /**
     * Empty until a VIN is chosen or reloaded; onChooseCar sets it back to empty, so an order
     * picked by model is sent with an empty "vin".
     */
    private String vin = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_apply_price;
    }

    /**
     * Each id listed here also gets a forwarding click listener in the generated binder, so adding
     * an id in one place needs the other.
     */
    @OnClick    ({R.id.tv_return,R.id.tv_model,R.id.tv_vin,
            R.id.iv_car_ming_pai,R.id.iv_car_top,R.id.iv_car_bottom,R.id.tv_channel,R.id.tv_category
            ,R.id.tv_select_car

    })

    void Click(View v) {
        switch (v.getId()) {
            case R.id.tv_return:  //返回
                this.finish();
                break;

            case R.id.tv_vin: //车架号搜索
                startActivity(new Intent(ApplyPriceActivity.this, VINCodeActivity.class));
                break;

            case R.id.tv_select_car:  //选择车型
                Intent intent = new Intent(this, FitCarSeriesActivity.class);
                intent.putExtra("from",2);
                startActivity(intent);
                break;

            case R.id.tv_model:
                // Only the car type menu opens here; position is left unchanged, and ivCarMingPai
                // just anchors the popup at the bottom of the window.
                temp = 2;
                showPhotoPopwindow(ivCarMingPai);
                break;

            case R.id.iv_car_ming_pai:
                // position and temp must be set before the popup, because the later camera or
                // gallery result and the upload read them to pick the slot and the menu.
                position = 1;
                temp = 1;
                showPhotoPopwindow(ivCarMingPai);
                break;

            case R.id.iv_car_top:
                position = 2;
                temp = 1;
                showPhotoPopwindow(ivCarTop);
                break;

            case R.id.iv_car_bottom:
                position = 3;
                temp = 1;
                showPhotoPopwindow(ivCarBottom);
                break;

            case R.id.tv_channel:  //选择渠道
                // The popup does not open yet: it opens from httpListener case 0 once the channel
                // list arrives.
                getChannelData();
                break;

            case R.id.tv_category:  //零件类别
                startActivity(new Intent(ApplyPriceActivity.this, PartsCategoryActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the start of initViews, so events stop reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * 获取汽车渠道
     */
    private void getChannelData() {
        try {
            JSONObject jsonObject = new JSONObject();
            requestJson(request, jsonObject, "parts_apply2");
            CallServer.getRequestInstance().add(ApplyPriceActivity.this, 0, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //选择渠道的popWindow

    private void showChannelWindow(TextView tv_more_details, final List<ChannelBean.DataBean> channelList) {
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_lv_item, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // A translucent black window background plus backgroundAlpha(0.4f) dims the screen; the
        // dismiss listener restores 1.0f however the popup closes.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        backgroundAlpha(0.4f);
        window.setAnimationStyle(R.style.popwindow_in_out_anim);
        window.showAtLocation(tv_more_details, Gravity.BOTTOM, 0, 0);
        final ListView lvPop = (ListView) view.findViewById(R.id.popwindow_lv_detail);
        selectChannelAdapter = new SelectChannelAdapter(ApplyPriceActivity.this, channelList);
        lvPop.setAdapter(selectChannelAdapter);
        final List<String> stringList = new ArrayList<>();
        // Every popup starts with all rows unticked, whatever channel was chosen before.
        for (int i = 0; i < channelList.size(); i++) {
            stringList.add("B");
        }
        selectChannelAdapter.setStringList(stringList);
        final List<String> markList = new ArrayList<>();
        for (int i = 0; i < stringList.size(); i++) {
            markList.add("0");
        }
        lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Row 0 toggles every row at once: if it was ticked, all rows become "B" and "0",
                // otherwise all become "A" and "1".
                if (position == 0) {
                    if (stringList.get(position).equals("A")) {
                        for (int i = 0; i < channelList.size(); i++) {
                            markList.set(i, "0");
                            stringList.set(i, "B");
                        }
                    } else {
                        for (int i = 0; i < channelList.size(); i++) {
                            markList.set(i, "1");
                            stringList.set(i, "A");
                        }
                    }
                } else {
                    // Any other row toggles only itself.
                    if (stringList.get(position).equals("A")) {
                        markList.set(position, "0");
                        stringList.set(position, "B");
                    } else {
                        markList.set(position, "1");
                        stringList.set(position, "A");
                    }
                }
                // marks collects the ticks of rows 1 to n, leaving out row 0.
                List<String> marks = new ArrayList<>();
                for (int i = 0; i < markList.size(); i++) {
                    if (i != 0) {
                        marks.add(markList.get(i));
                    }
                }
                // Row 0 shows ticked only when no other row is unticked. With rows 1 to 3 ticked,
                // row 0 becomes "A"; untick row 2 and marks holds a "0", so row 0 becomes "B".
                // With a single-row list marks is empty, so row 0 becomes "A".
                if (!marks.contains("0")) {
                    stringList.set(0, "A");
                } else {
                    if (!marks.contains("1")) {
                        stringList.set(0, "B");
                    } else {
                        stringList.set(0, "B");
                    }
                }
                selectChannelAdapter.setStringList(stringList);
                selectChannelAdapter.notifyDataSetChanged();
            }
        });

        // Cancel unticks the rows and closes the popup; channel and the grid keep whatever was
        // confirmed earlier.
        view.findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < channelList.size(); i++) {
                    stringList.set(i, "B");
                }
                selectChannelAdapter.setStringList(stringList);
                selectChannelAdapter.notifyDataSetChanged();
                window.dismiss();
            }
        });
        final List<ChannelBean.DataBean> channelBeanList = new ArrayList<>();
        final List<String> strings = new ArrayList<>();
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When row 0 is ticked, rows 1 to n are taken and row 0 itself is skipped;
                // otherwise each ticked row is taken, and row 0 is unticked in that case so it is
                // never included. With rows 1 and 3 ticked, keys from those rows give channel
                // "1,3".
                if (stringList.get(0).equals("A")) {
                    for (int j = 1; j < stringList.size(); j++) {
                        channelBeanList.add(channelList.get(j));
                        strings.add(channelList.get(j).getKey());
                    }
                } else {
                    for (int i = 0; i < stringList.size(); i++) {
                        if (stringList.get(i).equals("A")) {
                            channelBeanList.add(channelList.get(i));
                            strings.add(channelList.get(i).getKey());
                        }
                    }
                }
                // No ticked rows gives an empty string, which handlerMsg rejects as no channel
                // chosen.
                channel = listToString(strings, ',');
                window.dismiss();
                if (channelBeanList.size() > 0) {
                    gvChannel.setVisibility(View.VISIBLE);
                    // The grid only lists the chosen channel names; every cell is drawn with the
                    // unchecked colour and background.
                    gvChannel.setAdapter(new CommonAdapter<ChannelBean.DataBean>(ApplyPriceActivity.this, R.layout.item_channel_gv, channelBeanList) {
                        @Override
                        protected void convert(ViewHolder viewHolder, ChannelBean.DataBean item, int position) {
                            viewHolder.setText(R.id.tv_channel, channelBeanList.get(position).getValue());
                            viewHolder.setTextColor(R.id.tv_channel, getResources().getColor(R.color.un_checkedColor));
                            viewHolder.setBackgroundRes(R.id.tv_channel, R.mipmap.bg_unselected);
                        }
                    });
                } else {
                    gvChannel.setVisibility(View.GONE);
                }
            }
        });
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    //选择车型返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChooseCar(MessageEvent msg) {
        bid = msg.bid;
        cname = msg.fname + " " + msg.cname + " " + msg.name;
        vin = "";
        llSelectVin.setVisibility(View.VISIBLE);
        tvSelectCar.setVisibility(View.VISIBLE);
        tvVin.setText(null);
        tvCarModel.setText("车型：" + cname);
        type = 0;
        tvModel.setText("请选择车辆类型");
        llCarTop.setVisibility(View.INVISIBLE);
        llCarBottom.setVisibility(View.INVISIBLE);
        clearCarPhotos();
    }

    /** A newly chosen car starts with none of the photos taken for the previous one. */
    private void clearCarPhotos() {
        // Slots are set to null instead of removed, so indexes 0 to 2 stay valid for later writes
        // and for the submit checks.
        for (int i = 0; i < imgsList.size(); i++) {
            imgsList.set(i, null);
        }
        ivCarMingPai.setImageDrawable(getResources().getDrawable(R.drawable.icon_add_pic));
        ivCarTop.setImageDrawable(getResources().getDrawable(R.drawable.icon_add_pic));
        ivCarBottom.setImageDrawable(getResources().getDrawable(R.drawable.icon_add_pic));
    }


//选择VIN返回
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectVIN(VinEvent vinEvent) {
        VinMsgBean vinInfo  = vinEvent.getVinBean();
        int  position = vinEvent.getPosition();
        vin = vinInfo.getVin();
        tvVin.setText(vin);
        llSelectVin.setVisibility(View.VISIBLE);
        VinMsgBean.VinMsg vinMsg = vinInfo.getVinMsg().get(position);
        cname = vinMsg.getCar_info();
        tvCarModel.setText("车型：" + cname);
        // Once a non-empty VIN is set, the by-model picker is hidden.
        if(!"".equals(vin)&&vin !=null) {
            tvSelectCar.setVisibility(View.GONE);
        }
        int car_type  = vinMsg.getCar_type();
        if(car_type !=0) {
            type = car_type;
        }
        bid  = vinMsg.getCar_id();
        // Slots are emptied before refilling, so photos from a previous car never carry over into
        // this one.
        clearCarPhotos();
        Map<String, String> imgMap;
        if(car_type ==0){
            bid  = vinMsg.getCar_id();
            type  = 0;
            tvModel.setText(null);
            llCarTop.setVisibility(View.INVISIBLE);
            llCarBottom.setVisibility(View.INVISIBLE);
        }else if(type == 1){
            tvModel.setText("国产车");
            llCarTop.setVisibility(View.VISIBLE);
            llCarBottom.setVisibility(View.VISIBLE);
        }else if(type == 2){
            tvModel.setText("进口/合资车");
            llCarTop.setVisibility(View.INVISIBLE);
            llCarBottom.setVisibility(View.INVISIBLE);
            if (vinMsg.getImgs().get(0).getName().equals("车辆铭牌")) {
                imgMap = new HashMap<>();
                imgMap.put("url", vinMsg.getImgs().get(0).getUrl());
                imgMap.put("name", vinMsg.getImgs().get(0).getName());
                imgsList.set(0, imgMap);
                Glide.with(this).load("http://static.partshop.example" + vinMsg.getImgs().get(0).getUrl()).into(ivCarMingPai);
            }
        }
        // Each image goes to the slot whose name it matches exactly; names other than the three
        // slot names are ignored, and a later match for the same name overwrites an earlier one.
        for (int j = 0; j < vinMsg.getImgs().size(); j++) {
            imgMap = new HashMap<>();
            if (vinMsg.getImgs().get(j).getName().equals("车辆铭牌")) {
                imgMap.put("url", vinMsg.getImgs().get(j).getUrl());
                imgMap.put("name", vinMsg.getImgs().get(j).getName());
                imgsList.set(0, imgMap);
                Glide.with(this).load("http://static.partshop.example" + vinMsg.getImgs().get(j).getUrl()).into(ivCarMingPai);
            } else if (vinMsg.getImgs().get(j).getName().equals("车头照片")) {
                imgMap.put("url", vinMsg.getImgs().get(j).getUrl());
                imgMap.put("name", vinMsg.getImgs().get(j).getName());
                imgsList.set(1, imgMap);
                Glide.with(this).load("http://static.partshop.example" + vinMsg.getImgs().get(j).getUrl()).into(ivCarTop);
            } else if (vinMsg.getImgs().get(j).getName().equals("车尾照片")) {
                imgMap.put("url", vinMsg.getImgs().get(j).getUrl());
                imgMap.put("name", vinMsg.getImgs().get(j).getName());
                imgsList.set(2, imgMap);
                Glide.with(this).load("http://static.partshop.example" + vinMsg.getImgs().get(j).getUrl()).into(ivCarBottom);
            }
        }
    }

    //选择返回配件返回（去重）
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(List<PartsList.DataBean> partsList) {
        if (partsBeanList.size() == 0) {
            partsBeanList.addAll(partsList);
        } else {
            for (int i = 0; i < partsBeanList.size(); i++) {
                for (int j = 0; j < partsList.size(); j++) {
                    if (partsBeanList.get(i).getParts_id().equals(partsList.get(j).getParts_id())) {
                        partsList.get(j).setParts_id("0");
                    }
                }
            }
            for (int i = 0; i < partsList.size(); i++) {
                if (!partsList.get(i).getParts_id().equals("0")) {
                    partsBeanList.add(partsList.get(i));
                }
            }
        }
        // A part arriving with quantity 0 starts at 1; any other quantity is kept.
        for (int i = 0; i < partsBeanList.size(); i++) {
            if (partsBeanList.get(i).getParts_num() == 0) {
                partsBeanList.get(i).setParts_num(1);
            } else {
                partsBeanList.get(i).setParts_num(partsBeanList.get(i).getParts_num());
            }
        }
        setApplyPriceAdapter(partsBeanList);
    }

    /**
     * Builds a new adapter and layout manager on each call. Both callers pass the partsBeanList
     * field, so the callbacks below change the same list that handlerMsg later sends.
     */
    private void setApplyPriceAdapter(final List<PartsList.DataBean> partsBeanList) {
        adapter = new PartCategoryAdapter(ApplyPriceActivity.this, partsBeanList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.setMidfyInterface(new PartCategoryAdapter.MidfyInterface() {
            @Override
            public void onAdd(int position) {
                PartsList.DataBean dataBean = partsBeanList.get(position);
                // Quantity is capped at 99: at 99 a press shows a toast and leaves the count
                // unchanged.
                if (dataBean.getParts_num() >= 99) {
                    ToastUtil.showShort(ApplyPriceActivity.this, "单笔最大购买数量为99");
                } else {
                    dataBean.setParts_num(dataBean.getParts_num() + 1);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMinus(int position) {
                PartsList.DataBean dataBean = partsBeanList.get(position);
                int parts_num = dataBean.getParts_num();
                // Quantity never drops below 1; at 1 a press shows a toast instead.
                if (parts_num > 1) {
                    dataBean.setParts_num(parts_num - 1);
                } else {
                    ToastUtil.showShort(ApplyPriceActivity.this, "亲，不能再减了");
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDelete(final int position) {
                final SelfDialog selfDialog = new SelfDialog(ApplyPriceActivity.this);
                selfDialog.setTitle("温馨提示");
                selfDialog.setMessage("确定删除当前零件？");
                selfDialog.setYesOnclickListener("先留着", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        selfDialog.dismiss();

                    }
                });
                selfDialog.setNoOnclickListener("删除", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        partsBeanList.remove(position);
                        adapter.notifyDataSetChanged();
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();
            }
        });
    }

    /**
     * Joins the elements with the separator and no trailing one: ["1", "3"] with ',' gives "1,3",
     * an empty list gives "", and a null element is appended as "null".
     */
    public String listToString(List list, char separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                sb.append(list.get(i));
            } else {
                sb.append(list.get(i)).append(separator);
            }
        }
        return sb.toString();
    }
//图片上传进度条
    private OnUploadListener onUploadListener = new OnUploadListener() {
        @Override
        public void onStart(int what) {
            switch (position) {
                case 1:
                    mProgressBar3.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mProgressBar1.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mProgressBar2.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onCancel(int what) {
            switch (position) {
                case 1:
                    mProgressBar3.setVisibility(View.GONE);
                    break;
                case 2:
                    mProgressBar1.setVisibility(View.GONE);
                    break;
                case 3:
                    mProgressBar2.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onProgress(int what, int progress) {
            switch (position) {
                case 1:
                    mProgressBar3.setProgress(progress);
                    break;
                case 2:
                    mProgressBar1.setProgress(progress);
                    break;
                case 3:
                    mProgressBar2.setProgress(progress);
                    break;
            }
        }

        @Override
        public void onFinish(int what) {

            switch (position) {
                case 1:
                    mProgressBar3.setVisibility(View.GONE);
                    break;
                case 2:
                    mProgressBar1.setVisibility(View.GONE);
                    break;
                case 3:
                    mProgressBar2.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onError(int what, Exception exception) {
            switch (position) {
                case 1:
                    mProgressBar3.setVisibility(View.GONE);
                    break;
                case 2:
                    mProgressBar1.setVisibility(View.GONE);
                    break;
                case 3:
                    mProgressBar2.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Registering first lets EventBus results from other screens reach this activity as soon
        // as it is set up; onDestroy unregisters.
        EventBus.getDefault().register(this);
        tvTitle.setText("配件询价");
        btnKF.setVisibility(View.VISIBLE);
        btnKF.setImageResource(R.mipmap.ic_online_kf);
        btnKF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conversationWrapper();
            }
        });
        Intent intent = getIntent();
        int from = intent.getIntExtra("from",0);
        // The three null slots must exist before any photo, VIN or reload result writes into them
        // by index.
        imgsList = new ArrayList<>();
        imgsList.add(null);
        imgsList.add(null);
        imgsList.add(null);
        // from 2 means reopening an earlier inquiry: its coid and oid are sent so httpListener
        // case 2 can refill the form.
        if(from == 2){
            String coid = intent.getStringExtra("coid");
            String oid = intent.getStringExtra("oid");
            getapplyInfo(coid,oid);
        }

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting goes through message 10, so all checks and the request are built in
                // handlerMsg.
                handler.sendEmptyMessage(10);
            }
        });
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = etRemark.getText();
                int len = editable.length();

                if (len > 200) {
                    ToastUtil.show(ApplyPriceActivity.this, "超出字数限制", Toast.LENGTH_SHORT);
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    remarkStr = str.substring(0, 200);
                    etRemark.setText(remarkStr);
                    editable = etRemark.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                } else {
                    remarkStr = etRemark.getText().toString().trim();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Asks for an earlier inquiry under the action "parts_inquiry_again" with what 2; the reply is
     * handled in httpListener case 2 and exceptions are only printed.
     */
    private void getapplyInfo(String coid,String oid) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("coid",coid);
            jsonObject.put("oid",oid);
            requestJson(request, jsonObject, "parts_inquiry_again");
            CallServer.getRequestInstance().add(ApplyPriceActivity.this, 2, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared handler for the three requests sent from this screen. Each reply is AES-decrypted
     * before parsing; a code other than "OK" shows a dialog, while "OK" with a status other than
     * 200 shows a toast with the message. Parsing errors are only printed, so the screen just
     * stays as it was.
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case 0:
                    try {
                        LogUtil.i("=======channel===" + AES.decrypt(response.get()));
                        ChannelBean channelBean = new Gson().fromJson(AES.decrypt(response.get()), ChannelBean.class);
                        if (channelBean.getCode().equals("OK")) {
                            if (channelBean.getStatus() == 200) {
                                // The channel popup opens anchored on tvChannel with the list the
                                // server returned.
                                showChannelWindow(tvChannel, channelBean.getData());
                            } else {
                                ToastUtil.showShort(ApplyPriceActivity.this, channelBean.getMessage());
                            }
                        } else {
                            showMessageDialog("温馨提示", channelBean.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        LogUtil.i("=======AskPriceCommit===" + AES.decrypt(response.get()));
                        JSONObject jsonObject = new JSONObject(AES.decrypt(response.get()));
                        if (jsonObject.getString("code").equals("OK")) {
                            if (jsonObject.getInt("status") == 200) {
                                ToastUtil.showShort(ApplyPriceActivity.this, jsonObject.getString("message"));
                                // A saved order opens AllCarPartsActivity and finishes this
                                // screen, so back does not return to the filled form.
                                startActivity(new Intent(ApplyPriceActivity.this, AllCarPartsActivity.class));
                                finish();
                            } else {
                                ToastUtil.showShort(ApplyPriceActivity.this, jsonObject.getString("message"));
                            }
                        } else {
                            showMessageDialog("温馨提示", jsonObject.getString("message"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 2:
                    try {
                        LogUtil.i("=======getApplyInfo===" + AES.decrypt(response.get()));
                        ApplyPrice applyPrice = new Gson().fromJson(AES.decrypt(response.get()), ApplyPrice.class);
                        if (applyPrice.getCode().equals("OK")) {
                            if (applyPrice.getStatus() == 200) {
                                // Restores the car, VIN, channel string and car type from the
                                // earlier inquiry; the channel string is kept exactly as the
                                // server sent it for the next submit.
                                vin =  applyPrice.getData().getVin();
                                tvVin.setText(vin);
                                llSelectVin.setVisibility(View.VISIBLE);
                                bid = applyPrice.getData().getCarid();
                                cname = applyPrice.getData().getCarname();
                                channel = applyPrice.getData().getChannel();
                                tvCarModel.setText("车型：" + cname);
                                if(!"".equals(vin)&&vin !=null) {
                                    tvSelectCar.setVisibility(View.GONE);
                                }
                                type = applyPrice.getData().getCtype();
                                // Empties as many photo slots as pics has entries before refilling
                                // them by name.
                                if(applyPrice.getData().getPics() != null) {
                                    for (int i = 0; i < applyPrice.getData().getPics().size(); i++) {
                                        imgsList.set(i, null);
                                    }
                                }
                                Map<String, String> imgMap;
                                // The car type sets the label and photo rows the same way as in
                                // onSelectVIN.
                                if(type == 1){
                                    tvModel.setText("国产车");
                                    llCarTop.setVisibility(View.VISIBLE);
                                    llCarBottom.setVisibility(View.VISIBLE);
                                }else if(type == 2){
                                    tvModel.setText("进口/合资车");
                                    llCarTop.setVisibility(View.INVISIBLE);
                                    llCarBottom.setVisibility(View.INVISIBLE);
                                    if (applyPrice.getData().getPics().get(0).getName().equals("车辆铭牌")) {
                                        imgMap = new HashMap<>();
                                        imgMap.put("url", applyPrice.getData().getPics().get(0).getUrl());
                                        imgMap.put("name", applyPrice.getData().getPics().get(0).getName());
                                        imgsList.set(0, imgMap);
                                        Glide.with(ApplyPriceActivity.this).load("http://static.partshop.example" + applyPrice.getData().getPics().get(0).getUrl()).into(ivCarMingPai);
                                    }
                                }
                                for (int j = 0; j < applyPrice.getData().getPics().size(); j++) {
                                    imgMap = new HashMap<>();
                                    if (applyPrice.getData().getPics().get(j).getName().equals("车辆铭牌")) {
                                        imgMap.put("url", applyPrice.getData().getPics().get(j).getUrl());
                                        imgMap.put("name", applyPrice.getData().getPics().get(j).getName());
                                        imgsList.set(0, imgMap);
                                        Glide.with(ApplyPriceActivity.this).load("http://static.partshop.example" + applyPrice.getData().getPics().get(j).getUrl()).into(ivCarMingPai);
                                    } else if (applyPrice.getData().getPics().get(j).getName().equals("车头照片")) {
                                        imgMap.put("url", applyPrice.getData().getPics().get(j).getUrl());
                                        imgMap.put("name", applyPrice.getData().getPics().get(j).getName());
                                        imgsList.set(1, imgMap);
                                        Glide.with(ApplyPriceActivity.this).load("http://static.partshop.example" + applyPrice.getData().getPics().get(j).getUrl()).into(ivCarTop);
                                    } else if (applyPrice.getData().getPics().get(j).getName().equals("车尾照片")) {
                                        imgMap.put("url", applyPrice.getData().getPics().get(j).getUrl());
                                        imgMap.put("name", applyPrice.getData().getPics().get(j).getName());
                                        imgsList.set(2, imgMap);
                                        Glide.with(ApplyPriceActivity.this).load("http://static.partshop.example" + applyPrice.getData().getPics().get(j).getUrl()).into(ivCarBottom);
                                    }
                                }
                                // Rebuilds the channel grid from the saved keys. Only the keys "0"
                                // to "3" get an entry with a fixed label, always in key order:
                                // "3,1" gives key 1 then key 3. An empty channel string splits
                                // into one empty piece, so the grid becomes visible with no cells.
                                String[] strings = applyPrice.getData().getChannel().split(",");
                                List<String> stringList = new ArrayList<>();
                                final List<ChannelBean.DataBean> channelBeanList = new LinkedList<>();
                                for (int i = 0; i < strings.length; i++) {
                                    stringList.add(strings[i]);
                                }
                                if (stringList.contains("0")) {
                                    ChannelBean.DataBean dataBean = new ChannelBean.DataBean();
                                    dataBean.setKey("0");
                                    dataBean.setValue("全部");
                                    channelBeanList.add(dataBean);
                                }
                                if (stringList.contains("1")) {
                                    ChannelBean.DataBean dataBean = new ChannelBean.DataBean();
                                    dataBean.setKey("1");
                                    dataBean.setValue("品牌");
                                    channelBeanList.add(dataBean);
                                }
                                if (stringList.contains("2")) {
                                    ChannelBean.DataBean dataBean = new ChannelBean.DataBean();
                                    dataBean.setKey("2");
                                    dataBean.setValue("配套正厂");
                                    channelBeanList.add(dataBean);
                                }
                                if (stringList.contains("3")) {
                                    ChannelBean.DataBean dataBean = new ChannelBean.DataBean();
                                    dataBean.setKey("3");
                                    dataBean.setValue("资格正厂");
                                    channelBeanList.add(dataBean);
                                }
                                if (stringList.size() > 0) {
                                    gvChannel.setVisibility(View.VISIBLE);
                                    gvChannel.setAdapter(new CommonAdapter<ChannelBean.DataBean>(ApplyPriceActivity.this, R.layout.item_channel_gv, channelBeanList) {
                                        @Override
                                        protected void convert(ViewHolder viewHolder, ChannelBean.DataBean item, int position) {
                                            viewHolder.setText(R.id.tv_channel, channelBeanList.get(position).getValue());
                                            viewHolder.setTextColor(R.id.tv_channel, getResources().getColor(R.color.un_checkedColor));
                                            viewHolder.setBackgroundRes(R.id.tv_channel, R.mipmap.bg_unselected);
                                        }
                                    });
                                }
                                // The saved parts replace the current list, each with its id, its
                                // name and a quantity of 1.
                                List<PartsList.DataBean> partsList = new ArrayList<>();
                                for (int i = 0; i < partsBeanList.size(); i++) {
                                    partsBeanList.get(i).setParts_num(1);
                                }
                                for (int i = 0; i < applyPrice.getData().getParts().size(); i++) {
                                    PartsList.DataBean partData = new PartsList.DataBean();
                                    partData.setParts_id(applyPrice.getData().getParts().get(i).getParts_id());
                                    partData.setParts_name(applyPrice.getData().getParts().get(i).getParts_name());
                                    partData.setParts_num(1);
                                    partsList.add(partData);
                                }
                                if (partsBeanList.size() != 0) {
                                    partsBeanList.clear();
                                }
                                partsBeanList.addAll(partsList);
                                setApplyPriceAdapter(partsBeanList);
                            } else {
                                ToastUtil.showShort(ApplyPriceActivity.this, applyPrice.getMessage());
                            }
                        } else {
                            showMessageDialog("温馨提示", applyPrice.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Only logs. If the exception has no message, Log.e receives the text "null".
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };


    @Override
    protected void initDatas() {

    }

    @Override
    public void handlerMsg(Message msg) {
        switch (msg.what) {
            case 10:
                try {
                    if (bid == null) {
                        showMySelfDialog("温馨提示", "请选择车型");
                    } else {
                        if(channel == null || "".equals(channel)){
                            showMySelfDialog("温馨提示","请选择流通渠道");
                        }else {
                            if (type == 0) {
                                showMySelfDialog("温馨提示","请选择车辆类型");
                            } else {
                                List<Object> itemsList = new ArrayList<>();
                                for (int i = 0; i < partsBeanList.size(); i++) {
                                    JSONObject jsonItems = new JSONObject();
                                    // "partsNum" carries the part's code and "quantity" carries
                                    // the count; putting null for "remark" leaves that key out of
                                    // the item.
                                    jsonItems.put("partsId", partsBeanList.get(i).getParts_id());
                                    jsonItems.put("partsName", partsBeanList.get(i).getParts_name());
                                    jsonItems.put("partsNum", partsBeanList.get(i).getParts_code());
                                    jsonItems.put("quantity", partsBeanList.get(i).getParts_num());
                                    jsonItems.put("remark", null);
                                    itemsList.add(jsonItems);
                                }
                                // itemsList is always created above, so only the empty case
                                // matters here.
                                if (itemsList != null && itemsList.size() != 0) {
                                    JSONObject jsonObject = new JSONObject();
                                    JSONObject jsonOrder = new JSONObject();
                                    jsonOrder.put("cid", bid);
                                    jsonOrder.put("cname", cname);
                                    jsonOrder.put("vin", vin);
                                    jsonOrder.put("ctype",type);
                                    jsonOrder.put("remark", remarkStr);
                                    jsonOrder.put("channel", channel);
                                    jsonObject.put("order", jsonOrder);
                                    jsonObject.put("items", new JSONArray(itemsList));
                                    if (imgsList != null) {
                                        // Type 1 needs all three slots and sends the whole list;
                                        // type 2 needs only slot 0 and sends it alone. Any other
                                        // non-zero type skips both checks and is sent without
                                        // "imgs".
                                        if(type == 1) {
                                            if (imgsList.get(0) == null || imgsList.get(1) == null || imgsList.get(2) == null) {
                                                showMySelfDialog("温馨提示","请上传车辆图片");
                                                // This break leaves the switch, so the request below
                                                // is never sent.
                                                break;
                                            } else {
                                                jsonObject.put("imgs", new JSONArray(imgsList));
                                            }
                                        }else if (type ==2){
                                            if(imgsList.get(0) == null){
                                                showMySelfDialog("温馨提示","请上传车辆铭牌照片");
                                                break;
                                            }else {
                                                List<Map<String,String>> imgs = new ArrayList<>();
                                                imgs.add(imgsList.get(0));
                                                jsonObject.put("imgs", new JSONArray(imgs));
                                            }
                                        }
                                        requestJson(request, jsonObject, "parts_order_save2");
                                        CallServer.getRequestInstance().add(this, 1, request, httpListener, false, true);
                                    }
                                } else {
                                    showMySelfDialog("温馨提示","请选择零件类别");
                                }
                            }
                        }
                        }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    /**
     * Shows one of two bottom menus chosen by temp: 1 offers the camera or the gallery, 2 offers
     * the car type. The last button always just closes the popup, and closing restores the screen
     * alpha.
     */
    private void showPhotoPopwindow(View myView) {
        View view = LayoutInflater.from(this).inflate(R.layout.popwindow_sex, null);
        final PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        window.setBackgroundDrawable(dw);
        backgroundAlpha(0.4f);
        window.setAnimationStyle(R.style.popwindow_in_out_anim);
        window.showAtLocation(myView, Gravity.BOTTOM, 0, 0);

        Button btn_title = (Button) view.findViewById(R.id.btn_title);
        Button btn_1 = (Button) view.findViewById(R.id.btn_1);
        Button btn_2 = (Button) view.findViewById(R.id.btn_2);
        if (temp == 1) {
            btn_title.setText("拍照");
            btn_1.setText("从相册中选取");
            btn_2.setText("取消");
            btn_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    byCamera();
                }
            });

            btn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    byPhoto();
                }
            });
        } else if (temp == 2) {                //国产车/进口车
            btn_title.setText("国产车");
            btn_1.setText("进口/合资车");
            btn_2.setText("取消");
            btn_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    // Choosing a type only changes type, its label and the photo rows; photos
                    // already in imgsList stay there, and for type 2 submit sends only slot 0.
                    type = 1;
                    tvModel.setText("国产车");
                    llCarTop.setVisibility(View.VISIBLE);
                    llCarBottom.setVisibility(View.VISIBLE);

                }
            });
            btn_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    window.dismiss();
                    type = 2;
                    tvModel.setText("进口/合资车");
                    llCarTop.setVisibility(View.INVISIBLE);
                    llCarBottom.setVisibility(View.INVISIBLE);
                }
            });
        }
        btn_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }

    /**
     * Request codes that tell onRequestPermissionsResult which photo action to resume.
     */
    private static final int PERMISSIONS_REQUEST_BYCAMEAL = 22;
    private static final int PERMISSIONS_REQUEST_BYPHOTO = 33;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                conversationWrapper();
            } else {
                ToastUtil.show(this, "当前没有媒体访问权限", Toast.LENGTH_SHORT);
            }
        }
        // The code requested by byPhoto reopens byPhoto, and the code requested by byCamera
        // reopens byCamera. An empty result counts as denied.
        if (requestCode == PERMISSIONS_REQUEST_BYPHOTO) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// Permission Granted
                byPhoto();
            } else {
                Toast.makeText(ApplyPriceActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }
        if (requestCode == PERMISSIONS_REQUEST_BYCAMEAL) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// Permission Granted
                byCamera();
            } else {
                Toast.makeText(ApplyPriceActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        }

        // The base class still gets every result after the cases above.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens the camera to write a new file on external storage. imagePath is stored before
     * launching, because the result for request 100 uploads from that field. The file name follows
     * yyyyMMdd_HHmmss.jpg, so two shots in the same second share a name.
     */
    private void byCamera() {


        // Without permission, the capture waits until the permission result reopens byCamera.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_BYCAMEAL);
            return;
        }

        String state = Environment.getExternalStorageState();  //判断手机是否有SD卡
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            String path = Environment.getExternalStorageDirectory().getPath() + "/";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String filename = sdf.format(new Date()) + ".jpg";
            imagePath = path + filename;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
            startActivityForResult(intent, 100);
        } else {
            Toast.makeText(ApplyPriceActivity.this, "请确保已插入SD卡", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Opens the gallery picker with request 200 once read permission is present; otherwise it asks
     * and the permission result calls it again.
     */
    private void byPhoto() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_BYPHOTO);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 200);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:   //调用相机后返回
                if (resultCode == RESULT_OK) {
                    if (imagePath != null) {
                        // position here is the slot set by the image click that opened this flow.
                        executeUpload(imagePath, position);
                    }
                } else {
                    Toast.makeText(ApplyPriceActivity.this, "放弃拍照", Toast.LENGTH_SHORT).show();
                }
                break;
            case 200:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                            if (cursor != null) {
                                if (cursor.moveToFirst()) {
                                    int dataIndex = cursor.getColumnIndex("_data");
                                    if (dataIndex >= 0) {
                                        imagePath = cursor.getString(dataIndex);
                                        executeUpload(imagePath, position);
                                    }
                                }
                                cursor.close();
                            }
                        }
                    }
                } else {
                    Toast.makeText(ApplyPriceActivity.this, "放弃从相册选择", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //上传车辆图片
    private void executeUpload(String strPath, final int position) {
        Request<String> request = NoHttp.createStringRequest("http://upload.partshop.example/mobile/upload.go?sort=02", RequestMethod.POST);
        Bitmap bitmap = ImageFactory.getimage(strPath);
        BitmapBinary bitmapBinary = new BitmapBinary(bitmap, strPath);
        bitmapBinary.setUploadListener(0, onUploadListener);
        request.add("userHead", bitmapBinary);
        request(520, request, new HttpListener<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                System.out.println("======response=======" + response.get());
                ImageBean imageBean = new Gson().fromJson(response.get(), ImageBean.class);
                // Only a non-null, non-empty data list stores a photo; the first returned path is
                // used, and otherwise the slot keeps its previous value.
                if (imageBean.getData() != null && !"".equals(imageBean.getData()) && imageBean.getData().size() > 0) {
                    switch (position) {
                        case 1:
                            Glide.with(ApplyPriceActivity.this).load("http://static.partshop.example" + imageBean.getData().get(0)).into(ivCarMingPai);
                            Map<String, String> topMap = new HashMap<>();
                            topMap.put("url", imageBean.getData().get(0));
                            topMap.put("name", "车辆铭牌");
                            // Slot 0 always receives the name "车辆铭牌" whatever the upload was
                            // called, so the submit checks see it as the nameplate photo.
                            imgsList.set(0, topMap);
                            break;
                        case 2:
                            Glide.with(ApplyPriceActivity.this).load("http://static.partshop.example" + imageBean.getData().get(0)).into(ivCarTop);
                            Map<String, String> bottomMap = new HashMap<>();
                            bottomMap.put("url", imageBean.getData().get(0));
                            bottomMap.put("name", "车头照片");
                            imgsList.set(1, bottomMap);
                            break;
                        case 3:
                            Glide.with(ApplyPriceActivity.this).load("http://static.partshop.example" + imageBean.getData().get(0)).into(ivCarBottom);
                            Map<String, String> mingPaiMap = new HashMap<>();
                            mingPaiMap.put("url", imageBean.getData().get(0));
                            mingPaiMap.put("name", "车尾照片");
                            imgsList.set(2, mingPaiMap);
                            break;
                    }
                }
            }

            @Override
            public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                // Upload failures show the exception message in a dialog, and the slot and its
                // image are left unchanged.
                showMessageDialog("温馨提示", exception.getMessage());
            }
        }, false, false);
    }
}
