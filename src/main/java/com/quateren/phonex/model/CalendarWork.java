/*
 * Holds a calendar's id, name and colour index as plain fields behind the realmGet$ and realmSet$
 * accessors of CalendarWorkRealmProxyInterface. The public getters and setters go through those
 * accessors instead of touching the fields. Realm needs the empty constructor to create instances,
 * and the three-argument one sets every field.
 */
package com.quateren.phonex.model;

import io.realm.CalendarWorkRealmProxyInterface;
import io.realm.RealmObject;

/**
 * A calendar that events belong to. color is an index into Constants.colorCalendarWork and
 * Constants.imgDot.
 */
public class CalendarWork extends RealmObject implements CalendarWorkRealmProxyInterface {
    private long id;
    private String name;
    private int color;

    public CalendarWork() {
    }

    /**
     * There is no public setId, so the id changes only through this constructor or realmSet$id.
     */
    public CalendarWork(long id, String name, int color) {
        realmSet$id(id);
        realmSet$name(name);
        realmSet$color(color);
    }

    public long getId() {
        return realmGet$id();
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    /**
     * The value is not range-checked here. The adapters use it as an index into the Constants
     * colour and dot arrays, so it must stay within 0 to 6.
     */
    public int getColor() {
        return realmGet$color();
    }

    public void setColor(int color) {
        realmSet$color(color);
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(long value) {
        id = value;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public void realmSet$name(String value) {
        name = value;
    }

    @Override
    public int realmGet$color() {
        return color;
    }

    @Override
    public void realmSet$color(int value) {
        color = value;
    }
}
