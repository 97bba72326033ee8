package com.quateren.phonex.model;

import com.quateren.phonex.common.Constants;

import java.util.ArrayList;

/**
 * A colour a calendar can take: its name and its colour string.
 */
public class ColorItem {
    private static final String[] NAMES = {"Red", "Orange", "Yellow", "Green", "Blue", "Purple", "Brown"};

    private String name;
    private String color;

    public ColorItem(String name, String color) {
        this.name = name;
        this.color = color;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    /**
     * The colours in the order of Constants.colorCalendarWork and Constants.imgDot, so a row's
     * position is the colour index that a CalendarWork keeps.
     */
    public static ArrayList<ColorItem> listColor() {
        ArrayList<ColorItem> list = new ArrayList<>();
        for (int i = 0; i < Constants.colorCalendarWork.length; i++) {
            list.add(new ColorItem(NAMES[i], Constants.colorCalendarWork[i]));
        }
        return list;
    }
}
