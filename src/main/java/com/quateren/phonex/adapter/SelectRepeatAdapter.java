/*
 * Lists the five Constants.repeat labels as rows and checks the row at index selected. A tap
 * stores the position, redraws every row, then passes the position to the listener. setSelected
 * sets the check from outside without calling the listener. There is no getter, so callers learn
 * the choice only through the listener.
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
 * Single-choice list over the Constants.repeat labels; a row's position is its repeat code.
 */
public class SelectRepeatAdapter extends RecyclerView.Adapter<SelectRepeatAdapter.ViewHolder> {

    private Context context;
    private String[] repeat;
    private onClickListener listener;
    /**
     * This starts at position 0, the first label. An index outside 0 to 4 leaves every row
     * unchecked.
     */
    private int selected = 0;

    public SelectRepeatAdapter(Context context, onClickListener listener) {
        this.context = context;
        this.listener = listener;
        this.repeat = Constants.repeat;
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_select_repeat, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.tvName.setText(repeat[position]);
        // With five labels, rows 0 to 3 show the separator and row 4 shows the closing line.
        if (position == repeat.length - 1) {
            holder.lineFinish.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
        } else {
            holder.lineFinish.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        }
        holder.imgCheck.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs last, so if it calls setSelected itself, its index replaces
                // the one stored here.
                selected = position;
                notifyDataSetChanged();
                listener.onClickSelectRepeat(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return repeat.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        ImageView imgCheck;
        View lineFinish;
        View line;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            imgCheck = itemView.findViewById(R.id.imgCheck);
            lineFinish = itemView.findViewById(R.id.lineFinish);
            line = itemView.findViewById(R.id.line);
        }
    }

    public interface onClickListener {
        void onClickSelectRepeat(int pos);
    }
}
