/*
 * Checks the month screen of MainActivity under Robolectric: the month header, the list of the
 * picked day's events, the marker on each day cell, moving to the next month and back, the
 * calendar permission request, and the repeat rules of MethodUtils.isSameDay. Events go into the
 * store through AppStart.storeEvent, and results are read back by view id. The helper cell finds a
 * tappable day view by its date, so the tests click and inspect real day cells rather than
 * positions.
 */
package com.quateren.phonex;

import static com.quateren.phonex.AppStart.HOUR;
import static com.quateren.phonex.AppStart.click;
import static com.quateren.phonex.AppStart.launch;
import static com.quateren.phonex.AppStart.settle;
import static com.quateren.phonex.AppStart.storeEvent;
import static com.quateren.phonex.AppStart.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quateren.phonex.model.CalendarDate;
import com.quateren.phonex.ui.activity.MainActivity;
import com.quateren.phonex.utils.MethodUtils;
import com.quateren.phonex.view.CalendarDayView;
import com.quateren.phonex.view.CustomCalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MonthViewTest {
    /**
     * A fixed 24 hours in milliseconds, added to a time of today to reach another day.
     */
    private static final long DAY = 24 * HOUR;

    /**
     * Uses Locale.US and the pattern MMMM yyyy, for example "March 2026". The header text is
     * compared with this exact string, so the screen must show the full English month name and a
     * four-digit year.
     */
    private static String monthYear(Calendar calendar) {
        return new SimpleDateFormat("MMMM yyyy", Locale.US).format(calendar.getTime());
    }

    /**
     * Collects the tvName text of every row the adapter reports, in adapter order, so the
     * assertions check both which events are listed and their order.
     */
    private static List<String> listedNames(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rcvEvent);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) AppStart.row(list, i).findViewById(R.id.tvName)).getText().toString());
        }
        return names;
    }

    /**
     * The day cell that a user can tap for the day of the given instant.
     */
    private static CalendarDayView cell(View view, long millis) {
        // Searches the view tree depth first and returns the first match, or null when no tappable
        // cell has that day. A day view without a click listener is passed over even when its date
        // matches. Repeat code 0 makes isSameDay a plain same-day test, as the cases for code 0 in
        // the last test show, so any time within the day finds the cell.
        if (view instanceof CalendarDayView && view.hasOnClickListeners()
                && MethodUtils.isSameDay(((CalendarDayView) view).getDate(), millis, 0)) {
            return (CalendarDayView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CalendarDayView found = cell(((ViewGroup) view).getChildAt(i), millis);
                if (found != null) {
                    return found;
                }
            }
        }
        // Callers use the result unchecked, so a missing day ends in a NullPointerException at
        // their findViewById or click.
        return null;
    }

    @Test
    public void startShowsThisMonthWithTodaysEventsInStartOrder() {
        // With an empty store, the first screen must show the no-event text.
        MainActivity first = launch();
        assertEquals(monthYear(Calendar.getInstance()), ((TextView) first.findViewById(R.id.tvMontYear)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvNoEvent).getVisibility());

        // Stored out of start order. The list must come out Early then Late, and Tomorrow, a
        // one-off (repeat 0) on the next day, must be left out.
        storeEvent("Late", today(15), 0);
        storeEvent("Early", today(9), 0);
        storeEvent("Tomorrow", today(9) + DAY, 0);
        // A second activity is built straight from Robolectric after the events are stored, so
        // this checks what a fresh start shows.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        assertEquals(View.GONE, again.findViewById(R.id.tvNoEvent).getVisibility());
        assertEquals(List.of("Early", "Late"), listedNames(again));
    }

    @Test
    public void aRecreatedScreenFollowsTheStoreAndTheOldOneNoLonger() {
        // The old screen's views are kept before recreation so they can be checked afterwards.
        MainActivity old = launch();
        View oldNoEvent = old.findViewById(R.id.tvNoEvent);
        CalendarDayView oldToday = cell(old.findViewById(R.id.activity_main_view_custom_calendar), today(0));
        // The event is stored only after recreate(), so the new screen must pick up a store change
        // while it is already showing.
        MainActivity activity = AppStart.controller.recreate().get();
        settle();
        storeEvent("Late", today(15), 0);
        // No refresh is clicked between storing and reading; the list is expected to follow the
        // store by itself.
        assertEquals(List.of("Late"), listedNames(activity));
        View calendar = activity.findViewById(R.id.activity_main_view_custom_calendar);
        assertEquals(View.VISIBLE, cell(calendar, today(0)).findViewById(R.id.view_event).getVisibility());
        // The replaced screen must not react: its no-event text stays visible and its today cell
        // keeps an invisible marker.
        assertEquals(View.VISIBLE, oldNoEvent.getVisibility());
        assertEquals(View.INVISIBLE, oldToday.findViewById(R.id.view_event).getVisibility());
    }

    @Test
    public void startAsksForCalendarPermissionsWhenMissing() {
        // Built directly instead of through launch(). The request's second entry, at index 1, must
        // be WRITE_CALENDAR, so reordering the requested permissions breaks this test.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.WRITE_CALENDAR, shadowOf(activity).getLastRequestedPermission().requestedPermissions[1]);
    }

    @Test
    public void pickingADayListsItsEventsWithRepeatsAndMarksDays() {
        MainActivity activity = launch();
        // Repeat codes, as the last test's cases fix them: 0 once, 1 daily, 2 weekly, 3 monthly, 4
        // yearly. Each code matches only from its start day on.
        storeEvent("Daily", today(11), 1);
        storeEvent("Weekly", today(9), 2);
        storeEvent("Once", today(10), 0);
        storeEvent("Next week", today(8) + 7 * DAY, 0);
        View calendar = activity.findViewById(R.id.activity_main_view_custom_calendar);

        CalendarDayView nextWeek = cell(calendar, today(0) + 7 * DAY);
        click(nextWeek);
        // A week ahead, Weekly and Daily repeat and Next week falls on that day, while Once does
        // not. The expected order follows the stored start instants: Weekly (today 9:00), Daily
        // (today 11:00), then Next week (8:00, seven days on). Next week comes last even though
        // 8:00 is the earliest hour.
        assertEquals(List.of("Weekly", "Daily", "Next week"), listedNames(activity));
        assertEquals(View.VISIBLE, nextWeek.findViewById(R.id.view_event).getVisibility());

        // Yesterday lies before every start, so even the daily event is absent. The no-event text
        // shows, and the cell's marker is invisible rather than gone.
        CalendarDayView yesterday = cell(calendar, today(0) - DAY);
        click(yesterday);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoEvent).getVisibility());
        assertEquals(View.INVISIBLE, yesterday.findViewById(R.id.view_event).getVisibility());
    }

    @Test
    public void swipingShowsTheNextMonthAndTodayComesBack() {
        MainActivity activity = launch();
        storeEvent("Today", today(10), 0);
        CustomCalendarView calendar = activity.findViewById(R.id.activity_main_view_custom_calendar);
        View panel = activity.findViewById(R.id.layoutEvent);
        // The height of the area below the calendar, read on the current month before swiping. The
        // panel must have this height when the next month needs six rows.
        int below = activity.findViewById(R.id.layoutViewGetHeight).getHeight();

        calendar.setCurrentItem(calendar.getCurrentItem() + 1);
        settle();
        // Today's date from getDatePart, moved to the first day of next month: the month that the
        // header should now name.
        Calendar next = MethodUtils.getDatePart(System.currentTimeMillis());
        next.set(Calendar.DAY_OF_MONTH, 1);
        next.add(Calendar.MONTH, 1);
        assertEquals(monthYear(next), ((TextView) activity.findViewById(R.id.tvMontYear)).getText().toString());
        // Leading blanks plus days, with DAY_OF_WEEK counting from 1 for Sunday. A month starting
        // on Saturday with 31 days needs 6 + 31 = 37 cells, more than the 35 of five rows, so it
        // takes six rows. One starting on Tuesday with 30 days needs 2 + 30 = 32 cells, which fit
        // in five.
        boolean sixRows = next.get(Calendar.DAY_OF_WEEK) - 1 + next.getActualMaximum(Calendar.DAY_OF_MONTH) > 35;
        // With fewer than six rows, the panel is expected to grow by a sixth of the calendar's
        // height, one row's worth. With six rows it keeps the height read before the swipe.
        assertEquals(sixRows ? below : below + calendar.getHeight() / 6, panel.getHeight());

        // The 2nd of next month has no events, since Today is a one-off. Tapping tvToday must then
        // bring back this month and today's list.
        click(cell(calendar, next.getTimeInMillis() + DAY));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoEvent).getVisibility());
        click(activity.findViewById(R.id.tvToday));
        assertEquals(monthYear(Calendar.getInstance()), ((TextView) activity.findViewById(R.id.tvMontYear)).getText().toString());
        assertEquals(List.of("Today"), listedNames(activity));
    }

    @Test
    public void repeatRulesMatchOnlyTheirLaterDays() {
        // One start, 10 March 2026 at 09:00 in the default time zone, checked against each case's
        // date under that case's repeat code.
        long start = new Calendar.Builder().setDate(2026, Calendar.MARCH, 10).setTimeOfDay(9, 0, 0).build().getTimeInMillis();
        // Each code matches its own later days but neither off-pattern days nor days before the
        // start. Weekly matches 17 March but not the 18th or 3 March; monthly matches 10 April but
        // not 11 April or 10 February.
        int[][] cases = {
                // repeat, year, month, day, expected (1 true)
                {0, 2026, Calendar.MARCH, 10, 1}, {0, 2026, Calendar.MARCH, 11, 0},
                {1, 2026, Calendar.MARCH, 9, 0}, {1, 2026, Calendar.APRIL, 2, 1},
                {2, 2026, Calendar.MARCH, 17, 1}, {2, 2026, Calendar.MARCH, 18, 0}, {2, 2026, Calendar.MARCH, 3, 0},
                {3, 2026, Calendar.APRIL, 10, 1}, {3, 2026, Calendar.APRIL, 11, 0}, {3, 2026, Calendar.FEBRUARY, 10, 0},
                {4, 2027, Calendar.MARCH, 10, 1}, {4, 2027, Calendar.APRIL, 10, 0}, {4, 2025, Calendar.MARCH, 10, 0},
        };
        for (int[] c : cases) {
            // Dates are built at midnight, so a match must depend on the day and not on the 09:00
            // time of the start.
            CalendarDate date = new CalendarDate(new Calendar.Builder().setDate(c[1], c[2], c[3]).build());
            // The message adds 1 to the month because Calendar months count from 0, so a failure
            // reads like "repeat 2 on 2026-3-17".
            assertEquals("repeat " + c[0] + " on " + c[1] + "-" + (c[2] + 1) + "-" + c[3],
                    c[4] == 1, MethodUtils.isSameDay(date, start, c[0]));
        }
    }
}
