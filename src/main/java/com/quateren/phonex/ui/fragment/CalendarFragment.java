package com.quateren.phonex.ui.fragment;

import android.content.Intent;
import android.net.Uri;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateren.phonex.R;
import com.quateren.phonex.adapter.CalendarWorkAdapter;
import com.quateren.phonex.model.CalendarWork;
import com.quateren.phonex.realm.RealmController;
import com.quateren.phonex.utils.adsmob.AdmobController;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

/**
 * Lists the calendars and opens AddCalendarFragment to add or edit one. Any committed Realm change
 * redraws the list.
 */
public class CalendarFragment extends Fragment implements View.OnClickListener, CalendarWorkAdapter.onClickListener, RealmChangeListener<Realm> {
    private Realm realm;
    private LinearLayout lnlMain;
    private RealmResults<CalendarWork> listWork;
    private TextView tvAddCalendar, tvDone, tvPolicy;
    private CalendarWorkAdapter adapter;
    private RecyclerView rcvCalendarWork;
    private Bundle bundle;
    private AddCalendarFragment addCalendarFragment;
    private String KEYCALENDAR = "key_ca";

    public CalendarFragment() {
    }

    private void findViews(View view) {
        lnlMain = view.findViewById(R.id.lnlMain);
        // Swallows touches so they do not pass through to views underneath.
        lnlMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // One Bundle and one AddCalendarFragment are reused for every add and edit. In add mode,
        // edit keys left over from an earlier edit are still in the bundle, but add mode reads only
        // the type.
        bundle =new Bundle();
        addCalendarFragment = new AddCalendarFragment();
        realm = RealmController.with(getActivity()).getRealm();
        // Listens to the whole Realm, so any commit made by AddCalendarFragment calls onChange and
        // redraws the list, until onDestroyView.
        realm.addChangeListener(this);
        listWork = RealmController.getInstance().getAllCalendarWork();
        tvDone = view.findViewById(R.id.tvDone);
        tvAddCalendar = view.findViewById(R.id.tvAddCalendar);
        rcvCalendarWork = view.findViewById(R.id.rcvCalendarWork);
        rcvCalendarWork.setHasFixedSize(false);
        rcvCalendarWork.setNestedScrollingEnabled(false);
        adapter = new CalendarWorkAdapter(getActivity(), this);
        tvPolicy = view.findViewById(R.id.tvPolicy);
        tvPolicy.setOnClickListener(this);
        tvAddCalendar.setOnClickListener(this);
        tvDone.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_calendar, container, false);
        findViews(view);
        rcvCalendarWork.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcvCalendarWork.setAdapter(adapter);
        // The adapter gets the live results, so the data follows Realm without re-querying. Only
        // the redraw in onChange is needed.
        adapter.update(listWork);
        AdmobController.adFullScreen(getResources().getString(R.string.app_id), getResources().getString(R.string.full_ads_unit_id), getContext(), KEYCALENDAR, 2, 4);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        realm.removeChangeListener(this);
    }

    @Override
    public void onClick(View view) {
            if (view == tvAddCalendar) {
                bundle.putString("type_view_fragment_add_calendar", "type_add");
                addCalendarFragment.setArguments(bundle);
                transactionAddCalendar();
            } else if (view == tvDone) {
                getFragmentManager().popBackStack();
            }else if (view ==tvPolicy){
                Uri uri =Uri.parse(getResources().getString(R.string.policy));
                Intent intent =new Intent(Intent.ACTION_VIEW,uri);
                startActivity(intent);
            }
        }

    @Override
    public void onClickEditWork(int position, CalendarWork calendarWork) {
            bundle.putString("type_view_fragment_add_calendar", "type_edit");
            bundle.putLong("id_calendar_work",calendarWork.getId());
            bundle.putString("name_calendar_work",calendarWork.getName());
            bundle.putInt("color_calendar_work",calendarWork.getColor());
            // AddCalendarFragment uses this adapter position to index the same getAllCalendarWork()
            // results when editing or deleting.
            bundle.putInt("position_edit",position);
            addCalendarFragment.setArguments(bundle);
        transactionAddCalendar();
    }

    @Override
    public void onChange(Realm realm) {
        adapter.notifyDataSetChanged();
    }

    private void transactionAddCalendar() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        // add() keeps this screen underneath instead of replacing it. addToBackStack lets
        // popBackStack() in AddCalendarFragment return here.
        transaction.add(R.id.container, addCalendarFragment).addToBackStack("").commit();
    }
}
