package com.quateren.phonex.model;

import com.quateren.phonex.utils.DateUtils;

/**
 * A month of the month view. The month is zero-based, as Calendar.MONTH.
 */
public class CalendarMonth {
    private int month;
    private int year;

    public CalendarMonth(int month, int year) {
        this.month = month;
        this.year = year;
    }

    /**
     * The month's name and the year, for example "December 2026".
     */
    @Override
    public String toString() {
        return DateUtils.monthToString(month) + " " + year;
    }
}
