/*
 * Shows a Realm result set of calendars, each with its name and colour dot, and checks the row
 * whose position equals selected. update() swaps the results and setSelected moves the check; both
 * redraw every row. A tap stores its position, redraws, then gives the listener the position and
 * that row's CalendarWork. The choice is kept by position, so if update() brings a differently
 * ordered result set, the check stays on the same index rather than the same calendar.
 */
package com.quateren.phonex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quateren.phonex.R;
import com.quateren.phonex.common.Constants;
import com.quateren.phonex.model.CalendarWork;

import io.realm.RealmResults;

/**
 * Single-choice list over the calendars, each with its colour dot. update() must run before the
 * list is shown.
 */
public class SelectCalendarAdapter extends RecyclerView.Adapter<SelectCalendarAdapter.ViewHolder> {

    private Context context;
    private RealmResults<CalendarWork> listWork;
    private onClickListener listener;
    /**
     * This is a position in listWork, not a calendar id. A value at or past the row count leaves
     * no row checked.
     */
    private int selected = 0;

    public SelectCalendarAdapter(Context context, onClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void update(RealmResults<CalendarWork> listWork) {
        this.listWork = listWork;
        notifyDataSetChanged();
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_select_calendar, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CalendarWork calendarWork = listWork.get(position);
        holder.tvName.setText(calendarWork.getName());
        // The calendar's color must be a valid index into Constants.imgDot, which has seven
        // drawables at indexes 0 to 6.
        holder.imgDot.setImageResource(Constants.imgDot[calendarWork.getColor()]);
        if (position == listWork.size() - 1) {
            holder.lineFinish.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
        } else {
            holder.lineFinish.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        }
        // INVISIBLE rather than GONE keeps the check's space, so names stay aligned whether or not
        // a row is checked.
        holder.imgCheck.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                notifyDataSetChanged();
                // The calendar bound at this position is captured as final and handed over
                // directly, so the listener does not have to look it up in the results again.
                listener.onClickSelectCalendar(position, calendarWork);
            }
        });
    }

    @Override
    public int getItemCount() {
        return listWork.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imgDot;
        ImageView imgCheck;
        View lineFinish;
        View line;

        /**
         * The row's views are looked up once per holder and reused each time the holder is
         * rebound.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            imgDot = itemView.findViewById(R.id.imgDot);
            imgCheck = itemView.findViewById(R.id.imgCheck);
            lineFinish = itemView.findViewById(R.id.lineFinish);
            line = itemView.findViewById(R.id.line);
        }
    }

    public interface onClickListener {
        void onClickSelectCalendar(int pos, CalendarWork calendarWork);
    }
}
