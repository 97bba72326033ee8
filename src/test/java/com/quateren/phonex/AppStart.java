package com.quateren.phonex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quateren.phonex.model.CalendarWork;
import com.quateren.phonex.model.Event;
import com.quateren.phonex.realm.RealmController;
import com.quateren.phonex.ui.activity.MainActivity;
import com.quateren.phonex.utils.MethodUtils;

import devicecalendar.CalendarProviderStandIn;
import io.realm.Realm;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * The start: runs the app in its host, Robolectric, as a device would, saves the screen it shows
 * as target/phonex-start.png and prints what it shows. The tests start the app through launch().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    public static final long HOUR = 3600 * 1000L;
    /**
     * The last launched activity's lifecycle, for tests that leave and come back.
     */
    public static ActivityController<MainActivity> controller;

    /**
     * The host's part (the device's calendar provider, the calendar permissions granted as a user
     * taps Allow), then MainActivity started and its first screen settled.
     */
    public static MainActivity launch() {
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, "com.android.calendar");
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        return controller.get();
    }

    /**
     * Runs what the main thread has queued, animations included.
     */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /**
     * The view of the screen on top, the fragment last added to R.id.container.
     */
    public static View top(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    public static void click(View view) {
        view.performClick();
        settle();
    }

    public static View row(RecyclerView list, int position) {
        settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Stores an event the way AddNewEventFragment does: in the calendar provider, then in Realm, in
     * the first calendar, lasting an hour.
     */
    public static Event storeEvent(String name, long start, int repeat) {
        CalendarWork calendarWork = RealmController.getInstance().getAllCalendarWork().get(0);
        Event event = new Event(1L, name, start, start + HOUR, repeat, calendarWork, 1L, 0, "", HOUR);
        event.setId(MethodUtils.addEvent(RuntimeEnvironment.getApplication(), event)[0]);
        event.setDuration(HOUR / 1000);
        Realm realm = RealmController.getInstance().getRealm();
        realm.beginTransaction();
        realm.copyToRealm(event);
        realm.commitTransaction();
        settle();
        return event;
    }

    /**
     * Today at the given hour.
     */
    public static long today(int hour) {
        return MethodUtils.getDatePart(System.currentTimeMillis()).getTimeInMillis() + hour * HOUR;
    }

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/phonex-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png.getAbsolutePath());
        System.out.println("Month: " + ((TextView) activity.findViewById(R.id.tvMontYear)).getText());
        TextView noEvent = activity.findViewById(R.id.tvNoEvent);
        RecyclerView list = activity.findViewById(R.id.rcvEvent);
        if (noEvent.getVisibility() == View.VISIBLE) {
            System.out.println("Today: " + noEvent.getText());
        }
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            System.out.println("Today: " + ((TextView) row.findViewById(R.id.tvTimeStartEvent)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tvName)).getText());
        }
    }
}
