/*
 * Lets the user pick a start date and an end date and hands both back to the caller. Tapping
 * either date field opens a DatePickerDialog. Its callback pads month and day to two digits,
 * stores the text in sTime or eTime and shows it. Tapping the right-hand button puts both strings
 * into the result Intent with RESULT_OK and finishes, while cancel finishes without setting a
 * result. A date that was never picked is sent as null.
 */
package com.jalrevex.jingystore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jalrevex.jingystore.R;
import com.jalrevex.jingystore.base.BaseActivity;
import com.jalrevex.jingystore.widegt.wheelview.DatePickerDialog;

//选择时间
public class SelectTimeActivity extends BaseActivity {
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_right)
    TextView tvRight;
    @Bind(R.id.tv_stime)
    TextView tvStime;
    @Bind(R.id.tv_etime)
    TextView tvEtime;
    /**
     * Only the picker callback in selectDate writes these, and the tv_right branch of onClick
     * reads them.
     */
    private String sTime, eTime;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_time;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    protected void initDatas() {

    }

    @Override
    public void handlerMsg(Message msg) {

    }

    /**
     * One handler serves all four clickable views and tells them apart by id. tv_title is not in
     * the list.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_stime, R.id.tv_etime, R.id.tv_right})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_stime:
                selectDate(1);
                break;
            case R.id.tv_etime:
                selectDate(2);
                break;
            case R.id.tv_right:
                // The keys "sTime" and "eTime" are the ones the calling activity must read from
                // the result.
                Intent mIntent = new Intent();
                mIntent.putExtra("sTime", sTime);
                mIntent.putExtra("eTime", eTime);
                setResult(RESULT_OK, mIntent);
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * from picks the target: 1 writes the start date and 2 the end date. Any other value still
     * shows the dialog but stores nothing.
     */
    private void selectDate(final int from) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this);
        datePickerDialog.setDialogMode(1);
        datePickerDialog.show();
        datePickerDialog.setDatePickListener(new DatePickerDialog.OnDatePickListener() {
            @Override
            public void onClick(String date, String month, String day) {
                //月、日小于10时补0
                int newMonth = Integer.parseInt(month);
                int newDay = Integer.parseInt(day);
                // Example: month "3" and day "9" become "03" and "09", so the text ends in
                // "-03-09". Values of 10 and above keep the string exactly as passed.
                if (newMonth < 10) {
                    month = "0" + String.valueOf(newMonth);
                }
                if (newDay < 10) {
                    day = "0" + String.valueOf(newDay);
                }
                if (from == 1) {
                    sTime = date + "-" + month + "-" + day;
                    tvStime.setText(sTime);
                } else if (from == 2) {
                    eTime = date + "-" + month + "-" + day;
                    tvEtime.setText(eTime);
                }

            }
        });
    }
}
