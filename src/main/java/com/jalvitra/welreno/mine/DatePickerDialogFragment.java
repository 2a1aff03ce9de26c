/*
 * Shows a date picker in a dialog, seeded from a date the caller sets, and hands the picked date
 * to one caller-supplied listener when the confirm button is pressed. The caller calls setCalendar
 * and setDateChangedListener before the view is built, because onCreateView calls init, which
 * reads the calendar only once. Cancel just closes the dialog. Confirm reads the date from the
 * picker widget, not from the stored fields, and then closes the dialog.
 */
package com.jalvitra.welreno.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.jalvitra.welreno.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.welreno.ydlcommon.BaseDialogFragment;

import java.util.Calendar;

/**
 * 自定义DatePickerDialogFragment
 */
public class DatePickerDialogFragment extends BaseDialogFragment implements
        DatePicker.OnDateChangedListener {
    /**
     * Checked at the top of each patchable method. When PatchProxy reports a replacement, the call
     * is dispatched there and the method body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    DatePicker dp_birthday;
    /**
     * Starts as the current date, so the picker opens on today unless setCalendar was called
     * first.
     */
    Calendar calendar = Calendar.getInstance();
    int year;
    int month;
    int day;
    DatePicker.OnDateChangedListener dateChangedListener;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The number and the parameter and return types identify this method to PatchProxy.
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 357, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 357, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            View view = inflater.inflate(R.layout.fragment_dialog_date_picker, container, false);
            dp_birthday = (DatePicker) view.findViewById(R.id.dp_birthday);
            view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
            // The listener gets the picker's own values at the moment of the click. If no listener
            // was set, the dialog just closes.
            view.findViewById(R.id.btn_sure).setOnClickListener(v -> {
                if (dateChangedListener != null)
                    dateChangedListener.onDateChanged(dp_birthday, dp_birthday.getYear(), dp_birthday.getMonth(),
                            dp_birthday.getDayOfMonth());
                dismiss();
            });
            init();
            return view;
        }
    }

    /**
     * The month is zero-based, as in Calendar and DatePicker. For example, setCalendar(1990, 0,
     * 15) opens the picker on 15 January 1990.
     */
    public void setCalendar(int year, int month, int day) {
        if (PatchProxy.isSupport(new Object[]{new Integer(year), new Integer(month), new Integer(day)}, this, changeQuickRedirect, false, 358, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(year), new Integer(month), new Integer(day)}, this, changeQuickRedirect, false, 358, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            this.year = year;
            this.month = month;
            this.day = day;
            calendar.set(year, month, day);
        }
    }

    public void setDateChangedListener(DatePicker.OnDateChangedListener dateChangedListener) {
        this.dateChangedListener = dateChangedListener;
    }

    /**
     * This needs dp_birthday to be assigned, so it runs only from onCreateView after the lookup.
     */
    void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 359, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 359, new Class[0], Void.TYPE);
        } else {
            // Passing this as the listener makes every scroll of the picker update the year, month
            // and day fields.
            dp_birthday.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH),
                    this);
        }
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
    }
}
