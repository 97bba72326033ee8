/*
 * Creates a new calendar event or edits an existing one, using time pickers that slide open and a
 * separate selection screen for calendar, repeat and alert. onCreateView binds the views in
 * findViews and then fills the form in getData: an "event_id" argument of zero or more loads that
 * event from Realm, and a negative one starts a new event that runs from now for one hour. Choices
 * made on the selection screen come back as broadcasts that carry the extra "calendar_select". The
 * receivers store them in eventCalendar, eventRepeat and eventAlert, which addEvent or updateEvent
 * read when saving. Both save paths need a non-empty name and an end after the start. They pass
 * the event to MethodUtils, write it to Realm and pop the back stack.
 */
package com.quateren.phonex.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.datetimepicker.SingleDateAndTimePicker;
import com.quateren.phonex.R;
import com.quateren.phonex.common.Constants;
import com.quateren.phonex.model.CalendarWork;
import com.quateren.phonex.model.Event;
import com.quateren.phonex.realm.RealmController;
import com.quateren.phonex.utils.MethodUtils;
import com.quateren.phonex.utils.adsmob.AdmobController;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Calendar;
import java.util.Date;

/**
 * The fragment is its own click listener for every tappable row and button, and its own text
 * watcher for the name field, which sets the colour of the save buttons.
 */
public class AddNewEventFragment extends Fragment implements View.OnClickListener, TextWatcher {
    private TextView tvTitle;
    private TextView tvDotColor;
    private TextView tvCalendarName;
    private TextView tvTimeStart;
    private TextView tvTimeEnd;
    private TextView tvRepeat;
    private TextView tvAlert;
    private LinearLayout lnlMain;
    private NestedScrollView nestedScrollView;
    private EditText edtNameEvent;
    private EditText edtNotes;
    private ImageView imgDot;
    private SingleDateAndTimePicker pickerStart;
    private SingleDateAndTimePicker pickerEnd;
    private LinearLayout layoutAnimationShowStarts;
    private LinearLayout lnlStarts;
    private LinearLayout layoutPickerStart;
    private LinearLayout layoutPickerEnd;
    private LinearLayout layoutAnimationShowEnds;
    private LinearLayout lnlEnds;
    private LinearLayout lnlCalendar;
    private LinearLayout lnlRepeat;
    private LinearLayout lnlAlert;
    private TextView tvCancel;
    private TextView tvDoneEdit;
    private TextView tvAddEvent;
    private TextView tvRepeatLabel;
    /**
     * One instance is reused for all three kinds of selection, and only the arguments in the
     * shared bundle change between opens.
     */
    private SelectFragment selectFragment;
    /**
     * These two flags record whether each picker is open; the click handlers use them to toggle a
     * picker and to keep at most one open.
     */
    private boolean isShowPickerStart = false;
    private boolean isShowPickerEnd = false;
    /**
     * Position in listCalendarWork of the chosen calendar; 0 selects the first calendar in a new
     * event.
     */
    private int eventCalendar = 0;
    /**
     * Used directly as an index into Constants.repeat; 0 means the event does not repeat, which
     * decides how the end time is stored.
     */
    private int eventRepeat = 0;
    /**
     * 0 means no alert, and any other value n is shown as Constants.alert[n - 1].
     */
    private int eventAlert = 0;
    private String eventName = "";
    private String note = "";
    private Realm realm;
    private RealmResults<CalendarWork> listCalendarWork;
    /**
     * Holds the result of the ID lookup in edit mode, so updateEvent can write through the managed
     * object. It stays null when adding.
     */
    private RealmResults<Event> listEvent;
    private BroadCastSelectCalendar broadCastSelectCalendar;
    private BroadCastRepeatEvent broadCastRepeatEvent;
    private BroadCastAlertEvent broadCastAlertEvent;
    private IntentFilter filterSelectCalendar;
    private IntentFilter filterRepeatEvent;
    private IntentFilter filterAlertEvent;
    private Bundle bundle;
    /**
     * Last keyboard state seen by the layout listener, so cursors are hidden once when the
     * keyboard closes and not on every layout pass.
     */
    private boolean isShowKeyBoard = false;
    private Date dateStart;
    private Date dateEnd;
    /**
     * Passed as the key argument to each full-screen ad request made from this screen.
     */
    private String KEYADDEVENT = "key_add_moi";
    /**
     * The record being edited, taken from listEvent; it is only set in edit mode.
     */
    private Event event;

    private NestedScrollView.OnScrollChangeListener onScrollChangeListener = new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        }
    };

    /**
     * Besides binding views, this creates the receivers, the filters and the Realm handle. It must
     * run before getData, which reads listCalendarWork and the pickers.
     */
    private void findViews(View v) {
        lnlMain = v.findViewById(R.id.lnlMain);
        // Returning true consumes every touch on the root layout, so taps on empty areas don't
        // reach views stacked beneath this fragment in the same container.
        lnlMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // These receivers are only created here; onResume registers them with their filters and
        // onPause unregisters them.
        broadCastSelectCalendar = new BroadCastSelectCalendar();
        filterSelectCalendar = new IntentFilter("broadcast_select_calendar");
        broadCastRepeatEvent = new BroadCastRepeatEvent();
        filterRepeatEvent = new IntentFilter("broadcast_repeat_event");
        broadCastAlertEvent = new BroadCastAlertEvent();
        filterAlertEvent = new IntentFilter("broadcast_alert_event");
        selectFragment = new SelectFragment();
        bundle = new Bundle();

        tvDoneEdit = v.findViewById(R.id.tvDoneEdit);
        tvTitle = v.findViewById(R.id.tvTitle);
        tvDotColor = v.findViewById(R.id.tvDotColor);
        imgDot = v.findViewById(R.id.imgDot);
        tvCalendarName = v.findViewById(R.id.tvCalendarName);
        tvTimeStart = v.findViewById(R.id.tvTimeStart);
        tvTimeEnd = v.findViewById(R.id.tvTimeEnd);
        tvCancel = v.findViewById(R.id.tvCancel);
        tvAddEvent = v.findViewById(R.id.tvAddEvent);
        nestedScrollView = v.findViewById(R.id.nestedScrollView);
        edtNameEvent = v.findViewById(R.id.edtNameEvent);
        lnlStarts = v.findViewById(R.id.lnlStarts);
        layoutPickerStart = v.findViewById(R.id.layoutPickerStart);
        pickerStart = v.findViewById(R.id.pickerStart);
        layoutAnimationShowStarts = v.findViewById(R.id.layoutAnimationShowStarts);
        lnlEnds = v.findViewById(R.id.lnlEnds);
        layoutPickerEnd = v.findViewById(R.id.layoutPickerEnd);
        pickerEnd = v.findViewById(R.id.pickerEnd);
        layoutAnimationShowEnds = v.findViewById(R.id.layoutAnimationShowEnds);
        lnlRepeat = v.findViewById(R.id.lnlRepeat);
        // The label of the repeat row, kept so getData can grey it out in edit mode.
        tvRepeatLabel = v.findViewById(R.id.textView2);
        lnlCalendar = v.findViewById(R.id.lnlCalendar);
        lnlAlert = v.findViewById(R.id.lnlAlert);
        edtNotes = v.findViewById(R.id.edtNotes);
        tvRepeat = v.findViewById(R.id.tvRepeat);
        tvAlert = v.findViewById(R.id.tvAlert);

        nestedScrollView.setOnScrollChangeListener(onScrollChangeListener);
        tvDoneEdit.setOnClickListener(this);
        lnlEnds.setOnClickListener(this);
        lnlStarts.setOnClickListener(this);
        lnlCalendar.setOnClickListener(this);
        lnlRepeat.setOnClickListener(this);
        lnlAlert.setOnClickListener(this);
        edtNameEvent.setOnClickListener(this);
        edtNotes.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tvAddEvent.setOnClickListener(this);
        edtNameEvent.addTextChangedListener(this);
        // The cursor is turned on for any focus change, gaining or losing, and the keyboard
        // listener below turns it off again.
        edtNameEvent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                edtNameEvent.setCursorVisible(true);
            }
        });
        edtNotes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                edtNotes.setCursorVisible(true);
            }
        });
        // Keeps the keyboard state in step. While the keyboard is shown the flag is set; on the
        // first layout after it closes, both cursors are hidden and the flag is cleared.
        edtNameEvent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (MethodUtils.keyboardShown(edtNameEvent.getRootView())) {
                    isShowKeyBoard = true;
                } else {
                    if (isShowKeyBoard) {
                        edtNameEvent.setCursorVisible(false);
                        edtNotes.setCursorVisible(false);
                        isShowKeyBoard = false;
                    }
                }
            }
        });
        pickerStart.setTextSize(44);
        pickerEnd.setTextSize(44);
        // Each picker change copies the displayed text into the row label, so the label always
        // matches the picker.
        pickerStart.setListener(new SingleDateAndTimePicker.Listener() {
            @Override
            public void onDateChanged(String displayed, Date date) {
                tvTimeStart.setText(displayed);
                dateStart = date;
            }
        });
        /*
        * Setup PickerEnd
        * */
        pickerEnd.setDisplayHours(true);
        // The end picker shows hours and steps them one at a time.
        pickerEnd.setHoursStep(1);
        pickerEnd.setListener(new SingleDateAndTimePicker.Listener() {
            @Override
            public void onDateChanged(String displayed, Date date) {
                tvTimeEnd.setText(displayed);
                dateEnd = date;
            }
        });
        /*
        * Get ListCalendarWork from RealmController
        * */
        realm = RealmController.with(getActivity()).getRealm();
        listCalendarWork = RealmController.getInstance().getAllCalendarWork();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // findViews must run before getData, since getData writes into the views and reads
        // listCalendarWork.
        View view = inflater.inflate(R.layout.f_add_new_event, container, false);
        findViews(view);
        getData();
        return view;
    }

    private void getData() {
        // Bundle.getLong returns 0 when the key is absent, and 0 selects edit mode, so a new event
        // needs an explicitly negative ID. The arguments bundle itself must be set.
        long event_id = getArguments().getLong("event_id");
        if (event_id >= 0) {
            // While editing, the repeat row is greyed and disabled, so eventRepeat keeps the
            // stored value for the whole edit.
            tvRepeatLabel.setTextColor(getResources().getColor(R.color.colorTextUnEnable));
            lnlRepeat.setEnabled(false);
            tvTitle.setText("Edit Event");
            tvDoneEdit.setVisibility(View.VISIBLE);
            tvAddEvent.setVisibility(View.GONE);
            // The first matching record is the one edited; listEvent is kept so updateEvent can
            // find it again.
            listEvent = RealmController.getInstance().getEventByID(event_id);
            event = listEvent.get(0);

            edtNameEvent.setText(event.getName());

            long startTime = event.getDateStart();
            Calendar c1 = Calendar.getInstance();
            c1.setTimeInMillis(startTime);
            pickerStart.selectDate(c1);
            tvTimeStart.setText(pickerStart.getDisplayed());

            // A non-repeating event stores its own end time. A repeating one stores 0 as its end
            // and a duration in seconds, so the end is rebuilt from the start. Example: start at
            // 10:00 and duration 5400 gives 10:00 plus 5,400,000 ms, which is 11:30.
            if (event.getRepeat() == 0) {
                long endTime = event.getDateEnd();
                Calendar c2 = Calendar.getInstance();
                c2.setTimeInMillis(endTime);
                pickerEnd.selectDate(c2);
                tvTimeEnd.setText(pickerEnd.getDisplayed());
            } else {
                long endTime = startTime + event.getDuration() * 1000L;
                Calendar c2 = Calendar.getInstance();
                c2.setTimeInMillis(endTime);
                pickerEnd.selectDate(c2);
                tvTimeEnd.setText(pickerEnd.getDisplayed());
            }

            // The stored repeat value is used directly as an index into Constants.repeat.
            tvRepeat.setText(Constants.repeat[event.getRepeat()]);

            // &#8226; is the HTML bullet character, drawn as a dot coloured like the event's
            // calendar.
            tvDotColor.setText(Html.fromHtml("&#8226;"));
            // The calendar's colour value indexes both the colour-string array, parsed by
            // Color.parseColor, and the matching dot drawable array.
            tvDotColor.setTextColor(Color.parseColor(Constants.colorCalendarWork[event.getCalendarWork().getColor()]));
            imgDot.setImageResource(Constants.imgDot[event.getCalendarWork().getColor()]);
            tvCalendarName.setText(event.getCalendarWork().getName());
            // Alert 0 means no alert. Any other value v is shown as Constants.alert[v - 1].
            if (event.getAlert() == 0) {
                tvAlert.setText("None");
            } else {
                tvAlert.setText(Constants.alert[event.getAlert() - 1]);
            }
            edtNotes.setText(event.getNote());

            // The stored values are copied into the selection fields, so saving without touching a
            // row keeps its old value.
            eventRepeat = event.getRepeat();
            eventAlert = event.getAlert();
            // The calendar is turned into its position in listCalendarWork, the form every other
            // part of the class uses.
            eventCalendar = listCalendarWork.indexOf(event.getCalendarWork());
        } else {
            // A new event starts at the current time.
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTimeInMillis(new Date().getTime());
            pickerStart.selectDate(calendarStart);
            tvTimeStart.setText(pickerStart.getDisplayed());

            Calendar calendarEnd = Calendar.getInstance();
            // 3600 * 1000 ms is one hour, so a form opened at 09:15 proposes 09:15 to 10:15.
            calendarEnd.setTimeInMillis(new Date().getTime() + 3600 * 1000);
            pickerEnd.selectDate(calendarEnd);
            tvTimeEnd.setText(pickerEnd.getDisplayed());
            tvDoneEdit.setVisibility(View.GONE);
            tvAddEvent.setVisibility(View.VISIBLE);
            // With all selections still 0, setData shows the first calendar, Constants.repeat[0]
            // and "None". listCalendarWork must therefore hold at least one calendar.
            setData();
        }
    }

    /**
     * Draws the calendar, repeat and alert rows from the current selection fields. It is used for
     * the new-event form, while edit mode draws the same rows from the loaded event.
     */
    private void setData() {
        tvDotColor.setText(Html.fromHtml("&#8226;"));
        tvDotColor.setTextColor(Color.parseColor(Constants.colorCalendarWork[listCalendarWork.get(eventCalendar).getColor()]));
        imgDot.setImageResource(Constants.imgDot[listCalendarWork.get(eventCalendar).getColor()]);
        tvCalendarName.setText(listCalendarWork.get(eventCalendar).getName());
        tvRepeat.setText(Constants.repeat[eventRepeat]);
        if (eventAlert == 0) {
            tvAlert.setText("None");
        } else {
            tvAlert.setText(Constants.alert[eventAlert - 1]);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Receivers are live only between onResume and onPause. Each register here is matched by
        // one unregister there, since unregistering a receiver that is not registered throws
        // IllegalArgumentException.
        getActivity().registerReceiver(broadCastSelectCalendar, filterSelectCalendar);
        getActivity().registerReceiver(broadCastRepeatEvent, filterRepeatEvent);
        getActivity().registerReceiver(broadCastAlertEvent, filterAlertEvent);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(broadCastSelectCalendar);
        getActivity().unregisterReceiver(broadCastRepeatEvent);
        getActivity().unregisterReceiver(broadCastAlertEvent);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by comparing the view instance against the bound fields.
        if (v == lnlStarts) {
            MethodUtils.hideKeyboard(getActivity());
            clickLnlStarts();
        } else if (v == lnlEnds) {
            MethodUtils.hideKeyboard(getActivity());
            clickLnlEnds();
        } else if (v == edtNameEvent) {
            hidePicker();
            edtNameEvent.setCursorVisible(true);
        } else if (v == edtNotes) {
            hidePicker();
            edtNotes.setCursorVisible(true);
        } else if (v == lnlCalendar) {
            MethodUtils.hideKeyboard(getActivity());
            // All three selection types use the key "calendar_select" for the current position.
            // The same key comes back in the result broadcasts.
            bundle.putString("type_select", "type_calendar");
            bundle.putInt("calendar_select", eventCalendar);
            selectFragment.setArguments(bundle);
            transactionFragment(selectFragment);
        } else if (v == lnlRepeat) {
            MethodUtils.hideKeyboard(getActivity());
            bundle.putString("type_select", "type_repeat");
            bundle.putInt("calendar_select", eventRepeat);
            selectFragment.setArguments(bundle);
            transactionFragment(selectFragment);
        } else if (v == lnlAlert) {
            MethodUtils.hideKeyboard(getActivity());
            bundle.putString("type_select", "type_alert");
            // Alert values are offset by one against Constants.alert, so the selection screen
            // receives the array index, which is -1 when no alert is set.
            bundle.putInt("calendar_select", eventAlert - 1);
            selectFragment.setArguments(bundle);
            transactionFragment(selectFragment);
        } else if (v == tvCancel) {
            MethodUtils.hideKeyboard(getActivity());
            // Cancel discards the form by popping this fragment, then requests a full-screen ad
            // with this screen's key and the arguments as given.
            getFragmentManager().popBackStack();
            final String app = getResources().getString(R.string.app_id);
            final String full = getResources().getString(R.string.full_ads_unit_id);
            AdmobController.adFullScreen(app, full, getContext(), KEYADDEVENT, 2, 1);
        } else if (v == tvAddEvent) {
            MethodUtils.hideKeyboard(getActivity());
            // The ad request below runs after addEvent whether or not addEvent saved anything.
            addEvent();
            final String app = getResources().getString(R.string.app_id);
            final String full = getResources().getString(R.string.full_ads_unit_id);
            AdmobController.adFullScreen(app, full, getContext(), KEYADDEVENT, 2, 1);
        } else if (v == tvDoneEdit) {
            MethodUtils.hideKeyboard(getActivity());
            // Saving an edit requests no ad; updateEvent pops the fragment itself on success.
            updateEvent();
        }
    }

    /**
     * Saves an edit. If the trimmed name is empty or the end is not after the start, it returns
     * without a message and the form stays open.
     */
    private void updateEvent() {
        eventName = edtNameEvent.getText().toString().trim();
        note = edtNotes.getText().toString().trim();
        if (!TextUtils.isEmpty(eventName)) {
            if (pickerEnd.getDate().getTime() > pickerStart.getDate().getTime()) {
                Event e;
                // The Event handed to MethodUtils keeps the original ID and reminder ID. A
                // non-repeating event carries its end time and a duration of 0. A repeating one
                // carries an end of 0 and a duration in milliseconds.
                if (eventRepeat == 0) {
                    e = new Event(event.getId(),
                            eventName,
                            pickerStart.getDate().getTime(),
                            pickerEnd.getDate().getTime(),
                            eventRepeat,
                            listCalendarWork.get(eventCalendar),
                            event.getIdReminder(),
                            eventAlert,
                            note,
                            0L);
                } else {
                    e = new Event(event.getId(),
                            eventName,
                            pickerStart.getDate().getTime(),
                            0L,
                            eventRepeat,
                            listCalendarWork.get(eventCalendar),
                            event.getIdReminder(),
                            eventAlert,
                            note, (pickerEnd.getDate().getTime() - pickerStart.getDate().getTime()));
                }

                // The external update comes first; the Realm record is then changed field by field
                // inside one transaction, because the managed object may only be written within
                // one.
                MethodUtils.updateEvent(getActivity(), e);
                // event came from listEvent.get(0), so this position is normally 0.
                int position = listEvent.indexOf(event);
                realm.beginTransaction();
                listEvent.get(position).setName(e.getName());
                listEvent.get(position).setDateStart(e.getDateStart());
                listEvent.get(position).setDateEnd(e.getDateEnd());
                listEvent.get(position).setRepeat(e.getRepeat());
                listEvent.get(position).setCalendarWork(e.getCalendarWork());
                listEvent.get(position).setAlert(e.getAlert());
                listEvent.get(position).setIdReminder(e.getIdReminder());
                listEvent.get(position).setNote(e.getNote());
                // The Realm copy keeps the span in seconds whether or not the event repeats,
                // because getData reads it back as seconds for repeating events. Example: a
                // 90-minute span of 5,400,000 ms is stored as 5400.
                listEvent.get(position).setDuration((pickerEnd.getDate().getTime() - pickerStart.getDate().getTime()) / 1000);
                realm.commitTransaction();

                // Tells any registered listener that the event has changed before this screen
                // closes.
                Intent intent = new Intent("broadcast_update_event_detail");
                getActivity().sendBroadcast(intent);
                getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Creates an event under the same name and time checks as updateEvent. A failed check leaves
     * the form open without a message.
     */
    private void addEvent() {
        eventName = edtNameEvent.getText().toString().trim();
        note = edtNotes.getText().toString().trim();
        if (!TextUtils.isEmpty(eventName)) {
            if (pickerEnd.getDate().getTime() > pickerStart.getDate().getTime()) {
                Event e;
                if (eventRepeat == 0) {
                    // The IDs given as 1L are filled in before the event is stored:
                    // MethodUtils.addEvent returns the event ID in slot 0 and the reminder ID in
                    // slot 1.
                    e = new Event(1L,
                            eventName,
                            pickerStart.getDate().getTime(),
                            pickerEnd.getDate().getTime(),
                            eventRepeat,
                            listCalendarWork.get(eventCalendar),
                            1L,
                            eventAlert,
                            note,
                            0L);
                } else {
                    e = new Event(1L,
                            eventName,
                            pickerStart.getDate().getTime(),
                            0L,
                            eventRepeat,
                            listCalendarWork.get(eventCalendar),
                            1L,
                            eventAlert,
                            note, (pickerEnd.getDate().getTime() - pickerStart.getDate().getTime()));
                }
                long id[] = MethodUtils.addEvent(getActivity(), e);
                e.setId(id[0]);
                e.setIdReminder(id[1]);
                // This overwrites the duration given to the constructor, so the Realm copy holds
                // seconds like the edit path. getData relies on this unit.
                e.setDuration((pickerEnd.getDate().getTime() - pickerStart.getDate().getTime()) / 1000);

                realm.beginTransaction();
                // copyToRealm stores the unmanaged event inside the open transaction; the fragment
                // then pops back to the previous screen.
                realm.copyToRealm(e);
                realm.commitTransaction();
                getFragmentManager().popBackStack();
            }
        }
    }

    private void transactionFragment(Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The four animations cover entering, exiting, and the reverse pair used when the back
        // stack pops.
        transaction.setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left, R.anim.enter_from_left, R.anim.exit_to_right);
        // add keeps this fragment in the container beneath the selection screen, and the back
        // stack entry lets a pop return to it with its form state intact.
        transaction.add(R.id.container, fragment).addToBackStack("").commit();
    }

    /**
     * Toggles the end picker and closes the start picker if it is open, so only one picker is
     * shown at a time.
     */
    private void clickLnlEnds() {
        MethodUtils.hideKeyboard(getActivity());
        if (!isShowPickerEnd) {
            showPickerEnd();
        } else {
            hidePickerEnd();
        }
        if (isShowPickerStart) {
            hidePickerStart();
        }
    }

    /**
     * Mirror of clickLnlEnds: toggles the start picker and closes the end picker.
     */
    private void clickLnlStarts() {
        MethodUtils.hideKeyboard(getActivity());
        if (!isShowPickerStart) {
            showPickerStart();
        } else {
            hidePickerStart();
        }
        if (isShowPickerEnd) {
            hidePickerEnd();
        }
    }

    private void showPickerStart() {
        tvTimeStart.setTextColor(getResources().getColor(R.color.colorAccent));
        layoutPickerStart.setVisibility(View.VISIBLE);
        isShowPickerStart = true;

        // The layout has just become visible and has no height until it is laid out, so the
        // animation is posted to read the measured height. It moves the content below down by that
        // height.
        layoutPickerStart.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layoutAnimationShowStarts, "translationY", 0, layoutPickerStart.getHeight());
                objectAnimator.setDuration(300);
                objectAnimator.start();
            }
        });
    }

    private void hidePickerStart() {
        tvTimeStart.setTextColor(getResources().getColor(R.color.colorTextBlack));
        isShowPickerStart = false;
        // The slide runs in reverse, from the picker's height back to 0, while the picker is still
        // visible.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layoutAnimationShowStarts, "translationY", layoutPickerStart.getHeight(), 0);
        objectAnimator.setDuration(300);
        objectAnimator.start();
        // The listener is attached after start, but the end callback still arrives because the
        // animation finishes later on the same thread. Only then does the picker become GONE, so
        // it stays in place while the content slides over it.
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layoutPickerStart.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void showPickerEnd() {
        tvTimeEnd.setTextColor(getResources().getColor(R.color.colorAccent));
        layoutPickerEnd.setVisibility(View.VISIBLE);
        isShowPickerEnd = true;
        // Same as showPickerStart: the animation waits for layout so the end picker's height is
        // known.
        layoutPickerEnd.post(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layoutAnimationShowEnds, "translationY", 0, layoutPickerEnd.getHeight());
                objectAnimator.setDuration(300);
                objectAnimator.start();
            }
        });
    }

    private void hidePickerEnd() {
        tvTimeEnd.setTextColor(getResources().getColor(R.color.colorTextBlack));
        isShowPickerEnd = false;
        // Reverses the end picker's slide; the end listener below hides the picker once the
        // content is back at 0.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(layoutAnimationShowEnds, "translationY", layoutPickerEnd.getHeight(), 0);
        objectAnimator.setDuration(300);
        objectAnimator.start();
        objectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                layoutPickerEnd.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Closes whichever picker is open; with none open it does nothing.
     */
    private void hidePicker() {
        if (isShowPickerEnd) {
            hidePickerEnd();
        }
        if (isShowPickerStart) {
            hidePickerStart();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the button colour changes here; addEvent and updateEvent check for an empty trimmed
        // name again themselves.
        String s1 = s.toString().trim();
        if (!TextUtils.isEmpty(s1)) {
            tvAddEvent.setTextColor(getResources().getColor(R.color.colorTextTitle));
            tvDoneEdit.setTextColor(getResources().getColor(R.color.colorTextTitle));
        } else {
            tvAddEvent.setTextColor(getResources().getColor(R.color.colorTextUnEnable));
            tvDoneEdit.setTextColor(getResources().getColor(R.color.colorTextUnEnable));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    class BroadCastSelectCalendar extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which selects the first calendar. Positions outside
            // listCalendarWork are ignored and leave the selection as it was.
            int calendarPosition = intent.getIntExtra("calendar_select", 0);
            if (calendarPosition < 0 || calendarPosition >= listCalendarWork.size()) {
                return;
            }
            tvCalendarName.setText(listCalendarWork.get(calendarPosition).getName());
            tvDotColor.setTextColor(Color.parseColor(Constants.colorCalendarWork[listCalendarWork.get(calendarPosition).getColor()]));
            // The index is stored after the labels are updated, and the next save uses it.
            eventCalendar = calendarPosition;
        }
    }

    class BroadCastRepeatEvent extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, which means the event does not repeat.
            int repeatPosition = intent.getIntExtra("calendar_select", 0);
            // Repeat values index Constants.repeat directly, so the valid range is
            // 0..Constants.repeat.length - 1.
            if (repeatPosition < 0 || repeatPosition >= Constants.repeat.length) {
                return;
            }
            tvRepeat.setText(Constants.repeat[repeatPosition]);
            eventRepeat = repeatPosition;
        }
    }

    class BroadCastAlertEvent extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int alertPosition = intent.getIntExtra("calendar_select", 0);
            // The bound is ">" rather than ">=" because position 0 means "None" and position n
            // maps to Constants.alert[n - 1], so 0..Constants.alert.length inclusive are all valid.
            if (alertPosition < 0 || alertPosition > Constants.alert.length) {
                return;
            }
            if (alertPosition == 0) {
                tvAlert.setText("None");
            } else {
                tvAlert.setText(Constants.alert[alertPosition - 1]);
            }

            // Stored in the same offset form that getData and the save methods use.
            eventAlert = alertPosition;
        }
    }

}
