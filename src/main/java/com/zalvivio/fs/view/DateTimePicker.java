/*
 * Inflates a date picker and a 24-hour time picker, both set to the current date and time. Either
 * picker's change callback calls notifyChanged, which reads both pickers and passes year, month,
 * day, hour and minute to the one registered listener. Changes with no listener set are dropped.
 * The starting values are set in the constructor, before any listener can be registered, so they
 * are not reported.
 */
package com.zalvivio.fs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.TimePicker;

import com.zalvivio.fs.R;

import java.util.Calendar;

/**
 * Date and time spinners side by side, starting at the current time; every change is reported
 * with the whole date and time (month 0-based, as in Calendar).
 */
public class DateTimePicker extends FrameLayout {
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private OnDateTimeChangedListener listener;

    public DateTimePicker(Context context) {
        this(context, null);
    }

    public DateTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_date_time_picker, this, true);
        datePicker = (DatePicker) findViewById(R.id.date_time_picker_date);
        timePicker = (TimePicker) findViewById(R.id.date_time_picker_time);
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH and DatePicker both count months from 0, so the value passes through
        // unchanged.
        datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        notifyChanged();
                    }
                });
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                notifyChanged();
            }
        });
    }

    public void setOnDateTimeChangedListener(OnDateTimeChangedListener listener) {
        this.listener = listener;
    }

    private void notifyChanged() {
        if (listener != null) {
            // Values are read from the pickers at call time, so a date change also carries the
            // current time. March 15 arrives as month 2, day 15.
            listener.onDateTimeChanged(this, datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        }
    }

    public interface OnDateTimeChangedListener {
        void onDateTimeChanged(DateTimePicker view, int year, int month, int day, int hour, int minute);
    }
}
