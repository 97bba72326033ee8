/*
 * Shows the fixed palette from ColorItem.listColor() as rows, each with a colored bullet, name and
 * dot image, and tracks one chosen row by position. Tapping a row makes it the chosen one and
 * redraws the list so only that row shows the check mark. Callers read or preset the choice
 * through getSelected and setSelected. The palette is built once in the constructor and never
 * replaced.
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
import com.quateren.phonex.model.ColorItem;

import java.util.ArrayList;

public class ColorCalendarAdapter extends RecyclerView.Adapter<ColorCalendarAdapter.ViewHolder> {

    private Context context;
    private ArrayList<ColorItem> listColorItem;
    private onClickListener listener;

    /**
     * Position of the chosen color, starting at the first entry. It is not range-checked, so a
     * value outside the palette leaves no row checked.
     */
    private int selected=0;

    public int getSelected() {
        return selected;
    }

    /**
     * Redraws all rows so the old check is cleared and the new one shown.
     */
    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    public ColorCalendarAdapter(Context context) {
        this.context = context;
        this.listColorItem = ColorItem.listColor();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_select_color, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ColorItem colorItem = listColorItem.get(position);
        holder.tvColor.setText(Html.fromHtml("&#8226;"));
        String color = colorItem.getColor();
        holder.tvColor.setTextColor(Color.parseColor(color));
        holder.tvName.setText(colorItem.getName());
        // The dot image is looked up by row position. Constants.imgDot must be ordered like
        // ColorItem.listColor() and be at least as long.
        holder.imgDot.setImageResource(Constants.imgDot[position]);
        // Only the final palette row shows lineFinish; both views are set each time because
        // holders are reused.
        if (position == listColorItem.size() - 1) {
            holder.lineFinish.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.GONE);
        } else {
            holder.lineFinish.setVisibility(View.GONE);
            holder.line.setVisibility(View.VISIBLE);
        }

        // Both branches are needed, since a recycled holder may still show a check from an earlier
        // row.
        if (position==selected){
            holder.imgCheck.setVisibility(View.VISIBLE);
        }else {
            holder.imgCheck.setVisibility(View.GONE);
        }
        // The handler keeps the position from this bind. Tapping row 2 while row 0 is chosen sets
        // selected to 2, and the full redraw hides row 0's check and shows row 2's.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected=position;
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the palette fixed at construction.
        return listColorItem.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvColor;
        TextView tvName;
        ImageView imgCheck;
        View lineFinish;
        View line;
        ImageView imgDot;

        private void findViews(View rootView) {
            this.tvColor = rootView.findViewById(R.id.tvColor);
            this.tvName = rootView.findViewById(R.id.tvName);
            this.imgCheck = rootView.findViewById(R.id.imgCheck);
            this.lineFinish = rootView.findViewById(R.id.lineFinish);
            this.line = rootView.findViewById(R.id.line);
            this.imgDot = rootView.findViewById(R.id.imgDot);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            findViews(itemView);
        }
    }

    public interface onClickListener {
        void onClickSelectColor(int pos);
    }

}
