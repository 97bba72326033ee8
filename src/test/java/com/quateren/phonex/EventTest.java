/*
 * Robolectric tests of the event lifecycle: adding through the form behind imgAdd, the checks that
 * block saving, viewing details, editing and deleting. Each test compares up to three places: the
 * calendar provider's Events and Reminders tables read through the content resolver, the Realm
 * store through RealmController, and the main screen's list. Helpers open the form, pick choices
 * from the selection screens and read provider rows as ContentValues. The detail and delete tests
 * seed an event through AppStart.storeEvent at 9:00 today, lasting an hour.
 */
package com.quateren.phonex;

import static com.quateren.phonex.AppStart.click;
import static com.quateren.phonex.AppStart.launch;
import static com.quateren.phonex.AppStart.row;
import static com.quateren.phonex.AppStart.storeEvent;
import static com.quateren.phonex.AppStart.today;
import static com.quateren.phonex.AppStart.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.datetimepicker.SingleDateAndTimePicker;
import com.quateren.phonex.common.Constants;
import com.quateren.phonex.model.Event;
import com.quateren.phonex.realm.RealmController;
import com.quateren.phonex.ui.activity.MainActivity;
import com.quateren.phonex.ui.fragment.EventDetailFragment;
import com.quateren.phonex.ui.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventTest {

    /**
     * The provider's rows for the selection, one ContentValues each.
     */
    private static List<ContentValues> rows(MainActivity activity, Uri uri, String selection, String... args) {
        List<ContentValues> rows = new ArrayList<>();
        // Try-with-resources closes the cursor even when an assertion later fails, so provider
        // queries across tests do not leak cursors.
        try (Cursor cursor = activity.getContentResolver().query(uri, null, selection, args, null)) {
            while (cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                // Columns are copied as strings, or as bytes for blobs, so the getAsLong and
                // getAsInteger calls in the tests parse them back.
                DatabaseUtils.cursorRowToContentValues(cursor, values);
                rows.add(values);
            }
        }
        return rows;
    }

    private static ContentValues event(MainActivity activity, long id) {
        // get(0) throws when the provider has no row with this id, which fails the calling test.
        return rows(activity, CalendarContract.Events.CONTENT_URI, "_id = ?", "" + id).get(0);
    }

    /**
     * Opens a row of the form (calendar, repeat or alert), taps the choice, and comes back.
     */
    private static void choose(MainActivity activity, int rowId, int position) {
        click(top(activity).findViewById(rowId));
        View select = top(activity);
        // A negative position taps tvNone, and no lnlBack tap follows it. A list choice needs
        // lnlBack to return to the form.
        if (position < 0) {
            click(select.findViewById(R.id.tvNone));
        } else {
            click(row((RecyclerView) select.findViewById(R.id.rcvSelectCalendar), position));
            click(select.findViewById(R.id.lnlBack));
        }
    }

    private static View openForm(MainActivity activity) {
        click(activity.findViewById(R.id.imgAdd));
        return top(activity);
    }

    @Test
    public void addWritesProviderAndStoreAndListsTheEvent() {
        MainActivity activity = launch();
        View form = openForm(activity);
        SingleDateAndTimePicker start = form.findViewById(R.id.pickerStart);
        SingleDateAndTimePicker end = form.findViewById(R.id.pickerEnd);
        // The form opens with a one-hour span between the two pickers.
        assertEquals(3600 * 1000L, end.getDate().getTime() - start.getDate().getTime());
        assertEquals(start.getDisplayed(), ((TextView) form.findViewById(R.id.tvTimeStart)).getText().toString());
        // Taps the first child of the end picker's second column; the next assertion expects the
        // span to grow to two hours, and the form's end label to follow the picker.
        click(((ViewGroup) end.getChildAt(1)).getChildAt(0));
        assertEquals(2 * 3600 * 1000L, end.getDate().getTime() - start.getDate().getTime());
        assertEquals(end.getDisplayed(), ((TextView) form.findViewById(R.id.tvTimeEnd)).getText().toString());

        ((EditText) form.findViewById(R.id.edtNameEvent)).setText("Dentist");
        // Positions are list rows: calendar 1 is Work, and repeat 2 and alert 2 must show
        // Constants.repeat[2] and Constants.alert[2].
        choose(activity, R.id.lnlCalendar, 1);
        choose(activity, R.id.lnlRepeat, 2);
        choose(activity, R.id.lnlAlert, 2);
        assertEquals("Work", ((TextView) form.findViewById(R.id.tvCalendarName)).getText().toString());
        assertEquals(Constants.repeat[2], ((TextView) form.findViewById(R.id.tvRepeat)).getText().toString());
        assertEquals(Constants.alert[2], ((TextView) form.findViewById(R.id.tvAlert)).getText().toString());
        ((EditText) form.findViewById(R.id.edtNotes)).setText("Bring the card");
        click(form.findViewById(R.id.tvAddEvent));

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        Event event = RealmController.getInstance().getEventByName("Dentist").get(0);
        assertEquals(2, event.getRepeat());
        // Alert row 2 is stored as 3, and the two-hour span is stored as 7200 seconds.
        assertEquals(3, event.getAlert());
        assertEquals(7200, event.getDuration());
        assertEquals("Work", event.getCalendarWork().getName());
        ContentValues stored = event(activity, event.getId());
        assertEquals("Dentist", stored.getAsString(CalendarContract.Events.TITLE));
        // Repeat row 2 becomes a weekly RRULE, and the duration is written as RFC 5545 text,
        // P7200S for two hours.
        assertEquals("FREQ=WEEKLY", stored.getAsString(CalendarContract.Events.RRULE));
        assertEquals("P7200S", stored.getAsString(CalendarContract.Events.DURATION));
        assertEquals("Bring the card", stored.getAsString(CalendarContract.Events.DESCRIPTION));
        // The event colour must equal entry 5 of Constants.colorCalendarWork, parsed to an ARGB
        // int.
        assertEquals(Color.parseColor(Constants.colorCalendarWork[5]), (int) stored.getAsInteger(CalendarContract.Events.EVENT_COLOR));
        ContentValues reminder = rows(activity, CalendarContract.Reminders.CONTENT_URI, "event_id = ?", "" + event.getId()).get(0);
        // Stored alert 3 gives a 15-minute reminder, and that reminder's provider row id is kept
        // on the Realm event.
        assertEquals("15", reminder.getAsString(CalendarContract.Reminders.MINUTES));
        assertEquals(event.getIdReminder(), (long) reminder.getAsLong(CalendarContract.Reminders._ID));

        // Once an event exists, the empty-list message is hidden and the new event is the first
        // row.
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoEvent).getVisibility());
        RecyclerView list = activity.findViewById(R.id.rcvEvent);
        assertEquals("Dentist", ((TextView) row(list, 0).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void noRepeatAndNoAlertWriteTheEndAndNoReminder() {
        MainActivity activity = launch();
        View form = openForm(activity);
        ((EditText) form.findViewById(R.id.edtNameEvent)).setText("Call");
        // An alert is chosen and then None, to check that None clears an earlier choice.
        choose(activity, R.id.lnlAlert, 4);
        choose(activity, R.id.lnlAlert, -1);
        assertEquals("None", ((TextView) form.findViewById(R.id.tvAlert)).getText().toString());
        SingleDateAndTimePicker end = form.findViewById(R.id.pickerEnd);
        click(form.findViewById(R.id.tvAddEvent));

        Event event = RealmController.getInstance().getEventByName("Call").get(0);
        assertEquals(0, event.getAlert());
        ContentValues stored = event(activity, event.getId());
        // Without a repeat the end is written as DTEND, equal to the end picker's time, and no
        // RRULE is set.
        assertEquals(end.getDate().getTime(), (long) stored.getAsLong(CalendarContract.Events.DTEND));
        assertEquals(null, stored.getAsString(CalendarContract.Events.RRULE));
        assertEquals("0", stored.getAsString(CalendarContract.Events.HAS_ALARM));
        // With no alert, HAS_ALARM is "0" and the Reminders table has no row at all.
        assertEquals(0, rows(activity, CalendarContract.Reminders.CONTENT_URI, null).size());
    }

    @Test
    public void blankNameOrEndNotAfterStartSavesNothing() {
        MainActivity activity = launch();
        View form = openForm(activity);
        ((EditText) form.findViewById(R.id.edtNameEvent)).setText("   ");
        click(form.findViewById(R.id.tvAddEvent));
        ((EditText) form.findViewById(R.id.edtNameEvent)).setText("Gym");
        SingleDateAndTimePicker start = form.findViewById(R.id.pickerStart);
        Calendar same = Calendar.getInstance();
        same.setTime(start.getDate());
        ((SingleDateAndTimePicker) form.findViewById(R.id.pickerEnd)).selectDate(same);
        click(form.findViewById(R.id.tvAddEvent));

        // The form stays on top, and neither the store nor the provider gains a row.
        assertEquals(form, top(activity));
        assertEquals(0, RealmController.getInstance().getRealm().where(Event.class).findAll().size());
        assertEquals(0, rows(activity, CalendarContract.Events.CONTENT_URI, null).size());
    }

    private static View openDetails(MainActivity activity) {
        // Row 0 is the seeded event, the only event on today's list.
        click(row((RecyclerView) activity.findViewById(R.id.rcvEvent), 0));
        return top(activity);
    }

    @Test
    public void detailsShowTheEventAndEditUpdatesProviderStoreAndDetails() {
        MainActivity activity = launch();
        Event event = storeEvent("Standup", today(9), 0);
        View details = openDetails(activity);
        assertEquals("Standup", ((TextView) details.findViewById(R.id.tvTitleEvent)).getText().toString());
        String times = ((TextView) details.findViewById(R.id.tvEventDetails)).getText().toString();
        // The time text is checked loosely: it must start with "from 09:00" and contain "to 10:00"
        // on a new line.
        assertTrue(times, times.startsWith("from 09:00") && times.contains("\nto 10:00"));
        assertEquals("Home", ((TextView) details.findViewById(R.id.tvCalendarName)).getText().toString());

        click(details.findViewById(R.id.tvEditEvent));
        View form = top(activity);
        EditText name = form.findViewById(R.id.edtNameEvent);
        assertEquals("Standup", name.getText().toString());
        // Repeat cannot be changed while editing an existing event.
        assertFalse(form.findViewById(R.id.lnlRepeat).isEnabled());
        name.setText("Daily standup");
        // Alert row 4 becomes a 60-minute reminder, checked below.
        choose(activity, R.id.lnlAlert, 4);
        click(form.findViewById(R.id.tvDoneEdit));

        // Done returns to the same details view object, which shows the new title in place.
        assertEquals(details, top(activity));
        assertEquals("Daily standup", ((TextView) details.findViewById(R.id.tvTitleEvent)).getText().toString());
        assertEquals("Daily standup", RealmController.getInstance().getEventByID(event.getId()).get(0).getName());
        ContentValues stored = event(activity, event.getId());
        assertEquals("Daily standup", stored.getAsString(CalendarContract.Events.TITLE));
        ContentValues reminder = rows(activity, CalendarContract.Reminders.CONTENT_URI, "event_id = ?", "" + event.getId()).get(0);
        assertEquals("60", reminder.getAsString(CalendarContract.Reminders.MINUTES));
        // The reminder id kept in Realm must match the provider's reminder row after the edit.
        assertEquals((long) reminder.getAsLong(CalendarContract.Reminders._ID),
                RealmController.getInstance().getEventByID(event.getId()).get(0).getIdReminder());
    }

    @Test
    public void deleteRemovesTheEventFromProviderAndStore() {
        MainActivity activity = launch();
        Event event = storeEvent("Standup", today(9), 0);
        View details = openDetails(activity);
        // The details screen must be on top before deleting, so the next assertion proves the
        // delete navigated back.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof EventDetailFragment);
        click(details.findViewById(R.id.tvDeleteEvent));

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        assertEquals(0, RealmController.getInstance().getEventByID(event.getId()).size());
        // Deleting removes the provider row and the Realm event, and the main screen shows its
        // empty-list message again.
        assertEquals(0, rows(activity, CalendarContract.Events.CONTENT_URI, null).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoEvent).getVisibility());
    }
}
