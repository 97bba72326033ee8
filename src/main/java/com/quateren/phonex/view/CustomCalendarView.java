/*
 * A ViewPager whose month pages MonthAdapter builds on demand, each page tagged with its month so
 * refreshDays can restyle its cells. Tapping a day or calling scrollToThisDay stores
 * mSelectedDate, restyles every live page and notifies the listener. Settling on a page reports
 * its month and whether a sixth row is needed. A Realm change listener, registered only while the
 * view is attached, restyles cells when stored events change. The listener hears of the first
 * month only through setOnDateSelectedListener, because the constructor's page move happens before
 * any listener exists.
 */
package com.quateren.phonex.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quateren.phonex.interfaces.OnDateSelectedListener;
import com.quateren.phonex.model.CalendarDate;
import com.quateren.phonex.model.CalendarMonth;
import com.quateren.phonex.realm.RealmController;
import com.quateren.phonex.utils.MethodUtils;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.Calendar;

/**
 * Month view: a pager of months, each page a grid of 6 rows of 7 CalendarDayView cells starting
 * on the Sunday on or before the 1st. Page THIS_MONTH is the current month.
 */
public class CustomCalendarView extends ViewPager {
    /**
     * 2400 pages give 100 years on each side of the current month, and the pager starts in the
     * middle so the user can swipe both ways.
     */
    private static final int MONTHS = 2400;
    private static final int THIS_MONTH = MONTHS / 2;

    private OnDateSelectedListener mListener;
    private CalendarDate mSelectedDate;

    public CustomCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new MonthAdapter());
        // This runs before the page-change listener is added, so no onPageSelected fires for the
        // starting page.
        setCurrentItem(THIS_MONTH);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showMonth(position);
            }
        });
    }

    /**
     * While the view is attached, days gain or lose their event marker as events are stored or
     * deleted.
     */
    private final RealmChangeListener<Realm> storeListener = new RealmChangeListener<Realm>() {
        @Override
        public void onChange(Realm realm) {
            refreshDays();
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is removed in onDetachedFromWindow so that store changes stop touching this
        // view once it leaves the window.
        Realm.getDefaultInstance().addChangeListener(storeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Realm.getDefaultInstance().removeChangeListener(storeListener);
    }

    /**
     * Keeps the listener, shows this month and chooses today.
     */
    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        mListener = listener;
        scrollToThisDay();
    }

    public void scrollToThisDay() {
        // When the pager already shows this month, setCurrentItem would report no page change, so
        // showMonth is called directly to still tell the listener the month.
        if (getCurrentItem() == THIS_MONTH) {
            showMonth(THIS_MONTH);
        } else {
            setCurrentItem(THIS_MONTH);
        }
        selectDate(new CalendarDate(MethodUtils.getDatePart(System.currentTimeMillis())));
    }

    private void selectDate(CalendarDate date) {
        mSelectedDate = date;
        // Every live page is restyled, so the previously chosen cell loses its highlight as the
        // new one gains it.
        refreshDays();
        if (mListener != null) {
            mListener.onDateSelected(date);
        }
    }

    /**
     * The first day of the month that page position shows.
     */
    private static Calendar firstDayOf(int position) {
        Calendar calendar = MethodUtils.getDatePart(System.currentTimeMillis());
        // Setting day 1 before adding months keeps the result on the 1st of the target month
        // whatever today's day is. For example, position 1201 gives the 1st of next month and 1199
        // the 1st of last month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, position - THIS_MONTH);
        return calendar;
    }

    private void showMonth(int position) {
        Calendar first = firstDayOf(position);
        // Leading cells before the 1st plus the month's length; more than 35 means days of this
        // month reach the sixth row. For a 31-day month starting on Friday (6): 5 + 31 = 36 gives
        // six rows. For a 28-day February starting on Sunday: 0 + 28 = 28 does not.
        boolean hasLastRow = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY
                + first.getActualMaximum(Calendar.DAY_OF_MONTH) > 35;
        if (mListener != null) {
            mListener.onViewPagerSelected(new CalendarMonth(first.get(Calendar.MONTH), first.get(Calendar.YEAR)), hasLastRow);
        }
    }

    /**
     * Sets every shown day's look: chosen, today, this month's or another month's, with or without
     * the event marker.
     */
    private void refreshDays() {
        // Only pages the pager currently holds as children are touched. Pages built later get
        // current state in instantiateItem.
        for (int p = 0; p < getChildCount(); p++) {
            ViewGroup page = (ViewGroup) getChildAt(p);
            // The tag set in instantiateItem holds the month alone. That is enough, because a
            // 42-day grid never shows the same month of two different years.
            int month = (Integer) page.getTag();
            for (int r = 0; r < page.getChildCount(); r++) {
                ViewGroup row = (ViewGroup) page.getChildAt(r);
                for (int c = 0; c < row.getChildCount(); c++) {
                    refreshDay((CalendarDayView) row.getChildAt(c), month);
                }
            }
        }
    }

    private void refreshDay(CalendarDayView dayView, int month) {
        CalendarDate date = dayView.getDate();
        // Days spilling over from neighbouring months are blanked, and instantiateItem gives them
        // no click listener, so they cannot be chosen.
        if (date.getMonth() != month) {
            dayView.setOtherMonthTextInvisible();
            dayView.setOtherViewLineInvisible();
            dayView.setViewEventInvisible();
            return;
        }
        boolean today = MethodUtils.isSameDay(date, System.currentTimeMillis(), 0);
        boolean chosen = mSelectedDate != null && MethodUtils.isSameDay(date, mSelectedDate.getMillis(), 0);
        // Chosen and today gives red; chosen only gives black; otherwise the background is white,
        // with red text marking today.
        if (chosen && today) {
            dayView.setRedSolidOvalBackground();
            dayView.setThisDayTextColor();
        } else if (chosen) {
            dayView.setBlackSolidOvalBackground();
            dayView.setTextDayClick();
        } else {
            dayView.setWhiteSolidOvalBackground();
            if (today) {
                dayView.setTextDayRed();
            } else {
                dayView.setTextDayNonClick();
            }
        }
        // One store query runs per cell, so a page costs up to 42 queries on each refresh.
        if (RealmController.getInstance().getEventByDateStart(date).size() > 0) {
            dayView.setViewEventVisible();
        } else {
            dayView.setViewEventInvisible();
        }
    }

    private class MonthAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return MONTHS;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the LinearLayout itself, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Calendar first = firstDayOf(position);
            int month = first.get(Calendar.MONTH);
            Calendar day = (Calendar) first.clone();
            // Steps back to the Sunday on or before the 1st. If the 1st is a Wednesday (4), this
            // adds 1 - 4 = -3 days.
            day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - first.get(Calendar.DAY_OF_WEEK));
            LinearLayout page = new LinearLayout(getContext());
            page.setOrientation(LinearLayout.VERTICAL);
            page.setTag(month);
            for (int r = 0; r < 6; r++) {
                LinearLayout row = new LinearLayout(getContext());
                for (int c = 0; c < 7; c++) {
                    final CalendarDayView dayView = new CalendarDayView(getContext(), new CalendarDate(day));
                    // Only this month's days get a click listener, matching the blanking in
                    // refreshDay.
                    if (dayView.getDate().getMonth() == month) {
                        dayView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                selectDate(dayView.getDate());
                            }
                        });
                    }
                    // Each cell is styled as it is created, so a page built after the selection
                    // changed already shows the choice and event markers.
                    refreshDay(dayView, month);
                    // Weight 1 with zero width gives the seven cells equal widths; the rows below
                    // share the page's height the same way.
                    row.addView(dayView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                    day.add(Calendar.DAY_OF_MONTH, 1);
                }
                page.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
