/*
 * Shows the main calendar screen: a month calendar view with, below it, the events that start on
 * the chosen day, in start-time order. Date and month callbacks from CustomCalendarView drive the
 * event list and the height of the event panel. A Realm change listener reloads the current day
 * after the database changes. The header buttons open the search, add-event and calendar screens,
 * and tapping an event opens its details. Each of these is added over this fragment in the shared
 * container and put on the back stack, so Back returns here.
 */
package com.quateren.phonex.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quateren.phonex.R;
import com.quateren.phonex.adapter.EventInDayAdapter;
import com.quateren.phonex.interfaces.OnDateSelectedListener;
import com.quateren.phonex.model.CalendarDate;
import com.quateren.phonex.model.CalendarMonth;
import com.quateren.phonex.model.Event;
import com.quateren.phonex.realm.RealmController;
import com.quateren.phonex.utils.MethodUtils;
import com.quateren.phonex.utils.ResizeHAnimation;
import com.quateren.phonex.view.CustomCalendarView;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;

public class MainFragment extends Fragment
        implements OnDateSelectedListener, View.OnClickListener, EventInDayAdapter.onClickListener {

    private ImageView imgSearch, imgAdd;
    private TextView tvMonthYear, tvToday, tvRefresh, tvNoEvent;
    private EventInDayAdapter eventInDayAdapter;
    private RecyclerView rcvEvent;
    private CustomCalendarView mCustomCalendar;
    /**
     * Day whose events are listed; set by onDateSelected and by the refresh button, and read again
     * by the Realm listener.
     */
    private CalendarDate calendarDate;
    private ArrayList<Event> listEventInDay;
    private RelativeLayout layoutEvent;
    /**
     * Measured in onViewPagerSelected to get the base height of the event panel.
     */
    private View view;
    private RelativeLayout.LayoutParams params;
    private TextView tvCalendar;
    private Realm realm;
    private RealmChangeListener<Realm> realmChangeListener;
    /**
     * Height the event panel was last animated to, used as the start of the next resize; it is 0
     * before the first month is shown, so the first animation grows the panel from zero.
     */
    private int heightLayoutCurrent = 0;
    private int heightLayoutCurrentMonth =0;
    /**
     * Last measured height of layoutViewGetHeight; being static, it holds one value for the whole
     * process.
     */
    public static int heightView = 0;

    /**
     * Binds views and listeners; it runs on every onCreateView, so each new view hierarchy
     * registers its own Realm listener.
     */
    private void findViews(View rootView) {
        realm = RealmController.with(getActivity()).getRealm();

        listEventInDay = new ArrayList<>();
        view = rootView.findViewById(R.id.layoutViewGetHeight);

        layoutEvent = rootView.findViewById(R.id.layoutEvent);

        // Consume touches so they don't reach the views underneath
        layoutEvent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        params = (RelativeLayout.LayoutParams) layoutEvent.getLayoutParams();

        rcvEvent = rootView.findViewById(R.id.rcvEvent);
        rcvEvent.setLayoutManager(new LinearLayoutManager(getActivity()));

        eventInDayAdapter = new EventInDayAdapter(getActivity(), this);
        rcvEvent.setAdapter(eventInDayAdapter);

        imgSearch = rootView.findViewById(R.id.imgSearch);
        imgAdd = rootView.findViewById(R.id.imgAdd);
        tvCalendar = rootView.findViewById(R.id.tvCalendar);
        tvMonthYear = rootView.findViewById(R.id.tvMontYear);
        tvRefresh = rootView.findViewById(R.id.tvRefresh);

        mCustomCalendar = rootView.findViewById(R.id.activity_main_view_custom_calendar);
        tvToday = rootView.findViewById(R.id.tvToday);
        tvNoEvent = rootView.findViewById(R.id.tvNoEvent);
        mCustomCalendar.setOnDateSelectedListener(this);
        tvToday.setOnClickListener(this);
        tvCalendar.setOnClickListener(this);
        imgAdd.setOnClickListener(this);

        imgSearch.setOnClickListener(this);
        tvRefresh.setOnClickListener(this);

        // Reloads the selected day whenever the Realm changes, so edits saved on other screens
        // show here. Nothing is loaded before a date has been chosen. onDestroyView removes it.
        realmChangeListener = new RealmChangeListener<Realm>() {
            @Override
            public void onChange(Realm realm) {

                if (calendarDate!=null){
                    onDateSelected(calendarDate);
                }

            }
        };
        // onDestroyView removes this same listener instance, so each add here is paired with one
        // removal.
        realm.addChangeListener(realmChangeListener);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_main, container, false);
        findViews(rootView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener added in findViews so it stops calling onDateSelected for a view
        // that no longer exists.
        realm.removeChangeListener(realmChangeListener);
    }

    @Override
    public void onDateSelected(CalendarDate date) {
        // Stores the date before querying so later Realm changes reload this same day; this method
        // is called both by the calendar view and by the Realm listener.
        calendarDate = date;
        listEventInDay = RealmController.getInstance().getEventByDateStart(date);

        // An empty list is still passed to the adapter so the previous day's events are cleared,
        // and the no-event label is shown in their place.
        if (listEventInDay.size() == 0) {
            Collections.sort(listEventInDay, new SortByDate());
            eventInDayAdapter.update(listEventInDay);
            tvNoEvent.setVisibility(View.VISIBLE);
        } else {
            tvNoEvent.setVisibility(View.GONE);
            Collections.sort(listEventInDay, new SortByDate());
            eventInDayAdapter.update(listEventInDay);
        }

    }

    /**
     * Called when the calendar moves to a month; it sets the title, then resizes the event panel
     * depending on whether the month uses its last row.
     */
    @Override
    public void onViewPagerSelected(final CalendarMonth calendarMonth, final boolean hasLastRow) {
        tvMonthYear.setText(calendarMonth.toString());

        // Posted so the heights are read after layout, when they have been measured; read directly
        // they could still be 0.
        view.post(new Runnable() {
               @Override
               public void run() {
                   heightView = view.getHeight();
                   // Without a last row the panel grows by one sixth of the calendar's height. For
                   // example, with a measured height of 600 and a calendar height of 900, it
                   // animates to 600 + 150 = 750.
                   if (!hasLastRow){
                       int heightViewNew = heightView+mCustomCalendar.getHeight()/6;
                       ResizeHAnimation resizeHAnimation = new ResizeHAnimation(layoutEvent,heightLayoutCurrent,heightViewNew);
                       resizeHAnimation.setDuration(200);
                       layoutEvent.startAnimation(resizeHAnimation);
                       // Stored so the next month's animation starts from where this one ended.
                       heightLayoutCurrent = heightViewNew;
                   }else {
                       ResizeHAnimation resizeHAnimation = new ResizeHAnimation(layoutEvent,heightLayoutCurrent,heightView);
                       resizeHAnimation.setDuration(200);
                       layoutEvent.startAnimation(resizeHAnimation);
                       heightLayoutCurrent = heightView;
                   }
               }
           }
        );
    }

    @Override
    public void onClick(View v) {
        if (v == tvToday) {
            mCustomCalendar.scrollToThisDay();
        } else if (v == tvCalendar) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // The enter and pop-exit animations slide the new screen in from the bottom and back
            // out to it; the 0 values leave this fragment unanimated.
            transaction.setCustomAnimations(R.anim.enter_from_bot, 0, 0, R.anim.exit_to_bot);
            transaction.add(R.id.container, new CalendarFragment()).addToBackStack("").commit();
        } else if (v == imgAdd) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_bot, 0, 0, R.anim.exit_to_bot);
            AddNewEventFragment addNewEventFragment = new AddNewEventFragment();
            Bundle bundle = new Bundle();
            // An event_id of -1 is passed here, whereas opening an existing event passes its
            // stored id.
            bundle.putLong("event_id",-1);
            addNewEventFragment.setArguments(bundle);
            transaction.add(R.id.container, addNewEventFragment).addToBackStack("").commit();
        } else if (v == imgSearch) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter_from_top, 0, 0, R.anim.exit_to_top);
            transaction.add(R.id.container, new SearchEventFragment()).addToBackStack("").commit();
        } else if (v == tvRefresh) {
            // Runs the MethodUtils calendar import into this Realm, then shows today's events.
            MethodUtils.getEventCalendar(getActivity(),realm);
            // Setting calendarDate to today also makes later Realm changes reload today.
            calendarDate = new CalendarDate(Calendar.getInstance());
            listEventInDay = RealmController.getInstance().getEventByDateStart(calendarDate);
            mCustomCalendar.setOnDateSelectedListener(this);
            if (listEventInDay.size() == 0) {
                eventInDayAdapter.update(listEventInDay);
                tvNoEvent.setVisibility(View.VISIBLE);
            } else {
                tvNoEvent.setVisibility(View.GONE);
                eventInDayAdapter.update(listEventInDay);
            }

        }
    }

    @Override
    public void onClickEventMain(int position, Event event) {
        EventDetailFragment eDetailFragment = new EventDetailFragment();
        Bundle bundle = new Bundle();
        // The detail screen receives only the event's id, through its arguments.
        bundle.putLong("event_id",event.getId());
        eDetailFragment.setArguments(bundle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, 0, 0, R.anim.exit_to_right);
        transaction.add(R.id.container, eDetailFragment).addToBackStack("").commit();
    }

    /**
     * Orders events by ascending getDateStart, comparing rather than subtracting so the int result
     * cannot overflow.
     */
    public class SortByDate implements Comparator<Event> {

        @Override
        public int compare(Event o1, Event o2) {
            return o1.getDateStart() > o2.getDateStart() ? 1 : (o1.getDateStart() < o2.getDateStart() ? -1 : 0);
        }
    }
}
