/*
 * Provides one day cell of the month calendar. It holds the CalendarDate it was built with and
 * inflates a layout containing the day number, a line view and an event marker. A month view can
 * then restyle the cell through its setters: text color, marker and line visibility, and an oval
 * background behind the number. None of the setters changes the stored date, which getDate returns
 * for later lookup.
 */
package com.quateren.phonex.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateren.phonex.R;
import com.quateren.phonex.model.CalendarDate;

/**
 * Day View.
 * A day cell of the month view: a TextView for the date (1,2,3...), a line view and an event marker.
 */

public class CalendarDayView extends LinearLayout {

    private CalendarDate mCalendarDate;
    private TextView mTextDay;
    private View mViewLine;
    private ImageView viewEvent;

    public CalendarDayView(Context context, CalendarDate calendarDate) {
        super(context);
        mCalendarDate = calendarDate;

        init();
    }

    private void init() {
        // The layout must be inflated into this view before the findViewById calls, or they would
        // find nothing.
        inflate(getContext(), R.layout.view_calendar_day, this);
        mViewLine = findViewById(R.id.viewLine);
        mTextDay = findViewById(R.id.view_calendar_day_text);
        viewEvent = findViewById(R.id.view_event);
        // Concatenating with an empty string turns the day into text. Passing the int directly
        // would make setText treat it as a string resource id.
        mTextDay.setText(mCalendarDate.getDay() + "");
    }

    public CalendarDate getDate() {
        return mCalendarDate;
    }

    /**
     * INVISIBLE hides the marker but keeps its space, so cells stay aligned whether or not they
     * have events.
     */
    public void setViewEventInvisible() {
        this.viewEvent.setVisibility(INVISIBLE);
    }

    public void setViewEventVisible() {
        this.viewEvent.setVisibility(VISIBLE);
    }

    public void setOtherDayInvisibleFrame() {
    }

    /**
     * Hiding the line and the text also uses INVISIBLE, so cells of other months keep their size
     * in the grid.
     */
    public void setOtherViewLineInvisible() {
        mViewLine.setVisibility(INVISIBLE);
    }

    public void setOtherMonthTextInvisible() {
        mTextDay.setVisibility(INVISIBLE);
    }

    /**
     * This month text color, black
     */
    public void setThisMonthTextColor() {
        mTextDay.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
    }

    /**
     * For other month text, color grey
     */
    public void setOtherMonthTextColor() {
        mTextDay.setTextColor(ContextCompat.getColor(getContext(), R.color.grey));
    }

    /**
     * For this day
     */
    public void setThisDayTextColor() {
        mTextDay.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    public void setTextDayClick() {
        mTextDay.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }
    public void setTextDayRed() {
        mTextDay.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
    }
    public void setTextDayNonClick() {
        mTextDay.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
    }

    /**
     * These set the number's background to a solid oval drawable, red, black or white, replacing
     * any earlier background.
     */
    public void setRedSolidOvalBackground() {
        mTextDay.setBackgroundResource(R.drawable.oval_red_solid);
    }
    public void setBlackSolidOvalBackground() {
        mTextDay.setBackgroundResource(R.drawable.oval_black_solid);
    }

    public void setWhiteSolidOvalBackground() {
        mTextDay.setBackgroundResource(R.drawable.oval_white_solid);
    }

}
