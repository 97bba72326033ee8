package com.quateren.phonex.common;

import com.quateren.phonex.R;

/**
 * Constants shared by the screens. A calendar's colour is an index into colorCalendarWork and
 * imgDot alike, which ColorItem.listColor() follows in the same order.
 */
public class Constants {
    public static final String[] colorCalendarWork = {"#F44336", "#FF9800", "#FFC107", "#4CAF50", "#2196F3", "#9C27B0", "#795548"};

    public static final int[] imgDot = {R.drawable.dot_red, R.drawable.dot_orange, R.drawable.dot_yellow,
            R.drawable.dot_green, R.drawable.dot_blue, R.drawable.dot_purple, R.drawable.dot_brown};

    /**
     * Labels for the alert codes 1 to 9: Constants.alert[code - 1]. Code 0 is no alert.
     */
    public static final String[] alert = {"At time of event", "5 minutes before", "15 minutes before",
            "30 minutes before", "1 hour before", "2 hours before", "1 day before", "2 days before", "1 week before"};

    /**
     * Labels for the repeat codes 0 to 4: Constants.repeat[code].
     */
    public static final String[] repeat = {"Never", "Every Day", "Every Week", "Every Month", "Every Year"};
}
