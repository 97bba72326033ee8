/*
 * Robolectric tests of the calendars screen reached from the main screen's tvCalendar. They cover
 * adding a named, coloured calendar, editing and deleting one, and the policy link and Done
 * button. Each test launches a fresh MainActivity through AppStart and checks both the list rows
 * and RealmController's store, starting from the two calendars Home and Work.
 */
package com.quateren.phonex;

import static com.quateren.phonex.AppStart.click;
import static com.quateren.phonex.AppStart.launch;
import static com.quateren.phonex.AppStart.row;
import static com.quateren.phonex.AppStart.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quateren.phonex.model.CalendarWork;
import com.quateren.phonex.realm.RealmController;
import com.quateren.phonex.ui.activity.MainActivity;
import com.quateren.phonex.ui.fragment.MainFragment;

import io.realm.RealmResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CalendarsTest {

    /**
     * row() settles the main looper first, so the view holder for the position has been laid out
     * before it is read.
     */
    private static String name(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tvName)).getText().toString();
    }

    private static RecyclerView openCalendars(MainActivity activity) {
        click(activity.findViewById(R.id.tvCalendar));
        return top(activity).findViewById(R.id.rcvCalendarWork);
    }

    @Test
    public void addCalendarWithANameAndColour() {
        MainActivity activity = launch();
        RecyclerView list = openCalendars(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Home", name(list, 0));
        assertEquals("Work", name(list, 1));

        click(top(activity).findViewById(R.id.tvAddCalendar));
        View add = top(activity);
        View done = add.findViewById(R.id.tvDone);
        // Done stays disabled with an empty name and also with a name of spaces only.
        assertFalse(done.isEnabled());
        ((EditText) add.findViewById(R.id.edtCalendarName)).setText("  ");
        assertFalse(done.isEnabled());
        ((EditText) add.findViewById(R.id.edtCalendarName)).setText("Gym");
        // Tapping colour row 3 stores colour 3, so the stored value is the list position.
        click(row((RecyclerView) add.findViewById(R.id.rcvColor), 3));
        click(done);

        // The list fetched before opening the add screen now shows three rows, so it refreshes on
        // return without being reopened.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Gym", name(list, 2));
        assertEquals(3, RealmController.getInstance().getAllCalendarWork().get(2).getColor());
    }

    @Test
    public void editAndDeleteACalendar() {
        MainActivity activity = launch();
        RecyclerView list = openCalendars(activity);
        // A live RealmResults, so its size and rows reflect the edit and delete below without a
        // new query.
        RealmResults<CalendarWork> calendars = RealmController.getInstance().getAllCalendarWork();

        click(row(list, 1).findViewById(R.id.imgEdit));
        View edit = top(activity);
        EditText name = edit.findViewById(R.id.edtCalendarName);
        assertEquals("Work", name.getText().toString());
        name.setText("Office");
        // Colour row 0 is picked to check that the edit overwrites the colour, as asserted below.
        click(row((RecyclerView) edit.findViewById(R.id.rcvColor), 0));
        click(edit.findViewById(R.id.tvDone));
        assertEquals("Office", calendars.get(1).getName());
        assertEquals(0, calendars.get(1).getColor());
        assertEquals("Office", name(list, 1));

        click(row(list, 0).findViewById(R.id.imgEdit));
        // Deleting Home from its edit screen leaves only Office, which moves to row 0.
        click(top(activity).findViewById(R.id.tvDelete));
        assertEquals(1, calendars.size());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Office", name(list, 0));
    }

    @Test
    public void policyOpensInABrowserAndDoneReturns() {
        MainActivity activity = launch();
        openCalendars(activity);
        click(top(activity).findViewById(R.id.tvPolicy));
        // The policy link leaves as an ACTION_VIEW intent with the R.string.policy URI;
        // Robolectric records it instead of opening a browser.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(activity.getString(R.string.policy)), browser.getData());

        click(top(activity).findViewById(R.id.tvDone));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
    }
}
