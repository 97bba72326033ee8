/*
 * Lists events as rows with start and end times, the event name and a color bar taken from the
 * event's calendar work, and passes row taps to the caller's listener. The end time is the stored
 * end for events whose repeat value is 0, and start plus the duration in seconds otherwise. The
 * list starts empty and is either replaced through update(list) or redrawn in place through
 * update().
 */
package com.quateren.phonex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quateren.phonex.R;
import com.quateren.phonex.common.Constants;
import com.quateren.phonex.model.CalendarWork;
import com.quateren.phonex.model.Event;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class EventInDayAdapter extends RecyclerView.Adapter<EventInDayAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Event> listEvent;
    private onClickListener listener;

    public EventInDayAdapter(Context context, onClickListener listener) {
        this.context = context;
        this.listener = listener;
        // Starting empty lets getItemCount return 0 before any update.
        this.listEvent = new ArrayList<>();
    }


    /**
     * Keeps the given list by reference; later changes to it appear only after update() is called.
     */
    public void update(ArrayList<Event> listEvent) {
        this.listEvent = listEvent;
        notifyDataSetChanged();
    }

    /**
     * Redraws every row without swapping the list, for when the held list was changed in place.
     */
    public void update() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_event_main, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Event event = listEvent.get(position);
        long start = event.getDateStart();
        long end = event.getDateEnd();
        // HH gives 24-hour hours while a adds an AM/PM marker, so 14:05 shows as "14:05 PM".
        // Locale.US keeps the marker in English.
        SimpleDateFormat sdfDate = new SimpleDateFormat("HH:mm a", Locale.US);
        Date st = new Date();
        st.setTime(start);
        String strStart = sdfDate.format(st);
        holder.tvTimeStartEvent.setText(strStart);
        // A 09:00 start with repeat set and duration 5400 gives 5400 * 1000 = 5,400,000 ms, 90
        // minutes later, so "10:30 AM".
        if (event.getRepeat() == 0) {
            Date se = new Date();
            se.setTime(end);
            String strEnd = sdfDate.format(se);
            holder.tvTimeEndEvent.setText(strEnd);
        } else {
            Date se = new Date();
            // The 1000L factor keeps the seconds-to-milliseconds product in long arithmetic.
            se.setTime(event.getDuration() * 1000L + start);
            String strEnd = sdfDate.format(se);
            holder.tvTimeEndEvent.setText(strEnd);
        }
        CalendarWork calendarWork = event.getCalendarWork();
        // Every event needs a calendar work whose color indexes Constants.colorCalendarWork.
        int color = calendarWork.getColor();
        holder.viewColor.setBackgroundColor(Color.parseColor(Constants.colorCalendarWork[color]));
        holder.tvName.setText(event.getName());

        // Only the final row shows lineFinish; both views are set on every bind because holders
        // are reused.
        if (position == listEvent.size() - 1) {
            holder.lineFinish.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
        } else {
            holder.lineFinish.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        }

        // The tap passes the position and event captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickEventMain(position, event);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listEvent.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvTimeStartEvent;
        TextView tvTimeEndEvent;
        View viewColor;
        TextView tvName;
        View lineFinish;
        View line;

        private void findViews(View rootView) {
            this.tvTimeStartEvent = rootView.findViewById(R.id.tvTimeStartEvent);
            this.tvTimeEndEvent = rootView.findViewById(R.id.tvTimeEndEvent);
            this.viewColor = rootView.findViewById(R.id.viewColor);
            this.tvName = rootView.findViewById(R.id.tvName);
            this.lineFinish = rootView.findViewById(R.id.lineFinish);
            this.line = rootView.findViewById(R.id.line);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }
    }

    public interface onClickListener {
        void onClickEventMain(int pos, Event event);
    }

}
