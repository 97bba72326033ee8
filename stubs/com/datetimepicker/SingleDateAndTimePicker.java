/*
 * Stand-in for the outside date and time picker com.datetimepicker.SingleDateAndTimePicker, which
 * no registry serves: a small working picker with the members the app calls. It holds one
 * instant to the minute and shows a column each for the day, the hour and the minute; the arrows
 * above and below a column move it, and each move tells the listener.
 */
package com.datetimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SingleDateAndTimePicker extends LinearLayout {
    private final Calendar calendar = Calendar.getInstance();
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.US);
    private final TextView tvDay, tvHour, tvMinute;
    private Listener listener;
    private int hoursStep = 1;
    private boolean displayHours = true;

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        tvDay = addColumn(Calendar.DAY_OF_MONTH, 2);
        tvHour = addColumn(Calendar.HOUR_OF_DAY, 1);
        tvMinute = addColumn(Calendar.MINUTE, 1);
        selectDate(Calendar.getInstance());
    }

    private TextView addColumn(int field, int weight) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER);
        TextView value = new TextView(getContext());
        value.setGravity(Gravity.CENTER);
        column.addView(arrow("\u25B2", field, 1));
        column.addView(value);
        column.addView(arrow("\u25BC", field, -1));
        addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
        return value;
    }

    private TextView arrow(String text, final int field, final int direction) {
        TextView arrow = new TextView(getContext());
        arrow.setText(text);
        arrow.setGravity(Gravity.CENTER);
        arrow.setPadding(0, 12, 0, 12);
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(field, field == Calendar.HOUR_OF_DAY ? direction * hoursStep : direction);
                show();
                if (listener != null) {
                    listener.onDateChanged(getDisplayed(), getDate());
                }
            }
        });
        return arrow;
    }

    private void show() {
        tvDay.setText(dayFormat.format(calendar.getTime()));
        tvHour.setText(String.format(Locale.US, "%02d", calendar.get(Calendar.HOUR_OF_DAY)));
        tvMinute.setText(String.format(Locale.US, "%02d", calendar.get(Calendar.MINUTE)));
        ((View) tvHour.getParent()).setVisibility(displayHours ? VISIBLE : GONE);
        ((View) tvMinute.getParent()).setVisibility(displayHours ? VISIBLE : GONE);
    }

    /**
     * Holds the given instant, to the minute. The listener is not told.
     */
    public void selectDate(Calendar date) {
        calendar.setTimeInMillis(date.getTimeInMillis());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        show();
    }

    public Date getDate() {
        return calendar.getTime();
    }

    /**
     * The day and, while hours are displayed, the time, for example "Thu, Dec 17, 2026 09:30".
     */
    public String getDisplayed() {
        String day = dayFormat.format(calendar.getTime());
        return displayHours ? day + " " + tvHour.getText() + ":" + tvMinute.getText() : day;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setHoursStep(int hoursStep) {
        this.hoursStep = hoursStep;
    }

    public void setDisplayHours(boolean displayHours) {
        this.displayHours = displayHours;
        show();
    }

    /**
     * The size of the shown values, in pixels.
     */
    public void setTextSize(int textSize) {
        tvDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        tvMinute.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public interface Listener {
        void onDateChanged(String displayed, Date date);
    }
}
