/*
 * Wraps the default Realm in the lookups the screens use. with() lazily creates one shared
 * instance, and getInstance() returns null until with() has run once, so callers go through with()
 * first.
 */
package com.quateren.phonex.realm;

import android.app.Activity;

import com.quateren.phonex.model.CalendarDate;
import com.quateren.phonex.model.CalendarWork;
import com.quateren.phonex.model.Event;
import com.quateren.phonex.utils.MethodUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;

/**
 * The app's queries over the Realm store. with(Activity) makes the shared instance that
 * getInstance() hands out.
 */
public class RealmController {
    private static RealmController instance;

    public static RealmController with(Activity activity) {
        if (instance == null) {
            instance = new RealmController();
        }
        return instance;
    }

    public static RealmController getInstance() {
        return instance;
    }

    /**
     * Every query below opens its own handle through this call.
     */
    public Realm getRealm() {
        return Realm.getDefaultInstance();
    }

    public RealmResults<CalendarWork> getAllCalendarWork() {
        return getRealm().where(CalendarWork.class).findAll();
    }

    public RealmResults<Event> getEventByID(long id) {
        // An unknown id gives an empty result rather than null, and callers that take get(0) rely
        // on a match.
        return getRealm().where(Event.class).equalTo("id", id).findAll();
    }

    /**
     * The events that fall on the given day, repeats included.
     */
    public ArrayList<Event> getEventByDateStart(CalendarDate calendarDate) {
        ArrayList<Event> list = new ArrayList<>();
        // The day match depends on repeat through MethodUtils.isSameDay, so every stored event is
        // loaded and filtered here one by one.
        for (Event event : getRealm().where(Event.class).findAll()) {
            if (MethodUtils.isSameDay(calendarDate, event.getDateStart(), event.getRepeat())) {
                list.add(event);
            }
        }
        return list;
    }

    /**
     * The events whose name contains the text, ignoring case.
     */
    public ArrayList<Event> getEventByName(String name) {
        ArrayList<Event> list = new ArrayList<>();
        for (Event event : getRealm().where(Event.class).findAll()) {
            // Both sides are lowercased, so "Gym" matches "gym class", and an empty search text
            // matches every event.
            if (event.getName().toLowerCase().contains(name.toLowerCase())) {
                list.add(event);
            }
        }
        return list;
    }

    public void clearAllEvent() {
        Realm realm = getRealm();
        // Realm deletes only inside a write transaction. This removes every Event and leaves the
        // CalendarWork rows.
        realm.beginTransaction();
        realm.where(Event.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }
}
