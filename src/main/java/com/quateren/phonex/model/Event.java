/*
 * A Realm-stored event with plain fields, filled by the ten-argument constructor or the setters
 * and saved by the event form. One-off and repeating events use the end fields differently: one
 * keeps an absolute end, the other a span.
 */
package com.quateren.phonex.model;

import io.realm.RealmObject;

/**
 * An event as the app stores it. id and idReminder are the rows of the device's calendar provider;
 * repeat and alert are the codes of Constants.repeat and Constants.alert; duration is in seconds.
 */
public class Event extends RealmObject {
    private long id;
    private String name;
    /**
     * Milliseconds since the epoch, as returned by Date.getTime().
     */
    private long dateStart;
    /**
     * Absolute end in milliseconds when repeat is 0, and 0 for a repeating event, whose end is
     * rebuilt as dateStart plus duration.
     */
    private long dateEnd;
    /**
     * 0 means no repeat, and the value indexes Constants.repeat directly.
     * RealmController.getEventByDateStart also passes it to MethodUtils.isSameDay to match days.
     */
    private int repeat;
    private CalendarWork calendarWork;
    private long idReminder;
    /**
     * 0 means no alert, and a value v shows as Constants.alert[v - 1].
     */
    private int alert;
    private String note;
    /**
     * A 90-minute span is stored as 5400. It is read back only for repeating events.
     */
    private long duration;

    /**
     * Realm needs a public no-argument constructor to build managed instances.
     */
    public Event() {
    }

    public Event(long id, String name, long dateStart, long dateEnd, int repeat, CalendarWork calendarWork,
                 long idReminder, int alert, String note, long duration) {
        this.id = id;
        this.name = name;
        this.dateStart = dateStart;
        this.dateEnd = dateEnd;
        this.repeat = repeat;
        this.calendarWork = calendarWork;
        this.idReminder = idReminder;
        this.alert = alert;
        this.note = note;
        this.duration = duration;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDateStart() {
        return dateStart;
    }

    public void setDateStart(long dateStart) {
        this.dateStart = dateStart;
    }

    public long getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(long dateEnd) {
        this.dateEnd = dateEnd;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public CalendarWork getCalendarWork() {
        return calendarWork;
    }

    public void setCalendarWork(CalendarWork calendarWork) {
        this.calendarWork = calendarWork;
    }

    public long getIdReminder() {
        return idReminder;
    }

    public void setIdReminder(long idReminder) {
        this.idReminder = idReminder;
    }

    public int getAlert() {
        return alert;
    }

    public void setAlert(int alert) {
        this.alert = alert;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
