/*
 * Shows a form that adds, edits or deletes one CalendarWork in Realm, and the fragment arguments
 * choose which. onCreateView binds the views and listeners through findViews. getData then fills
 * the form in edit mode or leaves it blank in add mode, and only after that does the color list
 * get its adapter. Done trims the name and, if anything is left, either copies a new CalendarWork
 * into Realm or changes the one at the passed position, each inside a transaction, and then pops
 * the back stack. A text watcher keeps Done enabled only while the trimmed name is not empty.
 */
package com.quateren.phonex.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateren.phonex.R;
import com.quateren.phonex.adapter.ColorCalendarAdapter;
import com.quateren.phonex.model.CalendarWork;
import com.quateren.phonex.realm.RealmController;
import com.quateren.phonex.utils.MethodUtils;
import com.quateren.phonex.utils.adsmob.AdmobController;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;

public class AddCalendarFragment extends Fragment implements View.OnClickListener, TextWatcher {
    /**
     * Edit and delete index these results with position, so the order must match the list the
     * caller showed when it passed that position.
     */
    private RealmResults<CalendarWork> listWork;
    private Realm realm;
    private LinearLayout lnlMain;
    private TextView tvTitle, tvDelete;
    private TextView tvCancel, tvDone;
    private ColorCalendarAdapter colorCalendarAdapter;
    private EditText edtCalendarName;
    private RecyclerView rcvColor;
    private String type;
    private String name;
    /**
     * Set only in edit mode. Delete is visible only in edit mode, so position is read only after
     * it has been set.
     */
    private int position;
    private long id;
    private int color;
    private CalendarWork calendarWork;
    private String KEYADDCALENDAR = "key_add_ca";

    public AddCalendarFragment() {
    }

    private void findViews(View view) {
        lnlMain = view.findViewById(R.id.lnlMain);
        // Returning true takes every touch on the root. CalendarFragment adds this screen on top of
        // its own view with add(), so without this, taps would reach the list underneath.
        lnlMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        tvTitle = view.findViewById(R.id.tvTitle);
        tvDelete = view.findViewById(R.id.tvDelete);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvDone = view.findViewById(R.id.tvDone);
        edtCalendarName = view.findViewById(R.id.edtCalendarName);
        rcvColor = view.findViewById(R.id.rcvColor);
        colorCalendarAdapter = new ColorCalendarAdapter(getActivity());
        // Realm writes need an open transaction, so every change below goes between
        // beginTransaction and commitTransaction.
        realm = RealmController.with(getActivity()).getRealm();
        listWork = RealmController.getInstance().getAllCalendarWork();

        tvCancel.setOnClickListener(this);
        tvDone.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        // The watcher is added before getData runs. In edit mode, setText(name) then fires
        // onTextChanged, which also gives Done its enabled text color.
        edtCalendarName.addTextChangedListener(this);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_add_calendar, container, false);
        findViews(view);
        getData();
        rcvColor.setHasFixedSize(false);
        rcvColor.setNestedScrollingEnabled(false);
        rcvColor.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcvColor.setAdapter(colorCalendarAdapter);
        AdmobController.adFullScreen(getResources().getString(R.string.app_id), getResources().getString(R.string.full_ads_unit_id), getContext(), KEYADDCALENDAR, 2, 3);
        return view;
    }

    private void getData() {
        // The arguments must hold this key. Only "type_edit" and "type_add" are handled; any other
        // value leaves the views as they were inflated.
        type = getArguments().getString("type_view_fragment_add_calendar");
        if (type.equals("type_edit")) {
            position = getArguments().getInt("position_edit");
            id = getArguments().getLong("id_calendar_work");
            name = getArguments().getString("name_calendar_work");
            color = getArguments().getInt("color_calendar_work");
            calendarWork = new CalendarWork(id, name, color);
            edtCalendarName.setText(name);
            // Preselects the stored color, so Done keeps it unless the user picks another.
            colorCalendarAdapter.setSelected(color);
            tvDelete.setVisibility(View.VISIBLE);
            tvDone.setEnabled(true);
            tvTitle.setText("Edit Calendar");
        } else if (type.equals("type_add")) {
            tvDelete.setVisibility(View.GONE);
            tvDone.setEnabled(false);
            tvTitle.setText("Add Calendar");
        }
    }

    @Override
    public void onClick(View view) {
        if (view == tvCancel) {
            getFragmentManager().popBackStack();
        } else if (view == tvDone) {
            // The keyboard is hidden even when the name is empty. In that case nothing is saved
            // and the screen stays open.
            MethodUtils.hideKeyboard(getActivity());
            String calendarName = edtCalendarName.getText().toString().trim();
            if (!TextUtils.isEmpty(calendarName)) {
                if (type.equals("type_add")) {
                    // The id is the current time in milliseconds, so pressing Done at time T
                    // stores a calendar with id T.
                    CalendarWork calendarWork = new CalendarWork(Calendar.getInstance().getTimeInMillis(), calendarName, colorCalendarAdapter.getSelected());
                    realm.beginTransaction();
                    realm.copyToRealm(calendarWork);
                    realm.commitTransaction();
                } else if (type.equals("type_edit")) {
                    realm.beginTransaction();
                    // The object at position is managed by Realm, so its setters write straight to
                    // the database inside the open transaction.
                    listWork.get(position).setName(calendarName);
                    listWork.get(position).setColor(colorCalendarAdapter.getSelected());
                    realm.commitTransaction();
                }
                getFragmentManager().popBackStack();
            }
        } else if (view == tvDelete) {
            realm.beginTransaction();
            // CalendarFragment listens to this Realm, so after the commit its onChange redraws the
            // list without the deleted row.
            listWork.get(position).deleteFromRealm();
            realm.commitTransaction();
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // A name made only of spaces trims to empty, so it disables Done.
        String calendarName = charSequence.toString().trim();
        if (!TextUtils.isEmpty(calendarName)) {
            tvDone.setEnabled(true);
            tvDone.setTextColor(getResources().getColor(R.color.colorTextTitle));
        } else {
            tvDone.setEnabled(false);
            tvDone.setTextColor(getResources().getColor(R.color.colorTextUnEnable));
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
