/*
 * Shows a row of text labels, one per page, with the selected index in larger black text and the
 * rest smaller and grey. A tap moves the selection through selectItem and then tells the listener
 * the tapped index.
 */
package com.example.module_shop.shop.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;

/** The shop's tab bar: one label per page, the selected one highlighted. */
public class ShopBarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final String[] labels;
    /**
     * Starts at 0, so the first label shows as selected until another is chosen.
     */
    private int selected;
    private onItemClickListener listener;

    public ShopBarAdapter(Context context, String[] labels) {
        this.context = context;
        this.labels = labels;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebinds only the old and new rows; for example, moving from 2 to 4 redraws rows 2 and 4.
     */
    public void selectItem(int position) {
        int old = selected;
        selected = position;
        notifyItemChanged(old);
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        int pad = AppUtils.dpToPx(14);
        label.setPadding(pad, 0, pad, 0);
        label.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(label) {
        };
        // The listener is set once per holder and reads the position at tap time, so recycled
        // labels report their current index.
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // A label being removed has no position, so its tap is ignored.
                if (position == RecyclerView.NO_POSITION) return;
                selectItem(position);
                // The selection is set before the listener is told, so the highlight has already
                // moved when the listener runs.
                if (listener != null) listener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView label = (TextView) holder.itemView;
        label.setText(labels[position]);
        label.setTextColor(position == selected ? Color.BLACK : Color.GRAY);
        label.setTextSize(position == selected ? 16 : 14);
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    public interface onItemClickListener {
        void onItemClick(int pos);
    }
}
