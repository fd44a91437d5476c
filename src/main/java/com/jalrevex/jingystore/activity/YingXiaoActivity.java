/*
 * Shows the current state of one marketing activity. On creation it requests the activity record,
 * then fills the status line, a three-row money breakdown, the base terms, optional settlement
 * rows, the gap to target and a log section from the decrypted reply. Radio buttons rb1 to rb4,
 * and a custom range picked in SelectTimeActivity, re-request only the money totals for that
 * period and update the breakdown rows in place. Both requests share one HttpListener and are told
 * apart by the what code: 0 for the record, 1 for the totals. The aiid and the three Detail
 * objects set while handling reply 0 are state that reply 1 and later requests depend on.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.base.commomBaseAdapter.CommonAdapter;
import com.jalrevex.jingystore.base.commomBaseAdapter.ViewHolder;
import com.jalrevex.jingystore.bean.CusActivity;
import com.jalrevex.jingystore.bean.Detail;
import com.jalrevex.jingystore.nohttp.CallServer;
import com.jalrevex.jingystore.nohttp.HttpListener;
import com.jalrevex.jingystore.utils.AES;
import com.jalrevex.jingystore.utils.BigDecimalUtils;
import com.jalrevex.jingystore.utils.ToastUtil;
import com.jalrevex.jingystore.widegt.MyListView;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 营销活动
 */
public class YingXiaoActivity extends BaseActivity {

    /**
     * Used only as the log tag in onFailed.
     */
    private final String TAG = getClass().getSimpleName();

    @Bind(R.id.tv_return)
    TextView tvReturn;
    @Bind(R.id.tv_detail)
    TextView tvDetail;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.iv_status)
    ImageView ivStatus;
    @Bind(R.id.tv_status)
    TextView tvStatus;
    @Bind(R.id.tv_close_time)
    TextView tvCloseTime;
    @Bind(R.id.tv_over_time)
    TextView tvOverTime;
    @Bind(R.id.tv_over_reason)
    TextView tvOverReason;
    @Bind(R.id.ll_layout)
    LinearLayout llLayout;
    @Bind(R.id.rb1)
    RadioButton rb1;
    @Bind(R.id.rb2)
    RadioButton rb2;
    @Bind(R.id.rb3)
    RadioButton rb3;
    @Bind(R.id.rb4)
    RadioButton rb4;
    @Bind(R.id.rb5)
    RadioButton rb5;
    @Bind(R.id.rg)
    RadioGroup rg;
    @Bind(R.id.lv_detail)
    MyListView lvDetail;
    @Bind(R.id.lv_record)
    MyListView lvRecord;
    @Bind(R.id.ll_bottom)
    LinearLayout llBottom;
    @Bind(R.id.lv_base)
    MyListView lvBase;

    /**
     * eTime and sTime hold the last custom range returned by SelectTimeActivity; the period
     * buttons pass null to getData instead of these.
     */
    private String eTime;
    private String sTime;
    /**
     * detail1 to detail3 are the rows shown in lvDetail, kept so a totals reply can change their
     * values in place; they are null until a record reply succeeds.
     */
    private Detail detail1;
    private Detail detail2;
    private Detail detail3;
    /**
     * Adapter of lvDetail, replaced with a new one on each successful record reply.
     */
    private CommonAdapter<Detail> adapter;
    /**
     * Activity id taken from the record reply and sent as "id" with each totals request; it is
     * null before then.
     */
    private String aiid;
    @Bind(R.id.lv_jz)
    MyListView lvJz;
    @Bind(R.id.ll_jz)
    LinearLayout llJz;
    /**
     * Links startActivityForResult in onClick to the check in onActivityResult; results with any
     * other code are ignored.
     */
    public static final int REQUEST_CODE = 12;

    @Override
    protected int getLayoutResId() {
        // The layout must contain every id bound above, or binding fails before initViews runs.
        return R.layout.activity_ying_xiao;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // setChecked only marks the first period; it does not call onClick, so the initial
        // breakdown comes from the record reply, not from a totals request.
        rb1.setChecked(true);

        // requestJson fills the inherited request with the inherited parameter object and the
        // "cust_activity_inst" action, and the request is queued with what 0; any exception while
        // doing so is only printed and the screen keeps its layout defaults.
        try {
            // 获取营销活动信息
            requestJson(request, paramesJson, "cust_activity_inst");
            CallServer.getRequestInstance().add(this, 0, request, httpListener, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initDatas() {
    }

    @Override
    public void handlerMsg(Message msg) {
    }

    @OnClick({R.id.tv_return, R.id.tv_right, R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4, R.id.rb5})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_return:// 返回
                finish();
                break;
            case R.id.tv_right:// 历史记录
                Intent intent1 = new Intent(YingXiaoActivity.this, YXRecordActivity.class);
                startActivity(intent1);
                break;
            case R.id.rb1:
                // rb1 to rb4 map to day 0 to 3 with no times; what each day value covers is
                // decided by the server.
                getData(0, null, null);
                break;
            case R.id.rb2:
                getData(1, null, null);
                break;
            case R.id.rb3:
                getData(2, null, null);
                break;
            case R.id.rb4:
                getData(3, null, null);
                break;
            case R.id.rb5:// 自定义
                // rb5 sends nothing itself; the totals request waits for the range picked in
                // SelectTimeActivity.
                Intent intent2 = new Intent(YingXiaoActivity.this, SelectTimeActivity.class);
                startActivityForResult(intent2, REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one returned with no Intent, requests nothing.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            // These extra keys must match what SelectTimeActivity puts; a missing extra yields
            // null, and getData then leaves that key out.
            sTime = data.getStringExtra("sTime");
            eTime = data.getStringExtra("eTime");
            getData(4, sTime, eTime);
        }
    }

    /**
     * Description: 根据日期获取营销活动金额统计
     *
     * @param day 时间类型
     */
    private void getData(int day, String sTime, String eTime) {
        try {
            // A fresh local object, so keys set on the inherited parameter object for the record
            // request do not carry over.
            JSONObject paramesJson = new JSONObject();
            // Android's JSONObject.put removes the key when the value is null, so before the
            // record reply sets aiid, "id" is left out; for day 0 to 3 both time keys are left out
            // too. For example, tapping rb2 sends {"id": aiid, "day": 1}.
            paramesJson.put("id", aiid);
            paramesJson.put("day", day);
            // The server reads the keys exactly as spelled here.
            paramesJson.put("stratTime", sTime);
            paramesJson.put("endTime", eTime);
            requestJson(request, paramesJson, "cust_act_money");
            // what 1 routes the reply to the totals branch of httpListener; the same inherited
            // request object is reused for this call.
            CallServer.getRequestInstance().add(this, 1, request, httpListener, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Description: 监听
     */
    private HttpListener<String> httpListener = new HttpListener<String>() {
        @Override
        public void onSucceed(int what, Response<String> response) {

            switch (what) {
                case 0:
                    System.out.println("=======actArea======" + AES.decrypt(response.get()));
                    CusActivity jsonAct = new Gson().fromJson(AES.decrypt(response.get()), CusActivity.class);
                    // A code other than "OK" skips the whole update without a message; "OK" with a
                    // status other than 200 passes the server message to ToastUtil instead.
                    if (jsonAct.getCode().equals("OK")) {
                        if (jsonAct.getStatus() == 200) {
                            // 是否显示历史记录
                            if (jsonAct.getData().isHistory()) {
                                tvRight.setVisibility(View.VISIBLE);
                            } else {
                                tvRight.setVisibility(View.GONE);
                            }
                            // Only once this is stored do totals requests carry an id.
                            aiid = jsonAct.getData().getAiid();

                            // 当前状态：1 进行中；2 暂停；3 关闭；4 结束
                            switch (jsonAct.getData().getStatus()) {
                                // There is no default branch, so a status outside 1 to 4 leaves
                                // tvStatus and ivStatus unchanged.
                                case 1:
                                    tvStatus.setText("进行中");
                                    ivStatus.setImageResource(R.mipmap.ic_yx_ing);
                                    break;
                                case 2:
                                    tvStatus.setText("暂停");
                                    ivStatus.setImageResource(R.mipmap.ic_yx_pause);
                                    break;
                                case 3:
                                    tvStatus.setText("关闭");
                                    ivStatus.setImageResource(R.mipmap.ic_yx_close);
                                    break;
                                case 4:
                                    tvStatus.setText("结束");
                                    ivStatus.setImageResource(R.mipmap.ic_yx_over);
                                    break;
                            }

                            // 账目明细
                            List<Detail> list = new ArrayList<>();
                            // The first row is bmoney minus rmoney. For example, bmoney 12000.5
                            // and rmoney 500.5 pass 11500.0 to round. The add order below fixes
                            // the row order.
                            detail1 = new Detail("实际销量", BigDecimalUtils.round(jsonAct.getData().getBmoney() - jsonAct.getData().getRmoney()));
                            detail2 = new Detail("采购总额", BigDecimalUtils.round(jsonAct.getData().getBmoney()));
                            detail3 = new Detail("退货总额", BigDecimalUtils.round(jsonAct.getData().getRmoney()));
                            list.add(detail1);
                            list.add(detail2);
                            list.add(detail3);

                            // 账目明细适配器
                            adapter = new CommonAdapter<Detail>(YingXiaoActivity.this, R.layout.item_yx_account, list) {
                                @Override
                                protected void convert(ViewHolder viewHolder, Detail item, int position) {
                                    viewHolder.setText(R.id.tv_left, item.getName());
                                    viewHolder.setText(R.id.tv_right, item.getValue());
                                }
                            };
                            lvDetail.setAdapter(adapter);

                            // 活动信息
                            List<String> baseList = new ArrayList<>();
                            baseList.add("活动开始时间：" + jsonAct.getData().getBase().getStime());
                            baseList.add("活动结束时间：" + jsonAct.getData().getBase().getEtime());
                            // gmoney and rate arrive as strings; a non-numeric value makes
                            // Double.parseDouble throw NumberFormatException, which ends the
                            // update at this point. gmoney is shown with the 万 suffix.
                            baseList.add("目标销量：" + BigDecimalUtils.round(Double.parseDouble(jsonAct.getData().getBase().getGmoney())) + "万");
                            baseList.add("奖金比例：" + BigDecimalUtils.round(Double.parseDouble(jsonAct.getData().getBase().getRate())) + "%");
                            lvBase.setAdapter(new CommonAdapter<String>(YingXiaoActivity.this, R.layout.item_cus, baseList) {
                                @Override
                                protected void convert(ViewHolder viewHolder, String item, int position) {
                                    // Reads baseList by position, which gives the same string as
                                    // item.
                                    viewHolder.setText(R.id.text, baseList.get(position));
                                }
                            });

                            // 结算信息
                            if (jsonAct.getData().getIsett() != 0) {
                                llJz.setVisibility(View.VISIBLE);
                                List<String> list1 = new ArrayList<>();
                                list1.add("结账时间：" + jsonAct.getData().getSett().getSett_time());
                                list1.add("奖金比例：" + jsonAct.getData().getSett().getBonus_rate() + "%");
                                list1.add("结账销量：" + BigDecimalUtils.round(Double.parseDouble(jsonAct.getData().getSett().getSale_amount())) + "万");
                                list1.add("结账金额：" + BigDecimalUtils.round(Double.parseDouble(jsonAct.getData().getSett().getSett_amount())) + "元");
                                lvJz.setAdapter(new CommonAdapter<String>(YingXiaoActivity.this, R.layout.item_cus, list1) {
                                    @Override
                                    protected void convert(ViewHolder viewHolder, String item, int position) {
                                        viewHolder.setText(R.id.text, list1.get(position));
                                    }
                                });
                            } else {
                                llJz.setVisibility(View.GONE);
                            }

                            // 距离目标差额
                            tvDetail.setText("距离目标销售差：" +BigDecimalUtils.round(Double.parseDouble(jsonAct.getData().getBase().getGmoney()) * 10000 - (jsonAct.getData().getBmoney() - jsonAct.getData().getRmoney())));

                            // 有活动记录
                            if (jsonAct.getData().getLogs() != null && jsonAct.getData().getLogs().size() > 0) {
                                llBottom.setVisibility(View.VISIBLE);

                                llLayout.setVisibility(View.VISIBLE);
                                // The header shows only the first log entry; lvRecord below lists
                                // every entry, including this one.
                                CusActivity.DataBean.LogsBean logsBean = jsonAct.getData().getLogs().get(0);

                                // The type is compared as the strings "1", "2" and "3". Any other
                                // value leaves the header texts as they were, and a null type
                                // throws here.
                                if (logsBean.getType().equals("1")) {// 暂停
                                    tvCloseTime.setText("暂停时间：" + logsBean.getTime());
                                    tvOverTime.setText("操作活动暂停时间：" + logsBean.getExe_time());
                                    tvOverReason.setVisibility(View.VISIBLE);
                                    // The reason text is written only when the remark is non-null
                                    // and non-empty.
                                    if (logsBean.getRemark() != null && !"".equals(logsBean.getRemark())) {
                                        tvOverReason.setText("暂停原因：" + logsBean.getRemark());
                                    }
                                } else if (logsBean.getType().equals("2")) {// 开启
                                    tvCloseTime.setText("开启时间：" + logsBean.getTime());
                                    tvOverTime.setText("操作活动开启时间：" + logsBean.getExe_time());
                                    tvOverReason.setVisibility(View.GONE);
                                } else if (logsBean.getType().equals("3")) {// 关闭
                                    tvCloseTime.setText("关闭时间：" + logsBean.getTime());
                                    tvOverTime.setText("操作活动关闭时间：" + logsBean.getExe_time());
                                    tvOverReason.setVisibility(View.VISIBLE);
                                    if (logsBean.getRemark() != null && !"".equals(logsBean.getRemark())) {
                                        tvOverReason.setText("关闭原因：" + logsBean.getRemark());
                                    }
                                }

                                // 设置活动记录列表适配器
                                lvRecord.setAdapter(new CommonAdapter<CusActivity.DataBean.LogsBean>(YingXiaoActivity.this, R.layout.item_record, jsonAct.getData().getLogs()) {
                                    @Override
                                    protected void convert(ViewHolder viewHolder, CusActivity.DataBean.LogsBean item, int position) {
                                        // A switch on a null String throws NullPointerException; a
                                        // type other than "1", "2" or "3" sets nothing on the row
                                        // in this call.
                                        switch (item.getType()) {
                                            case "1":// 暂停
                                                viewHolder.setText(R.id.tv_text1, "暂停时间：" + item.getTime());
                                                viewHolder.setText(R.id.tv_text2, "操作活动暂停时间：" + item.getExe_time());
                                                viewHolder.setVisible(R.id.tv_text3, true);
                                                if (item.getRemark() != null && item.getRemark() != null) {
                                                    viewHolder.setText(R.id.tv_text3, "暂停原因：" + item.getRemark());
                                                }
                                                break;
                                            case "2":// 开启
                                                viewHolder.setText(R.id.tv_text1, "开启时间：" + item.getTime());
                                                viewHolder.setText(R.id.tv_text2, "操作活动开启时间：" + item.getExe_time());
                                                // Open entries carry no reason, so the third text is
                                                // hidden.
                                                viewHolder.setVisible(R.id.tv_text3, false);
                                                break;
                                            case "3":// 关闭
                                                viewHolder.setText(R.id.tv_text1, "关闭时间：" + item.getTime());
                                                viewHolder.setText(R.id.tv_text2, "操作活动关闭时间：" + item.getExe_time());
                                                viewHolder.setVisible(R.id.tv_text3, true);
                                                if (item.getRemark() != null && item.getRemark() != null) {
                                                    viewHolder.setText(R.id.tv_text3, "关闭原因：" + item.getRemark());
                                                }
                                                break;
                                        }
                                    }
                                });
                            } else {
                                llBottom.setVisibility(View.GONE);
                                llLayout.setVisibility(View.GONE);
                            }
                        } else {
                            ToastUtil.show(YingXiaoActivity.this, jsonAct.getMessage(), Toast.LENGTH_SHORT);
                        }
                    }
                    break;

                case 1:
                    // This branch depends on case 0 having succeeded first. Otherwise detail1 to
                    // detail3 are still null and their values are not set.
                    System.out.println("=======actChange======" + AES.decrypt(response.get()));
                    // The body is parsed with org.json, not Gson; a malformed body or a missing
                    // key throws JSONException, which is caught below, so nothing on screen
                    // changes.
                    JSONObject json = null;
                    try {
                        json = new JSONObject(AES.decrypt(response.get()));
                        if (json.getString("code").equals("OK")) {
                            if (json.getInt("status") == 200) {
                                // Both totals are read from the nested data object. For example,
                                // bmoney 8000 and rmoney 300 give rows of 7700, 8000 and 300 after
                                // round.
                                double bmoney = json.getJSONObject("data").getDouble("bmoney");
                                double rmoney = json.getJSONObject("data").getDouble("rmoney");

                                // The values are written into the objects the adapter already
                                // holds, so no new list or adapter is needed.
                                if (detail1 != null && detail2 != null && detail3 != null) {
                                    detail1.setValue(BigDecimalUtils.round(bmoney - rmoney));
                                    detail2.setValue(BigDecimalUtils.round(bmoney));
                                    detail3.setValue(BigDecimalUtils.round(rmoney));
                                }
                                // notifyDataSetChanged makes lvDetail redraw its rows with the new
                                // values.
                                if (adapter != null) adapter.notifyDataSetChanged();
                            } else {
                                // Unlike the record branch, a non-OK code here also passes the
                                // server message to ToastUtil.
                                ToastUtil.show(YingXiaoActivity.this, json.getString("message"), Toast.LENGTH_SHORT);
                            }
                        } else {
                            ToastUtil.show(YingXiaoActivity.this, json.getString("message"), Toast.LENGTH_SHORT);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
            // Only logs the failure; the user sees no message. A null exception message is
            // logged as "null".
            Log.e("=====" + TAG + "=====", String.valueOf(exception.getMessage()));
        }
    };
}
