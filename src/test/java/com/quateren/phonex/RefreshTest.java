/*
 * Checks that tapping tvRefresh rebuilds the app's Realm store from the device calendar provider.
 * The tests write events straight into the provider through a ContentResolver with put and remind,
 * as another app would. They then refresh and read every stored Event back, checking the repeat
 * code, alert, category, duration and reminder id taken from each provider row, and what today's
 * list shows afterwards.
 */
package com.quateren.phonex;

import static com.quateren.phonex.AppStart.HOUR;
import static com.quateren.phonex.AppStart.click;
import static com.quateren.phonex.AppStart.launch;
import static com.quateren.phonex.AppStart.row;
import static com.quateren.phonex.AppStart.storeEvent;
import static com.quateren.phonex.AppStart.today;
import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.graphics.Color;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.quateren.phonex.common.Constants;
import com.quateren.phonex.model.Event;
import com.quateren.phonex.realm.RealmController;
import com.quateren.phonex.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RefreshTest {

    /**
     * Writes an event as another calendar app would.
     */
    private static long put(ContentResolver resolver, String title, long start, String end, int color, String rrule) {
        // Every event gets calendar 1 and UTC. A one-off (rrule null) takes end as epoch
        // milliseconds in a string and stores it as DTEND. A repeating event takes end as a
        // DURATION text such as "P5400S" and gets no DTEND, so end means a different thing in each
        // case.
        ContentValues values = new ContentValues();
        values.put(Events.CALENDAR_ID, 1);
        values.put(Events.TITLE, title);
        values.put(Events.DTSTART, start);
        if (rrule == null) {
            values.put(Events.DTEND, Long.parseLong(end));
        } else {
            values.put(Events.DURATION, end);
            values.put(Events.RRULE, rrule);
        }
        values.put(Events.EVENT_COLOR, color);
        values.put(Events.EVENT_TIMEZONE, "UTC");
        // The new row id is the last segment of the returned Uri; the tests pass it to remind or
        // keep it for comparison.
        return ContentUris.parseId(resolver.insert(Events.CONTENT_URI, values));
    }

    /**
     * Gives the event an alarm with one reminder, and returns the reminder's id.
     */
    private static long remind(ContentResolver resolver, long event, int minutes) {
        ContentValues alarm = new ContentValues();
        // HAS_ALARM is set on the event row by an update through its id Uri. Only then is the
        // reminder row inserted, pointing at the event and using the alert method.
        alarm.put(Events.HAS_ALARM, 1);
        resolver.update(ContentUris.withAppendedId(Events.CONTENT_URI, event), alarm, null, null);
        ContentValues reminder = new ContentValues();
        reminder.put(Reminders.EVENT_ID, event);
        reminder.put(Reminders.MINUTES, minutes);
        reminder.put(Reminders.METHOD, Reminders.METHOD_ALERT);
        return ContentUris.parseId(resolver.insert(Reminders.CONTENT_URI, reminder));
    }

    @Test
    public void refreshReadsTheProviderBackIntoTheStore() {
        MainActivity activity = launch();
        // Stale goes into the store before the refresh and is expected gone afterwards: the store
        // must then hold only what the provider has.
        storeEvent("Stale", today(7), 0);
        ContentResolver resolver = activity.getContentResolver();
        // Empties the provider's events, so the refresh sees exactly the three events written
        // below.
        resolver.delete(Events.CONTENT_URI, null, null);
        // A one-off today from 14:00 to 15:00 in the color at index 5, expected back under
        // category Work. Yoga in black and Dinner in the index-4 color both come back as Home.
        put(resolver, "Review", today(14), "" + (today(15)), Color.parseColor(Constants.colorCalendarWork[5]), null);
        // Starts a week before today at 7:00 and repeats weekly, so it also falls today. It is
        // expected back with repeat code 2 and duration 5400, taken from P5400S.
        put(resolver, "Yoga", today(7) - 7 * 24 * HOUR, "P5400S", Color.BLACK, "FREQ=WEEKLY;WKST=SU");
        // Tomorrow evening, with a 60-minute reminder. It is expected back with alert 5 and the
        // reminder id that remind returned.
        long dinner = put(resolver, "Dinner", today(19) + 24 * HOUR, "" + (today(21) + 24 * HOUR),
                Color.parseColor(Constants.colorCalendarWork[4]), null);
        long reminderId = remind(resolver, dinner, 60);

        click(activity.findViewById(R.id.tvRefresh));

        List<String> stored = new ArrayList<>();
        for (Event event : RealmController.getInstance().getRealm().where(Event.class).findAll()) {
            // Duration is added only for repeating events, so the line for a one-off ends with a
            // space.
            stored.add(event.getName() + " " + event.getRepeat() + " " + event.getAlert() + " "
                    + event.getCalendarWork().getName() + " " + (event.getRepeat() == 0 ? "" : event.getDuration()));
        }
        // Expected in the order the rows were written to the provider.
        assertEquals(List.of("Review 0 0 Work ", "Yoga 2 0 Home 5400", "Dinner 0 5 Home "), stored);
        assertEquals(reminderId, RealmController.getInstance().getEventByName("Dinner").get(0).getIdReminder());
        RecyclerView list = activity.findViewById(R.id.rcvEvent);
        // Today's list holds Yoga and Review but not tomorrow's Dinner, with Yoga first because it
        // starts at 7:00.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Yoga", ((TextView) row(list, 0).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void eachRowKeepsItsOwnDurationAndReminder() {
        MainActivity activity = launch();
        ContentResolver resolver = activity.getContentResolver();
        // Four rows with different DURATION texts. PT1H30M must become 5400 seconds, P2D 172800,
        // P1W 604800, and the one-off Call 0.
        long swim = put(resolver, "Swim", today(7), "PT1H30M", Color.BLACK, "FREQ=DAILY");
        long reminderId = remind(resolver, swim, 15);
        put(resolver, "Trip", today(8), "P2D", Color.BLACK, "FREQ=YEARLY");
        put(resolver, "Retreat", today(9), "P1W", Color.BLACK, "FREQ=YEARLY");
        put(resolver, "Call", today(10), "" + today(11), Color.BLACK, null);

        click(activity.findViewById(R.id.tvRefresh));

        List<String> stored = new ArrayList<>();
        for (Event event : RealmController.getInstance().getRealm().where(Event.class).findAll()) {
            stored.add(event.getName() + " " + event.getDuration() + " " + event.getIdReminder());
        }
        // Only Swim has a reminder. The other rows keep id 0, so a reminder must not carry over to
        // rows read after it.
        assertEquals(List.of("Swim 5400 " + reminderId, "Trip 172800 0", "Retreat 604800 0", "Call 0 0"), stored);
    }
}
