/*
 * Binds each calendar work in a Realm result to a row with a colored bullet, the work's name and a
 * dot image, plus an edit icon that reports the row to the caller's listener. update() swaps the
 * whole result reference and redraws every row. The last row shows a finishing line instead of the
 * usual divider.
 */
package com.quateren.phonex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
 * Lists calendar works from Realm results. update() must run before the list is shown, because
 * getItemCount reads listWork and it starts unset.
 */
public class CalendarWorkAdapter extends RecyclerView.Adapter<CalendarWorkAdapter.ViewHolder> {

    private Context context;
    private RealmResults<CalendarWork> listWork;
    /**
     * Receives edit taps; it is not null-checked, so tapping an edit icon requires a listener to
     * have been given.
     */
    private onClickListener listener;

    public CalendarWorkAdapter(Context context, onClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the whole result set and redraws every row; no per-item changes are computed.
     */
    public void update(RealmResults<CalendarWork> listWork) {
        this.listWork = listWork;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_calendar_work, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CalendarWork calendarWork = listWork.get(position);
        // Html.fromHtml turns the numeric entity into one bullet character, which then takes the
        // work's color as its text color.
        holder.tvColor.setText(Html.fromHtml("&#8226;"));
        // The work's color value indexes both Constants.colorCalendarWork and Constants.imgDot, so
        // it must be a valid index in both arrays.
        String color = Constants.colorCalendarWork[calendarWork.getColor()];
        holder.tvColor.setTextColor(Color.parseColor(color));
        holder.tvName.setText(calendarWork.getName());
        holder.imgDot.setImageResource(Constants.imgDot[calendarWork.getColor()]);
        // Each bind sets a new listener, replacing the one from the holder's earlier use; it
        // passes the position and work seen at this bind.
        holder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view) {
                listener.onClickEditWork(position,calendarWork);

            }
        });


        // With 4 works, only position 3 shows lineFinish, and positions 0 to 2 show the plain
        // divider. Both views are set on every bind because holders are reused.
        if (position == listWork.size() - 1) {
            holder.lineFinish.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
        } else {
            holder.lineFinish.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Reads the size straight from the held Realm results.
        return listWork.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvColor;
        TextView tvName;
        ImageView imgEdit;
        View lineFinish;
        View line;
        ImageView imgDot;

        private void findViews(View rootView) {
            this.tvColor = rootView.findViewById(R.id.tvColor);
            this.tvName = rootView.findViewById(R.id.tvName);
            this.imgEdit = rootView.findViewById(R.id.imgEdit);
            this.lineFinish = rootView.findViewById(R.id.lineFinish);
            this.line = rootView.findViewById(R.id.line);
            this.imgDot = rootView.findViewById(R.id.imgDot);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }
    }

    /**
     * Implemented by the caller to act on the tapped work's edit icon.
     */
    public interface onClickListener {
        void onClickEditWork(int pos, CalendarWork calendarWork);
    }

}
