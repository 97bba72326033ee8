/*
 * Drives the search screen opened with imgSearch from MainActivity. Typing into edtSearch filters
 * the stored events by name, the delete and cancel buttons clear the search and close the screen,
 * and tapping a result opens its detail. Matching is expected to ignore case and find text inside
 * a name, with results in start order and each start shown as dd/MM/yyyy.
 */
package com.quateren.phonex;

import static com.quateren.phonex.AppStart.HOUR;
import static com.quateren.phonex.AppStart.click;
import static com.quateren.phonex.AppStart.launch;
import static com.quateren.phonex.AppStart.row;
import static com.quateren.phonex.AppStart.settle;
import static com.quateren.phonex.AppStart.storeEvent;
import static com.quateren.phonex.AppStart.today;
import static com.quateren.phonex.AppStart.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quateren.phonex.ui.activity.MainActivity;
import com.quateren.phonex.ui.fragment.MainFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void typedTextListsMatchingEventsInStartOrder() {
        MainActivity activity = launch();
        long nextWeek = today(9) + 7 * 24 * HOUR;
        storeEvent("Team meeting", nextWeek, 0);
        storeEvent("Lunch", today(12), 0);
        storeEvent("MEETING notes", today(8), 0);
        click(activity.findViewById(R.id.imgSearch));
        View search = top(activity);
        EditText field = search.findViewById(R.id.edtSearch);
        RecyclerView list = search.findViewById(R.id.rcvEventSearch);
        // With nothing typed, the result list is visible. It must stay visible after the activity
        // is paused, stopped, restarted and resumed.
        assertEquals(View.VISIBLE, list.getVisibility());
        AppStart.controller.pause().stop().restart().resume();
        settle();
        assertEquals(View.VISIBLE, list.getVisibility());

        // "meet" matches "Team meeting" and "MEETING notes" but not Lunch. The notes come first
        // because they start today at 8:00, and the meeting starts next week.
        field.setText("meet");
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("MEETING notes", text(row(list, 0), R.id.tvName));
        assertEquals("Team meeting", text(row(list, 1), R.id.tvName));
        // The date column reads day/month/year, so a start on 17 March 2026 shows as 17/03/2026.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date(nextWeek)), text(row(list, 1), R.id.tvDateStart));

        field.setText("zzz");
        assertEquals(0, list.getAdapter().getItemCount());
        field.setText("lun");
        // The delete button must empty both the field and the list; an empty field here shows no
        // rows, not every event.
        click(search.findViewById(R.id.imgDelete));
        assertEquals("", field.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());

        field.setText("lunch");
        // Tapping the Lunch row opens its detail on top, and its title must be the event name.
        // Back and then cancel must leave MainFragment in the container.
        click(row(list, 0));
        assertEquals("Lunch", text(top(activity), R.id.tvTitleEvent));
        click(top(activity).findViewById(R.id.lnlBack));
        click(search.findViewById(R.id.tvCancel));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
    }
}
