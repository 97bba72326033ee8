/*
 * Turns Calendar month and day-of-week numbers into names from the app's string resources, read
 * through App.getAppContext(). The application context must therefore exist before either method
 * is called. The two methods are independent lookups, and each gives an empty string for a value
 * it does not handle.
 */
package com.quateren.phonex.utils;

import com.quateren.phonex.R;
import com.quateren.phonex.app.App;

import java.util.Calendar;

public class DateUtils {

    /**
     * Takes a zero-based month, as in Calendar.MONTH, so 0 is January. Values outside 0 to 11 give
     * an empty string.
     */
    public static String monthToString(int month) {
        String monthStr;
        // Month numbers start at zero while day numbers start at 1. For example,
        // Calendar.get(Calendar.MONTH) for March is 2, which maps to R.string.march.
        switch (month) {
            case 0:
                // Each name is read from resources at call time, so it follows the app context's
                // current configuration rather than a cached value.
                monthStr = App.getAppContext().getString(R.string.january);
                break;
            case 1:
                monthStr = App.getAppContext().getString(R.string.february);
                break;
            case 2:
                monthStr = App.getAppContext().getString(R.string.march);
                break;
            case 3:
                monthStr = App.getAppContext().getString(R.string.april);
                break;
            case 4:
                monthStr = App.getAppContext().getString(R.string.may);
                break;
            case 5:
                monthStr = App.getAppContext().getString(R.string.june);
                break;
            case 6:
                monthStr = App.getAppContext().getString(R.string.july);
                break;
            case 7:
                monthStr = App.getAppContext().getString(R.string.august);
                break;
            case 8:
                monthStr = App.getAppContext().getString(R.string.september);
                break;
            case 9:
                monthStr = App.getAppContext().getString(R.string.october);
                break;
            case 10:
                monthStr = App.getAppContext().getString(R.string.november);
                break;
            case 11:
                monthStr = App.getAppContext().getString(R.string.december);
                break;
            default:
                monthStr = "";
        }
        return monthStr;
    }

    /**
     * Takes a Calendar.DAY_OF_WEEK value, from SUNDAY (1) to SATURDAY (7). Any other value gives
     * an empty string. Names come from the app's string resources.
     */
    public static String dayOfWeekToString(int dayOfWeek) {
        String day;
        // Cases use Calendar's day constants, which start at 1 with SUNDAY. A zero-based day index
        // from elsewhere would shift every name by one day and turn 0 into an empty string.
        switch (dayOfWeek) {
            case Calendar.SUNDAY:
                day = App.getAppContext().getString(R.string.sunday);
                break;
            case Calendar.MONDAY:
                day = App.getAppContext().getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                day = App.getAppContext().getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                day = App.getAppContext().getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                day = App.getAppContext().getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                day = App.getAppContext().getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                day = App.getAppContext().getString(R.string.saturday);
                break;
            default:
                day = "";
        }
        return day;
    }
}
