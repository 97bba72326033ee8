package com.quateren.phonex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quateren.phonex.model.Event;
import com.quateren.phonex.realm.RealmController;
import com.quateren.phonex.model.CalendarDate;
import com.quateren.phonex.ui.activity.MainActivity;

import devicecalendar.CalendarProviderStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * The start: runs the app in its host, Robolectric, as a device would, saves the screen it shows
 * as target/phonex-start.png and prints what it shows. The tests start the app through launch().
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppStart {

    /**
     * The host's part (the device's calendar provider, the calendar permissions granted as a user
     * taps Allow), then MainActivity started and its first screen settled.
     */
    public static MainActivity launch() {
        Robolectric.setupContentProvider(CalendarProviderStandIn.class, "com.android.calendar");
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * Runs what the main thread has queued, animations included.
     */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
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
        if (noEvent.getVisibility() == View.VISIBLE) {
            System.out.println("Today: " + noEvent.getText());
        } else {
            for (Event event : RealmController.getInstance().getEventByDateStart(new CalendarDate(Calendar.getInstance()))) {
                System.out.println("Today: " + event.getName());
            }
        }
    }
}
