/*
 * Builds a dialog of three NumberPicker wheels for year, month and day. The constructor sets the
 * year and month ranges first, then calls updateDayRange so the day wheel's maximum fits the month
 * shown. One shared listener on the year and month wheels runs updateDayRange again whenever
 * either turns. The yes button reads the three wheel values at the moment of the press and passes
 * them to the listener given to setDatePickListener; the no button only dismisses.
 */
package com.jalrevex.jingystore.widegt.wheelview;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;

import com.jalrevex.jingystore.R;

import java.util.Calendar;

/**
 * 年、月、日滚轮选择框，打开时停在今天；点确定后把所选年月日（不补零，例如 "2020"、"3"、"7"）交给
 * OnDatePickListener 并关闭
 */
public class DatePickerDialog extends Dialog {
    /**
     * Mode 1: year, month and day columns. Any other mode hides the day column.
     */
    private static final int MODE_YEAR_MONTH_DAY = 1;

    private NumberPicker npYear;
    private NumberPicker npMonth;
    private NumberPicker npDay;
    private OnDatePickListener onDatePickListener;

    public DatePickerDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.date_picker_dialog);
        npYear = (NumberPicker) findViewById(R.id.np_year);
        npMonth = (NumberPicker) findViewById(R.id.np_month);
        npDay = (NumberPicker) findViewById(R.id.np_day);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        npYear.setMinValue(1900);
        // If the current year is Y, the wheel spans 1900 to Y+10.
        npYear.setMaxValue(year + 10);
        npYear.setValue(year);
        // With wrapping off, scrolling stops at 1900 or at the last year instead of jumping to the
        // other end.
        npYear.setWrapSelectorWheel(false);
        npMonth.setMinValue(1);
        npMonth.setMaxValue(12);
        // Calendar.MONTH is zero-based, so one is added to show January as 1.
        npMonth.setValue(calendar.get(Calendar.MONTH) + 1);
        npDay.setMinValue(1);
        // Sets the day maximum from the year and month just set, before today's day is applied, so
        // that value falls inside the range.
        updateDayRange();
        npDay.setValue(calendar.get(Calendar.DAY_OF_MONTH));

        // The last day follows the chosen month and year (28/29/30/31).
        NumberPicker.OnValueChangeListener rangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        // Only year and month change the number of days in a month, so the day wheel needs no
        // listener of its own.
        npYear.setOnValueChangedListener(rangeListener);
        npMonth.setOnValueChangedListener(rangeListener);

        ((Button) findViewById(R.id.no)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ((Button) findViewById(R.id.yes)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The day is read as it stands; if a year or month change lowered the maximum,
                // NumberPicker has already lowered the day with it, e.g. 31 becomes 30 on moving
                // to month 4.
                onDatePickListener.onClick(String.valueOf(npYear.getValue()),
                        String.valueOf(npMonth.getValue()), String.valueOf(npDay.getValue()));
                dismiss();
            }
        });
    }

    /**
     * Sets day 1 of the chosen month on a cleared Calendar and asks for its actual maximum day of
     * month: month 2 gives 29 in a leap year and 28 otherwise.
     */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields, so only the year, the month and day 1 count.
        calendar.clear();
        // The month wheel is 1-based and Calendar is 0-based, hence the minus one.
        calendar.set(npYear.getValue(), npMonth.getValue() - 1, 1);
        npDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setDialogMode(int mode) {
        // With any mode other than 1 the day wheel is only hidden, so its value is still sent when
        // yes is pressed.
        npDay.setVisibility(mode == MODE_YEAR_MONTH_DAY ? View.VISIBLE : View.GONE);
    }

    /**
     * May be set after show(); it is read when 确定 is pressed.
     */
    public void setDatePickListener(OnDatePickListener onDatePickListener) {
        this.onDatePickListener = onDatePickListener;
    }

    public interface OnDatePickListener {
        void onClick(String year, String month, String day);
    }
}
