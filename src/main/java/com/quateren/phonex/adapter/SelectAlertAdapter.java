/*
 * Shows each Constants.alert label as a row, with a check mark on the row whose index equals
 * selected. A tap stores that index, redraws every row and then passes the index to the listener.
 * Callers can preset the choice with setSelected and read it back with getSelected. The index
 * reported is the label's plain array position; the adapter adds no offset to it.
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

/**
 * Single-choice list over the Constants.alert labels. It reuses the repeat-selection row layout.
 */
public class SelectAlertAdapter extends RecyclerView.Adapter<SelectAlertAdapter.ViewHolder> {

    private Context context;
    private String[] alert;
    private onClickListener listener;

    /**
     * Index of the checked label, starting at the first entry. setSelected does not range-check
     * it.
     */
    private int selected=0;

    public int getSelected() {
        return selected;
    }

    /**
     * Moves the check from outside without calling the listener. An index outside 0 to 8 matches
     * no position, so every row is left unchecked.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public SelectAlertAdapter(Context context, onClickListener listener) {
        this.context = context;
        this.listener = listener;
        // This holds the shared Constants.alert array itself rather than a copy, and its nine
        // entries give nine rows.
        this.alert = Constants.alert;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_select_repeat, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(alert[position]);
        // With nine labels, rows 0 to 7 show the separator and row 8 shows the closing line.
        if (position == alert.length - 1) {
            holder.lineFinish.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
        } else {
            holder.lineFinish.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        }

        if (position==selected){
            holder.imgCheck.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE keeps the check mark's space, so labels stay aligned across rows.
            holder.imgCheck.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored and rows redrawn before the listener runs, so a listener
                // calling getSelected() sees the new index.
                selected=position;
                notifyDataSetChanged();
                listener.onClickSelectAlert(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count comes straight from the label array, so the rows follow Constants.alert if
        // it grows or shrinks.
        return alert.length;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imgCheck;
        View lineFinish;
        View line;

        private void findViews(View rootView) {
            this.tvName = rootView.findViewById(R.id.tvName);
            this.imgCheck = rootView.findViewById(R.id.imgCheck);
            this.lineFinish = rootView.findViewById(R.id.lineFinish);
            this.line = rootView.findViewById(R.id.line);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }
    }

    public interface onClickListener {
        void onClickSelectAlert(int pos);
    }

}
