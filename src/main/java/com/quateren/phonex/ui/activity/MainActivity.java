package com.quateren.phonex.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;

import com.quateren.phonex.R;
import com.quateren.phonex.model.CalendarWork;
import com.quateren.phonex.realm.RealmController;
import com.quateren.phonex.ui.fragment.MainFragment;
import com.quateren.phonex.utils.MethodUtils;

import io.realm.Realm;

/**
 * The start: asks for the calendar permissions when they are missing, seeds the two calendars on
 * the first start and shows MainFragment in R.id.container.
 */
public class MainActivity extends FragmentActivity {
    private static final int REQUEST_CALENDAR = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (!MethodUtils.isPermission(this)) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, REQUEST_CALENDAR);
        }
        RealmController realmController = RealmController.with(this);
        // MethodUtils.getEventCalendar maps colour entry 4 to the first calendar and 5 to the
        // second, and AddNewEventFragment needs one, so the store starts with two.
        if (realmController.getAllCalendarWork().size() == 0) {
            Realm realm = realmController.getRealm();
            realm.beginTransaction();
            realm.copyToRealm(new CalendarWork(1, getString(R.string.calendar_home), 4));
            realm.copyToRealm(new CalendarWork(2, getString(R.string.calendar_work), 5));
            realm.commitTransaction();
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MainFragment()).commit();
        }
    }
}
