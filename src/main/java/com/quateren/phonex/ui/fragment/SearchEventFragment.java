/*
 * Provides a full-screen search over stored events by name, placed on top of the calendar screen.
 * Each edit of the search box queries RealmController for matching events, sorts them by start
 * time and hands them to the adapter; clearing the box empties the list. The keyboard opens once
 * the view is attached, and the result list appears after a short delay on each start. Picking a
 * result opens its detail screen on the back stack. A full-screen ad is requested through
 * AdmobController each time the view is created.
 */
package com.quateren.phonex.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quateren.phonex.R;
import com.quateren.phonex.adapter.EventSearchAdapter;
import com.quateren.phonex.model.Event;
import com.quateren.phonex.realm.RealmController;
import com.quateren.phonex.utils.MethodUtils;
import com.quateren.phonex.utils.adsmob.AdmobController;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchEventFragment extends Fragment implements View.OnClickListener, TextWatcher, EventSearchAdapter.onClickListener {
    private LinearLayout lnlTop, lnlMain;
    private EditText edtSearch;
    private ImageView imgDelete;
    private TextView tvCancel;
    private RecyclerView rcvEventSearch;
    private EventSearchAdapter eventSearchAdapter;
    /**
     * Current results; replaced with a new list on every text change rather than edited in place.
     */
    private ArrayList<Event> listEventByName;
    private Realm realm;

    private void findViews(View rootView) {

        realm = RealmController.with(getActivity()).getRealm();

        lnlMain = rootView.findViewById(R.id.lnlMain);
        // Consume touches so they don't reach the views underneath
        lnlMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        lnlTop = rootView.findViewById(R.id.lnlTop);
        edtSearch = rootView.findViewById(R.id.edtSearch);
        imgDelete = rootView.findViewById(R.id.imgDelete);
        tvCancel = rootView.findViewById(R.id.tvCancel);

        rcvEventSearch = rootView.findViewById(R.id.rcvEventSearch);
        eventSearchAdapter = new EventSearchAdapter(getActivity(), this);
        rcvEventSearch.setLayoutManager(new LinearLayoutManager(getActivity()));
        rcvEventSearch.setAdapter(eventSearchAdapter);

        tvCancel.setOnClickListener(this);
        edtSearch.addTextChangedListener(this);
        imgDelete.setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.f_search_event, container, false);
        findViews(rootView);

        // Posted so focus and the soft keyboard are requested once the view is attached to a
        // window.
        edtSearch.post(new Runnable() {
            @Override
            public void run() {
                edtSearch.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imgr.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        // KEYSEARCH is declared below, but field initializers run before onCreateView, so it is
        // already set here.
        AdmobController.adFullScreen(getResources().getString(R.string.app_id),getResources().getString(R.string.full_ads_unit_id),getContext(),KEYSEARCH,2,3);
        return rootView;
    }
    private String KEYSEARCH = "key_sot";

    @Override
    public void onStart() {
        super.onStart();
        // Shows the list 300 ms after each start; onStop hides it again, so it reappears with that
        // delay whenever the screen returns.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rcvEventSearch.setVisibility(View.VISIBLE);
            }
        }, 300);
    }

    @Override
    public void onStop() {
        super.onStop();
        rcvEventSearch.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == tvCancel) {
            // Hides the keyboard first, then pops the back stack 300 ms later rather than at once.
            MethodUtils.hideKeyboard(getActivity());
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getFragmentManager().popBackStack();
                }
            }, 300);

        } else if (v == imgDelete) {
            // Clearing the text goes through onTextChanged, which empties the results and hides
            // this button.
            edtSearch.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trims the query, so leading and trailing spaces are ignored: "  ab " searches for "ab",
        // and input of spaces alone counts as empty.
        String string = s.toString().trim();
        if (string.equals("")) {
            rcvEventSearch.setBackgroundColor(getResources().getColor(R.color.colorBackgroundSearch));
            imgDelete.setVisibility(View.INVISIBLE);
            listEventByName = new ArrayList<>();
            eventSearchAdapter.update(listEventByName);
        } else {
            imgDelete.setVisibility(View.VISIBLE);
            listEventByName = RealmController.getInstance().getEventByName(string);
            Collections.sort(listEventByName,new SortByDate());
            eventSearchAdapter.update(listEventByName);

            // The white background is set only when there are results; with none, the list keeps
            // whatever color it had before.
            if (listEventByName.size() > 0) {
                rcvEventSearch.setBackgroundColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClickItemSearch(int position, Event event) {
        // The keyboard is hidden before the detail screen is added over this one.
        MethodUtils.hideKeyboard(getActivity());
        EventDetailFragment eDetailFragment = new EventDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("event_id", event.getId());
        eDetailFragment.setArguments(bundle);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_right, 0, 0, R.anim.exit_to_right);
        transaction.add(R.id.container, eDetailFragment).addToBackStack("").commit();
    }
    /**
     * Same ascending start-time order as on the main screen; comparing instead of subtracting
     * keeps the result from overflowing.
     */
    public class SortByDate implements Comparator<Event> {

        @Override
        public int compare(Event o1, Event o2) {
            return  o1.getDateStart() > o2.getDateStart() ? 1 : (o1.getDateStart() < o2.getDateStart() ? -1 : 0);
        }
    }
}
