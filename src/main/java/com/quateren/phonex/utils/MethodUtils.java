/*
 * Static helpers for small UI chores and for moving events between the app and the device calendar
 * provider. addEvent, updateEvent and deleteEvent push an Event into CalendarContract rows. They
 * encode repeat codes 1 to 4 as an RRULE frequency, alert codes 1 to 9 as reminder minutes and the
 * CalendarWork color index as EVENT_COLOR. getEventCalendar runs the reverse path: after
 * clearAllEvent it reads the provider's events, decodes the same codes and copies each row into
 * Realm as a new Event. isSameDay with checkRepeat decides whether an event, plain or repeating,
 * falls on a given CalendarDate, and daysBetween counts local calendar days through getDatePart.
 */
package com.quateren.phonex.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.quateren.phonex.common.Constants;
import com.quateren.phonex.model.CalendarDate;
import com.quateren.phonex.model.CalendarWork;
import com.quateren.phonex.model.Event;
import com.quateren.phonex.realm.RealmController;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.TimeZone;

public class MethodUtils {
    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void hideKeyboard(Activity activity) {
        // Only the focused view supplies a window token; with no focus there is nothing to hide
        // and the method does nothing.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Counts local calendar days from startDate to endDate by stepping a midnight-truncated start
     * forward one day at a time. For example, 23:00 on the 1st to 01:00 on the 3rd gives 2. The
     * result is 0 when endDate's day is not after startDate's. Adding DAY_OF_MONTH rather than
     * dividing milliseconds counts a 23 or 25 hour daylight-saving day as one day. The loop runs
     * once per day, so its cost grows with the span.
     */
    public static long daysBetween(long startDate, long endDate) {
        Calendar sDate = getDatePart(startDate);
        Calendar eDate = getDatePart(endDate);

        long daysBetween = 0;
        while (sDate.before(eDate)) {
            sDate.add(Calendar.DAY_OF_MONTH, 1);
            daysBetween++;
        }
        return daysBetween;
    }

    /**
     * Returns a new Calendar in the default time zone, set to local midnight of the day holding
     * date, so any two instants on the same local day give equal results.
     */
    public static Calendar getDatePart(long date) {
        Calendar cal = Calendar.getInstance();       // get calendar instance
        cal.setTimeInMillis(date);

        cal.set(Calendar.HOUR_OF_DAY, 0);            // set hour to midnight
        cal.set(Calendar.MINUTE, 0);                 // set minute in hour
        cal.set(Calendar.SECOND, 0);                 // set second in minute
        cal.set(Calendar.MILLISECOND, 0);            // set millisecond in second

        return cal;                                  // return the date part
    }

    /**
     * The gap between the root view's bottom and the bottom of the visible window frame is taken
     * as a keyboard when it exceeds 100 dp. At density 2.0 the threshold is 200 px, so a 600 px
     * gap returns true and a 150 px gap returns false.
     */
    public static boolean keyboardShown(View rootView) {
        final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 100;

        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        // Compare against the threshold converted from dp to pixels.
        return heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * dm.density;
    }

    /**
     * Matches when the CalendarDate has the same day, month and year as dateStart in the default
     * time zone, or when checkRepeat finds a later occurrence on it. CalendarDate months are
     * compared directly with Calendar.MONTH, which counts January as 0.
     */
    public static boolean isSameDay(CalendarDate calendarDate, long dateStart, int repeat) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateStart);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        boolean checkRepeat = checkRepeat(calendarDate, dateStart, repeat);
        return (calendarDate.getDay() == day && calendarDate.getMonth() == month && calendarDate.getYear() == year) || checkRepeat;
    }

    /**
     * Repeat codes: 0 never matches, 1 matches any date from dateStart on, 2 the same weekday, 3
     * the same day of month and 4 the same day and month, each only after dateStart. Codes outside
     * 0 to 4 return false. A monthly event on the 31st matches only in months that have a 31st.
     */
    private static boolean checkRepeat(CalendarDate calendarDate, long dateStart, int repeat) {
        boolean check = false;
        Calendar calendarDateStart = Calendar.getInstance();
        calendarDateStart.setTimeInMillis(dateStart);
        long dateMillis = calendarDate.getMillis();
        int dayOfWeek = calendarDate.getDayOfWeek();
        // getDayOfWeek is compared with Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7.
        int dayOfWeekDateStart = calendarDateStart.get(Calendar.DAY_OF_WEEK);
        if (repeat == 0) {       // never

        } else if (repeat == 1) {        // daily
            // Daily uses >= while the other rules use >. The start day itself is matched by
            // isSameDay in every case.
            if (dateMillis >= dateStart) {
                check = true;
            }
        } else if (repeat == 2) {       // weekly
            if (dayOfWeek == dayOfWeekDateStart && dateMillis > dateStart) {
                check = true;
            }
        } else if (repeat == 3) {      // monthly
            int day = calendarDateStart.get(Calendar.DAY_OF_MONTH);
            if (calendarDate.getDay() == day && dateMillis > dateStart) {
                check = true;
            }
        } else if (repeat == 4) {       // yearly
            int day = calendarDateStart.get(Calendar.DAY_OF_MONTH);
            int month = calendarDateStart.get(Calendar.MONTH);
            if (calendarDate.getDay() == day && calendarDate.getMonth() == month && dateMillis > dateStart) {
                check = true;
            }
        }
        return check;
    }


    public static boolean isPermission(Context context) {
        // True only when both calendar read and write permissions are granted.
        return (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Inserts one event and, when the alert code is non-zero, one reminder row for it. Returns
     * {eventId, reminderId}; the second slot stays 0 without an alert. Needs calendar write
     * permission, which isPermission checks.
     */
    public static long[] addEvent(Context context, Event event) {

        long[] ids = new long[2];

        TimeZone timeZone = TimeZone.getDefault();
        long calID = 3;
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calID);
        values.put(CalendarContract.Events.TITLE, event.getName());
        values.put(CalendarContract.Events.DTSTART, event.getDateStart());
        // A single event stores DTEND. A repeating one stores DURATION instead, which the provider
        // applies to every occurrence.
        if (event.getRepeat() == 0) {
            values.put(CalendarContract.Events.DTEND, event.getDateEnd());
        } else {
            // getDuration is in milliseconds and is written as whole seconds. For example, 5400000
            // gives "P5400S", which getEventCalendar reads back as 5400 seconds.
            values.put(CalendarContract.Events.DURATION, "P" + event.getDuration() / 1000L + "S");
        }
        // Repeat codes 1 to 4 map to DAILY, WEEKLY, MONTHLY and YEARLY; 0 or any other value
        // writes no RRULE, and getEventCalendar reads such a row back as repeat 0.
        switch (event.getRepeat()) {
            case 1:
                values.put(CalendarContract.Events.RRULE, "FREQ=DAILY");
                break;
            case 2:
                values.put(CalendarContract.Events.RRULE, "FREQ=WEEKLY");
                break;
            case 3:
                values.put(CalendarContract.Events.RRULE, "FREQ=MONTHLY");
                break;
            case 4:
                values.put(CalendarContract.Events.RRULE, "FREQ=YEARLY");
                break;
        }

        // HAS_ALARM matches whether a reminder row is inserted below; getEventCalendar looks up
        // reminders only for rows where it is non-zero.
        int alert = event.getAlert();
        if (alert == 0) {
            values.put(CalendarContract.Events.HAS_ALARM, 0);
        } else {
            values.put(CalendarContract.Events.HAS_ALARM, 1);
        }
        values.put(CalendarContract.Events.DESCRIPTION, event.getNote());
        values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
        // The color index selects an entry of Constants.colorCalendarWork. getEventCalendar maps
        // colors back to a CalendarWork by comparing against entries 4 and 5.
        values.put(CalendarContract.Events.EVENT_COLOR, Color.parseColor(Constants.colorCalendarWork[event.getCalendarWork().getColor()]));
        Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
        // The new event ID is the last path segment of the returned URI, so ".../events/42" gives
        // 42. It is needed as the reminder's EVENT_ID.
        long eventID = Long.parseLong(uri.getLastPathSegment());
        ids[0] = eventID;
        if (alert != 0) {
            ContentValues reminders = new ContentValues();
            reminders.put(CalendarContract.Reminders.EVENT_ID, eventID);
            reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // Alert codes 1 to 9 map to 0, 5, 15, 30, 60, 120, 1440 (one day), 2880 (two days) and
            // 10080 (one week) minutes before the start, and getEventCalendar inverts this table.
            // A code above 9 leaves MINUTES unset.
            switch (alert) {
                case 1:
                    reminders.put(CalendarContract.Reminders.MINUTES, 0);
                    break;
                case 2:
                    reminders.put(CalendarContract.Reminders.MINUTES, 5);
                    break;
                case 3:
                    reminders.put(CalendarContract.Reminders.MINUTES, 15);
                    break;
                case 4:
                    reminders.put(CalendarContract.Reminders.MINUTES, 30);
                    break;
                case 5:
                    reminders.put(CalendarContract.Reminders.MINUTES, 60);
                    break;
                case 6:
                    reminders.put(CalendarContract.Reminders.MINUTES, 120);
                    break;
                case 7:
                    reminders.put(CalendarContract.Reminders.MINUTES, 1440);
                    break;
                case 8:
                    reminders.put(CalendarContract.Reminders.MINUTES, 2880);
                    break;
                case 9:
                    reminders.put(CalendarContract.Reminders.MINUTES, 10080);
                    break;
            }
            // As with the event, the reminder's ID comes from the last segment of the returned URI
            // and goes into ids[1].
            Uri uri2 = cr.insert(CalendarContract.Reminders.CONTENT_URI, reminders);
            long id = Long.parseLong(uri2.getLastPathSegment());
            ids[1] = id;
        }
        return ids;
    }

    /**
     * Rewrites the fields of the existing row event.getId() and returns that same ID. RRULE is not
     * written, so the stored recurrence rule is left as it was. With an alert and no reminder row
     * yet, the row is inserted and its ID set on the event.
     */
    public static long updateEvent(Context context, Event event) {
        TimeZone timeZone = TimeZone.getDefault();
        long calID = 3;
        ContentResolver cr = context.getContentResolver();
        ContentValues values = new ContentValues();
        // Fields are built exactly as in addEvent, so a change to the title, times, note, alert
        // flag or color reaches the provider row here.
        values.put(CalendarContract.Events.CALENDAR_ID, calID);
        values.put(CalendarContract.Events.TITLE, event.getName());
        values.put(CalendarContract.Events.DTSTART, event.getDateStart());
        if (event.getRepeat() == 0) {
            values.put(CalendarContract.Events.DTEND, event.getDateEnd());
        } else {
            values.put(CalendarContract.Events.DURATION, "P" + event.getDuration() / 1000L + "S");
        }
        int alert = event.getAlert();
        if (alert == 0) {
            values.put(CalendarContract.Events.HAS_ALARM, 0);
        } else {
            values.put(CalendarContract.Events.HAS_ALARM, 1);
        }
        values.put(CalendarContract.Events.DESCRIPTION, event.getNote());
        values.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone.getID());
        values.put(CalendarContract.Events.EVENT_COLOR, Color.parseColor(Constants.colorCalendarWork[event.getCalendarWork().getColor()]));
        // The row is addressed by appending event.getId() to the events URI, so only that one row
        // is updated, and the count returned by update is not checked.
        Uri uri = Uri.parse("content://com.android.calendar/events/" + event.getId());
        cr.update(uri, values, null, null);

        if (alert != 0) {
            ContentValues reminders = new ContentValues();
            reminders.put(CalendarContract.Reminders.EVENT_ID, event.getId());
            reminders.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            switch (alert) {
                case 1:
                    reminders.put(CalendarContract.Reminders.MINUTES, 0);
                    break;
                case 2:
                    reminders.put(CalendarContract.Reminders.MINUTES, 5);
                    break;
                case 3:
                    reminders.put(CalendarContract.Reminders.MINUTES, 15);
                    break;
                case 4:
                    reminders.put(CalendarContract.Reminders.MINUTES, 30);
                    break;
                case 5:
                    reminders.put(CalendarContract.Reminders.MINUTES, 60);
                    break;
                case 6:
                    reminders.put(CalendarContract.Reminders.MINUTES, 120);
                    break;
                case 7:
                    reminders.put(CalendarContract.Reminders.MINUTES, 1440);
                    break;
                case 8:
                    reminders.put(CalendarContract.Reminders.MINUTES, 2880);
                    break;
                case 9:
                    reminders.put(CalendarContract.Reminders.MINUTES, 10080);
                    break;
            }
            // Built from the reminder ID held on the event, which addEvent's caller or
            // getEventCalendar supplies, and which is 0 when no reminder was found.
            Uri updateUri = ContentUris.withAppendedId(CalendarContract.Reminders.CONTENT_URI, event.getIdReminder());
            // An event saved without an alert has no reminder row to update: one is inserted and
            // its id kept in the event.
            if (cr.update(updateUri, reminders, null, null) == 0) {
                Uri uri2 = cr.insert(CalendarContract.Reminders.CONTENT_URI, reminders);
                event.setIdReminder(Long.parseLong(uri2.getLastPathSegment()));
            }
        }
        return event.getId();
    }

    /**
     * Removes the provider row for event.getId(); Realm is not touched here.
     */
    public static void deleteEvent(Context context, Event event) {
        ContentResolver cr = context.getContentResolver();
        Uri eventUri = Uri.parse("content://com.android.calendar/events/" + event.getId());
        cr.delete(eventUri, null, null);
    }

    /**
     * Rebuilds the Realm event list from the device calendar and needs calendar read permission.
     * listWork is indexed directly, so at least one CalendarWork must exist, and two when a row
     * carries the color of entry 5.
     */
    public static void getEventCalendar(Context context, Realm realm) {
        RealmController.getInstance().clearAllEvent();
        RealmResults<CalendarWork> listWork = RealmController.getInstance().getAllCalendarWork();
        Uri uri = Uri.parse("content://com.android.calendar/events");
        // The column order fixes the indexes read below: 0 _ID, 1 TITLE, 2 DTSTART, 3 DTEND, 4
        // RRULE, 5 EVENT_COLOR, 6 DESCRIPTION, 7 HAS_ALARM, 8 DURATION.
        String[] projection = new String[]{CalendarContract.Events._ID, CalendarContract.Events.TITLE,
                CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND,
                CalendarContract.Events.RRULE, CalendarContract.Events.EVENT_COLOR,
                CalendarContract.Events.DESCRIPTION, CalendarContract.Events.HAS_ALARM,
                CalendarContract.Events.DURATION};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        // On an empty result isAfterLast is already true, so the loop body runs zero times.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Each row starts with no reminder and no duration of its own.
            long idR = 0, duration = 0;
            if (cursor.getString(8) != null) {
                String d = cursor.getString(8);
                // An RFC 5545 duration: "P5400S" as addEvent writes it, or "PT1H30M", "P2D", "P1W"
                // from other calendars. Each number counts the seconds of the unit letter after it.
                long[] seconds = {1, 60, 3600, 24 * 3600, 7 * 24 * 3600};
                long number = 0;
                // Digits accumulate into number and each unit letter flushes it; P and T are
                // skipped. Trace of "PT1H30M": 1 then H adds 3600, 30 then M adds 1800, giving
                // 5400. "P2D" gives 172800.
                for (char c : d.toCharArray()) {
                    int unit = "SMHDW".indexOf(c);
                    if (Character.isDigit(c)) {
                        number = number * 10 + (c - '0');
                    } else if (unit >= 0) {
                        duration += number * seconds[unit];
                        number = 0;
                    }
                }
            }
            int id = cursor.getInt(0);
            String title = cursor.getString(1);
            long start = cursor.getLong(2);
            long end = cursor.getLong(3);
            int color = cursor.getInt(5);
            CalendarWork calendarWork;
            // EVENT_COLOR is matched against entries 4 and 5 of Constants.colorCalendarWork to
            // pick the first or second CalendarWork; any other color falls back to the first.
            if (color == Color.parseColor(Constants.colorCalendarWork[4])) {
                calendarWork = listWork.get(0);
            } else if (color == Color.parseColor(Constants.colorCalendarWork[5])) {
                calendarWork = listWork.get(1);
            } else {
                calendarWork = listWork.get(0);
            }
            String note = cursor.getString(6);
            int repeat = 0, alert = 0;
            // The frequency is found by substring, with DAILY checked first. An RRULE with none of
            // the four words, such as FREQ=HOURLY, keeps repeat 0.
            String rrule = cursor.getString(4);
            if (rrule == null) {
                repeat = 0;
            } else if (rrule.contains("DAILY")) {
                repeat = 1;
            } else if (rrule.contains("WEEKLY")) {
                repeat = 2;
            } else if (rrule.contains("MONTHLY")) {
                repeat = 3;
            } else if (rrule.contains("YEARLY")) {
                repeat = 4;
            }
            int hasAlarm = cursor.getInt(7);
            if (hasAlarm == 0) {
                alert = 0;
            } else {
                Uri uri2 = Uri.parse("content://com.android.calendar/reminders");
                // Reminders are looked up by event_id. With several rows, the last one read sets
                // idR, and a minutes value outside the table leaves alert at 0 or at the previous
                // row's value.
                Cursor cursor1 = context.getContentResolver().query(uri2, null, "event_id = ?",
                        new String[]{"" + id}, null);
                if (cursor1 != null && cursor1.moveToFirst()) {
                    do {
                        idR = Long.parseLong(cursor1.getString(cursor1.getColumnIndex(CalendarContract.Reminders._ID)));
                        int minutes = Integer.parseInt(cursor1.getString(cursor1.getColumnIndex(CalendarContract.Reminders.MINUTES)));
                        if (minutes == 0) {
                            alert = 1;
                        } else if (minutes == 5) {
                            alert = 2;
                        } else if (minutes == 15) {
                            alert = 3;
                        } else if (minutes == 30) {
                            alert = 4;
                        } else if (minutes == 60) {
                            alert = 5;
                        } else if (minutes == 120) {
                            alert = 6;
                        } else if (minutes == 1440) {
                            alert = 7;
                        } else if (minutes == 2880) {
                            alert = 8;
                        } else if (minutes == 10080) {
                            alert = 9;
                        }
                    } while (cursor1.moveToNext());
                }
                cursor1.close();
            }
            // Values are stored as read: id, start and end from the provider columns, and duration
            // in seconds from the parse above, or 0 when DURATION is empty.
            Event event = new Event(id, title, start, end, repeat, calendarWork, idR, alert, note, duration);
            // Each row is committed in its own transaction, so rows already copied stay stored
            // even if a later row fails.
            realm.beginTransaction();
            realm.copyToRealm(event);
            realm.commitTransaction();
            cursor.moveToNext();
        }
        cursor.close();
    }
}
