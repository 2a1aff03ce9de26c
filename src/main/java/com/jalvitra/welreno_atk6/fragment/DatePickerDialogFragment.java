/*
 * Shows a DatePicker in a dialog, starting from a date the caller stores with setCalendar.
 * Confirming dismisses the dialog and passes the picker's current date to the registered listener.
 * Cancelling only dismisses it. While the user scrolls, onDateChanged copies each change into the
 * year, month and day fields.
 */
package com.jalvitra.welreno_atk6.fragment;

import android.view.View;
import android.widget.DatePicker;

import com.chengxuanzhang.lib.base.BaseDialogFragment;
import com.jalvitra.welreno_atk6.R;

import java.util.Calendar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_dialog_date_picker)
public class DatePickerDialogFragment extends BaseDialogFragment implements DatePicker.OnDateChangedListener {

    Calendar calendar = Calendar.getInstance();
    int year;
    int month;
    int day;
    DatePicker.OnDateChangedListener dateChangedListener;

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setCalendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
        // The month is zero-based, as in Calendar, so 0 is January. Call this before the views are
        // bound, because init reads the calendar only once.
        calendar.set(year, month, day);
    }

    public void setDateChangedListener(DatePicker.OnDateChangedListener dateChangedListener) {
        this.dateChangedListener = dateChangedListener;
    }

    @ViewById DatePicker dp_birthday;

    @AfterViews
    void init(){
        // Registers this fragment as the picker's change listener, so each edit updates the year,
        // month and day fields.
        dp_birthday.init(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH),this);
    }

    @Click({R.id.btn_sure,R.id.btn_cancle})
    void onBtnClick(View v){
        // Both buttons dismiss the dialog. Only the confirm button then forwards the date.
        dismiss();
        switch (v.getId()){
            case R.id.btn_sure:
                if(dateChangedListener!=null){
                    // The reported date is read from the picker itself, not from the stored year,
                    // month and day fields.
                    dateChangedListener.onDateChanged(dp_birthday,dp_birthday.getYear(),dp_birthday.getMonth(),dp_birthday.getDayOfMonth());
                }
                break;
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
    }
}
