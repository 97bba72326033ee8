/*
 * Shows the details of one event, loaded from Realm by the id in the fragment arguments, and
 * offers back, edit and delete. getData formats the event's start and end, its calendar name and
 * its color dot. For repeating events, the shown end is the start plus the duration rather than
 * the stored end. Edit adds AddNewEventFragment on top with the same id. A broadcast with action
 * "broadcast_update_event_detail", received while this fragment is resumed, calls getData again so
 * the screen shows the saved changes.
 */
package com.quateren.phonex.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateren.phonex.R;
import com.quateren.phonex.common.Constants;
import com.quateren.phonex.model.Event;
import com.quateren.phonex.realm.RealmController;
import com.quateren.phonex.utils.MethodUtils;
import com.quateren.phonex.utils.adsmob.AdmobController;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EventDetailFragment extends Fragment implements View.OnClickListener {
    private LinearLayout lnlMain;
    private LinearLayout lnlBack;
    private TextView tvEditEvent;
    private TextView tvDeleteEvent;
    private TextView tvTitleEvent;
    private TextView tvEventDetails;
    private TextView tvCalendarName;
    private TextView tvDotColor;
    private ImageView imgDot;
    /**
     * Holds the query results for eventID; getData shows only the first element.
     */
    private RealmResults<Event> listEvent;
    private Event event;
    private Realm realm;
    private long eventID;
    private BroadCastUpdateEventDetail broadCastUpdateEventDetail;
    private IntentFilter filterUpdate;
    private String KEYEVENTDETAIL = "key_edetai";

    public EventDetailFragment() {
    }

    private void findViews(View view) {
        // The receiver and filter are created here in onCreateView, so they already exist when
        // onResume registers them.
        broadCastUpdateEventDetail = new BroadCastUpdateEventDetail();
        filterUpdate = new IntentFilter("broadcast_update_event_detail");
        realm = RealmController.with(getActivity()).getRealm();
        lnlMain = view.findViewById(R.id.lnlMain);
        lnlMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        lnlBack = view.findViewById(R.id.lnlBack);
        tvEditEvent = view.findViewById(R.id.tvEditEvent);
        tvTitleEvent = view.findViewById(R.id.tvTitleEvent);
        tvEventDetails = view.findViewById(R.id.tvEventDetails);
        tvDotColor = view.findViewById(R.id.tvDotColor);
        imgDot = view.findViewById(R.id.imgDot);
        tvCalendarName = view.findViewById(R.id.tvCalendarName);
        tvDeleteEvent = view.findViewById(R.id.tvDeleteEvent);
        lnlBack.setOnClickListener(this);
        tvEditEvent.setOnClickListener(this);
        tvDeleteEvent.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_event_details, container, false);
        findViews(view);
        // This must be read before getData, because getData queries by this id.
        eventID = getArguments().getLong("event_id");
        getData();
        AdmobController.adFullScreen(getResources().getString(R.string.app_id), getResources().getString(R.string.full_ads_unit_id), getContext(), KEYEVENTDETAIL, 2, 3);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // AddNewEventFragment is added on top without replacing this fragment, so the receiver
        // stays registered while editing and can refresh this screen.
        getActivity().registerReceiver(broadCastUpdateEventDetail, filterUpdate);
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so the receiver is registered only once
        // while resumed.
        getActivity().unregisterReceiver(broadCastUpdateEventDetail);
    }

    private void getData() {
        listEvent = RealmController.getInstance().getEventByID(eventID);
        // This assumes the query found at least one event with this id.
        event = listEvent.get(0);
        tvTitleEvent.setText(event.getName());
        long start = event.getDateStart();
        long end = event.getDateEnd();
        // Formats with a 12-hour clock, an AM/PM marker, and English day and month abbreviations,
        // because Locale.US is fixed.
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm  a  E, MMM dd, yyyy", Locale.US);
        Date ss = new Date();
        ss.setTime(start);
        String strStart = formatter.format(ss);
        String strEnd;
        String repeat="";
        // Repeat codes 1 to 4 map to words. Any other value leaves repeat empty, and the event is
        // shown as non-repeating.
        switch (event.getRepeat()) {
            case 1:
                repeat = "daily";
                break;
            case 2:
                repeat = "weekly";
                break;
            case 3:
                repeat = "monthly";
                break;
            case 4:
                repeat = "yearly";
                break;
        }
        // Non-repeating events show their stored end time.
        if (repeat.equals("")){
            Date se = new Date();
            se.setTime(end);
            strEnd = formatter.format(se);
            tvEventDetails.setText("from " + strStart + "\n" + "to " + strEnd);
        }else {
            Date se = new Date();
            // Duration is in seconds. For example, a duration of 3600 adds 3,600,000 ms, one hour
            // after start. The 1000L keeps the multiplication in long arithmetic.
            se.setTime(start+event.getDuration()*1000L);
            strEnd = formatter.format(se);
            tvEventDetails.setText("from "+strStart+"\n"+"to "+strEnd+"\nrepeat "+repeat);
        }
        tvCalendarName.setText(event.getCalendarWork().getName());
        // Renders the numeric HTML entity as a single bullet character, which is then colored
        // below.
        tvDotColor.setText(Html.fromHtml("&#8226;"));
        // getColor() is used as an index into both Constants arrays, so it must be within range of
        // each.
        tvDotColor.setTextColor(Color.parseColor(Constants.colorCalendarWork[event.getCalendarWork().getColor()]));
        imgDot.setImageResource(Constants.imgDot[event.getCalendarWork().getColor()]);
    }

    @Override
    public void onClick(View view) {
        if (view == lnlBack) {
            getFragmentManager().popBackStack();
        } else if (view == tvDeleteEvent) {
            // This runs before deleteFromRealm, because a Realm object can no longer be read once
            // it has been deleted.
            MethodUtils.deleteEvent(getActivity(), event);
            realm.beginTransaction();
            event.deleteFromRealm();
            realm.commitTransaction();
            getFragmentManager().popBackStack();
        } else if (view == tvEditEvent) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // The editor slides in from the bottom and slides back down on pop. The zeros give no
            // animation to the other transitions.
            transaction.setCustomAnimations(R.anim.enter_from_bot, 0, 0, R.anim.exit_to_bot);
            AddNewEventFragment addNewEventFragment = new AddNewEventFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("event_id", event.getId());
            addNewEventFragment.setArguments(bundle);
            // addToBackStack lets the editor's popBackStack return to this screen, which keeps its
            // state.
            transaction.add(R.id.container, addNewEventFragment).addToBackStack("").commit();
        }
    }

    /**
     * Being an inner class lets the receiver call getData on this fragment. That method queries
     * Realm again by eventID, so the edits saved in the editor show up here.
     */
    class BroadCastUpdateEventDetail extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    }
}
