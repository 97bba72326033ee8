package com.quateren.phonex.interfaces;

import com.quateren.phonex.model.CalendarDate;
import com.quateren.phonex.model.CalendarMonth;

/**
 * Told by CustomCalendarView when a day is chosen and when another month is shown.
 */
public interface OnDateSelectedListener {
    void onDateSelected(CalendarDate date);

    /**
     * hasLastRow is true when the month's days reach the grid's sixth row.
     */
    void onViewPagerSelected(CalendarMonth calendarMonth, boolean hasLastRow);
}
