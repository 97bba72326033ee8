/*
 * Copies the day, month, year, epoch milliseconds and day of week out of a Calendar when
 * constructed. Later changes to that Calendar do not reach the stored values, since they are plain
 * fields with no setters.
 */
package com.quateren.phonex.model;

import java.util.Calendar;

/**
 * One day of the month view, taken from a Calendar. The month is zero-based, as Calendar.MONTH.
 */
public class CalendarDate {
    private int day;
    private int month;
    private int year;
    private long millis;
    private int dayOfWeek;

    public CalendarDate(Calendar calendar) {
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        millis = calendar.getTimeInMillis();
        // This follows Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday.
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
    }

    public int getDay() {
        return day;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public long getMillis() {
        return millis;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }
}
