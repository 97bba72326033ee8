/*
 * Shows one reusable list for picking a calendar, a repeat rule or an alert, chosen by the
 * type_select argument. The matching adapter is attached to the same RecyclerView and given the
 * preselected index from calendar_select. Picks are not returned directly. Each one is sent as a
 * broadcast Intent whose action names the kind of pick, carrying the index in calendar_select for
 * any receiver registered for that action.
 */
package com.quateren.phonex.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateren.phonex.R;
import com.quateren.phonex.adapter.SelectAlertAdapter;
import com.quateren.phonex.adapter.SelectCalendarAdapter;
import com.quateren.phonex.adapter.SelectRepeatAdapter;
import com.quateren.phonex.model.CalendarWork;
import com.quateren.phonex.realm.RealmController;
import com.quateren.phonex.utils.adsmob.AdmobController;

import io.realm.Realm;
import io.realm.RealmResults;

public class SelectFragment extends Fragment implements View.OnClickListener, SelectCalendarAdapter.onClickListener, SelectRepeatAdapter.onClickListener, SelectAlertAdapter.onClickListener {
    private RecyclerView rcvSelectCalendar;
    private LinearLayout lnlBack;
    private SelectCalendarAdapter adapter;
    private String type;
    private TextView tvNone;
    private SelectRepeatAdapter repeatAdapter;
    private SelectAlertAdapter alertAdapter;
    /**
     * All CalendarWork records, loaded in findViews and shown only in calendar mode.
     */
    private RealmResults<CalendarWork> listWork;
    private Realm realm;
    /**
     * Index preselected in the active adapter, read from the arguments in onCreateView.
     */
    private int calendarSelect = 0;
    private LinearLayout lnlMain;

    private void findViews(View rootView) {
        lnlMain = rootView.findViewById(R.id.lnlMain);
        // Consume touches so they don't reach the views underneath
        lnlMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        realm = RealmController.with(getActivity()).getRealm();

        tvNone = rootView.findViewById(R.id.tvNone);

        listWork = RealmController.getInstance().getAllCalendarWork();
        lnlBack = rootView.findViewById(R.id.lnlBack);
        rcvSelectCalendar = rootView.findViewById(R.id.rcvSelectCalendar);

        rcvSelectCalendar.setLayoutManager(new LinearLayoutManager(getActivity()));
        // All three adapters are built here, but onCreateView attaches only one of them.
        adapter = new SelectCalendarAdapter(getActivity(), this);
        repeatAdapter = new SelectRepeatAdapter(getActivity(), this);
        alertAdapter = new SelectAlertAdapter(getActivity(), this);

        lnlBack.setOnClickListener(this);
        tvNone.setOnClickListener(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_select_calendar, container, false);
        findViews(rootView);
        // The arguments must contain type_select; any value other than the three below leaves the
        // list without an adapter.
        type = getArguments().getString("type_select");
        if (type.equals("type_calendar")) {
            calendarSelect = getArguments().getInt("calendar_select", 0);
            rcvSelectCalendar.setAdapter(adapter);
            adapter.update(listWork);
            adapter.setSelected(calendarSelect);
            // The None row is hidden for calendar and repeat, and stays as laid out for alerts.
            tvNone.setVisibility(View.GONE);
        } else if (type.equals("type_repeat")) {
            calendarSelect = getArguments().getInt("calendar_select", 0);
            rcvSelectCalendar.setAdapter(repeatAdapter);
            repeatAdapter.setSelected(calendarSelect);
            tvNone.setVisibility(View.GONE);
        } else if (type.equals("type_alert")) {
            // When the argument is absent, alerts default to -1 instead of the 0 used by the other
            // two modes.
            calendarSelect = getArguments().getInt("calendar_select", -1);
            rcvSelectCalendar.setAdapter(alertAdapter);
            alertAdapter.setSelected(calendarSelect);
        }
        AdmobController.adFullScreen(getResources().getString(R.string.app_id),getResources().getString(R.string.full_ads_unit_id),getContext(),KEYSELECTFRAGMENT,2,3);
        return rootView;
    }

    private String KEYSELECTFRAGMENT = "key_select_fragment";

    @Override
    public void onClick(View v) {
        if (v == lnlBack) {
            getFragmentManager().popBackStack();

        } else if (v == tvNone) {
            // Choosing None sends 0 on the alert action and closes the list.
            Intent intent = new Intent("broadcast_alert_event");
            intent.putExtra("calendar_select", 0);
            getActivity().sendBroadcast(intent);
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onClickSelectCalendar(int position, CalendarWork calendarWork) {
        // Calendar and repeat picks send the raw row position and leave this screen open.
        Intent intent = new Intent("broadcast_select_calendar");
        intent.putExtra("calendar_select", position);
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onClickSelectRepeat(int position) {
        Intent intent = new Intent("broadcast_repeat_event");
        intent.putExtra("calendar_select", position);
        getActivity().sendBroadcast(intent);

    }

    @Override
    public void onClickSelectAlert(int position) {
        Intent intent = new Intent("broadcast_alert_event");
        // Positions are shifted by one so that 0 stays reserved for None: the first alert row
        // sends 1, and the third sends 3.
        intent.putExtra("calendar_select", position + 1);
        getActivity().sendBroadcast(intent);
    }
}
