/*
 * Lists search results as rows showing each event's start date, start and end times, name and
 * calendar-work color, and hands a tapped row's position and event to the caller's listener. Time
 * and color are bound as in the day list, with the start date added in day/month/year form.
 * Results arrive through update(), which replaces the whole list.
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

public class EventSearchAdapter extends RecyclerView.Adapter<EventSearchAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Event> listEvent;
    private onClickListener listener;

    public EventSearchAdapter(Context context, onClickListener listener) {
        this.context = context;
        this.listener = listener;
        // Empty at start, so the adapter reports 0 rows until results are set.
        this.listEvent = new ArrayList<>();
    }


    /**
     * Each call swaps in a new result list and redraws everything; passing an empty list clears
     * the rows.
     */
    public void update(ArrayList<Event> listEvent) {
        this.listEvent = listEvent;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_event_search, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Event event = listEvent.get(position);
        long start = event.getDateStart();
        long end = event.getDateEnd();
        // HH gives 24-hour hours while a adds an AM/PM marker, so 21:30 prints as "21:30 PM"; a
        // new formatter is built on every bind.
        SimpleDateFormat sdfDate = new SimpleDateFormat("HH:mm a", Locale.US);
        Date st = new Date();
        st.setTime(start);
        String strStart = sdfDate.format(st);
        holder.tvTimeStartEvent.setText(strStart);
        // Repeat 0 shows the stored end. Otherwise the end is start plus duration * 1000 ms, so a
        // 13:00 start with duration 1800 gives "13:30 PM".
        if (event.getRepeat() == 0) {
            Date se = new Date();
            se.setTime(end);
            String strEnd = sdfDate.format(se);
            holder.tvTimeEndEvent.setText(strEnd);
        } else {
            Date se = new Date();
            se.setTime(event.getDuration() * 1000L + start);
            String strEnd = sdfDate.format(se);
            holder.tvTimeEndEvent.setText(strEnd);
        }
        CalendarWork calendarWork = event.getCalendarWork();
        int color = calendarWork.getColor();
        // The event's calendar work must exist, and its color must be a valid index into
        // Constants.colorCalendarWork.
        holder.viewColor.setBackgroundColor(Color.parseColor(Constants.colorCalendarWork[color]));
        holder.tvName.setText(event.getName());

        // Day first, then month, then four-digit year, all taken from the start instant.
        // SimpleDateFormat uses the default time zone, so the shown day follows the device's zone,
        // as the time fields do.
        SimpleDateFormat formatDate = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        Date date = new Date();
        date.setTime(start);
        String stringDate = formatDate.format(date);
        holder.tvDateStart.setText(stringDate);

        // Only the final result row shows lineFinish, and both views are set each time because
        // holders are reused.
        if (position == listEvent.size() - 1) {
            holder.lineFinish.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
        } else {
            holder.lineFinish.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        }

        // The tap hands over the position and event captured at this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClickItemSearch(position, event);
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
        TextView tvDateStart;

        private void findViews(View rootView) {
            this.tvTimeStartEvent = rootView.findViewById(R.id.tvTimeStartEvent);
            this.tvTimeEndEvent = rootView.findViewById(R.id.tvTimeEndEvent);
            this.viewColor = rootView.findViewById(R.id.viewColor);
            this.tvName = rootView.findViewById(R.id.tvName);
            this.tvDateStart = rootView.findViewById(R.id.tvDateStart);
            this.lineFinish = rootView.findViewById(R.id.lineFinish);
            this.line = rootView.findViewById(R.id.line);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }
    }

    public interface onClickListener {
        void onClickItemSearch(int pos, Event event);
    }

}
