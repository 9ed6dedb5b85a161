/*
 * Builds each cell of a horizontal strip of filter thumbnails in code, reading items from
 * FilterSource for the given mode. Binding tags the icon with its item and then starts an
 * asynchronous thumbnail load whose callback checks that tag, so a recycled cell ignores late
 * results. Clicking moves the selection frame by rebinding every cell and then notifies the
 * listener. release() stops pending thumbnails from being shown until refresh() clears the flag.
 */
package mobi.alriro.module_gpuimage.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.filter.FilteredBitmapProvider;

/**
 * Cells of the filter strip: the filtered thumbnail, the label, and a frame on the selected
 * cell. A click selects the cell and reports (null, cell, position, position); the cell's tag is
 * its label.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.Holder> {
    protected final Context context;
    /**
     * Chooses which FilterSource instance supplies the items, count and release.
     */
    private final boolean effectMode;
    private AdapterView.OnItemClickListener listener;
    /**
     * Adapter position that gets the white frame; 0 selects the first cell until setSelectPos
     * runs.
     */
    private int selectPos = 0;
    /**
     * Set by release() and cleared by refresh(); while set, finished thumbnails are dropped.
     */
    private boolean released;

    public FilterAdapter(Context context, boolean effectMode) {
        this.context = context;
        this.effectMode = effectMode;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectPos(int position) {
        selectPos = position;
        // Rebinds every cell, not just the old and new selection, so each visible thumbnail is
        // requested again.
        notifyDataSetChanged();
    }

    public void refresh() {
        released = false;
        notifyDataSetChanged();
    }

    public void release() {
        released = true;
        FilterSource.getInstanceMode(context, effectMode).releaseAll();
    }

    /**
     * The cast fails if FilterSource returns anything other than a FilteredBitmapProvider.
     */
    protected FilteredBitmapProvider getItem(int position) {
        return (FilteredBitmapProvider) FilterSource.getInstanceMode(context, effectMode).getRes(position);
    }

    /** Shows the item's filtered thumbnail in icon. */
    protected void loadIcon(FilteredBitmapProvider item, ImageView icon) {
        item.applyFilter(bitmap -> {
            // The identity check skips a result when the ImageView has been rebound to another
            // item in the meantime.
            if (!released && item == icon.getTag()) icon.setImageBitmap(bitmap);
        });
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout cell = new FrameLayout(context);
        // Cell size is 64 by 80 dp, so at density 2 it is 128 by 160 pixels.
        cell.setLayoutParams(new RecyclerView.LayoutParams((int) (64 * density), (int) (80 * density)));
        ImageView icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        cell.addView(icon, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(11);
        cell.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return new Holder(cell, icon, label);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        FilteredBitmapProvider item = getItem(position);
        holder.itemView.setTag(item.getShowText());
        holder.label.setText(item.getShowText());
        holder.label.setTextColor(Color.WHITE);
        // The tag has to be set before loadIcon, because the load callback compares against it.
        holder.icon.setTag(item);
        // Clearing the image keeps a recycled cell from showing the previous item's thumbnail
        // while the new one loads.
        holder.icon.setImageDrawable(null);
        loadIcon(item, holder.icon);
        if (position == selectPos) {
            GradientDrawable frame = new GradientDrawable();
            frame.setStroke((int) (2 * context.getResources().getDisplayMetrics().density), Color.WHITE);
            holder.itemView.setForeground(frame);
        } else {
            holder.itemView.setForeground(null);
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because the bound position can be stale after
            // changes to the data.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            setSelectPos(pos);
            // The listener gets no parent view, and both position and id are the adapter position.
            if (listener != null) listener.onItemClick(null, v, pos, pos);
        });
    }

    @Override
    public int getItemCount() {
        return FilterSource.getInstanceMode(context, effectMode).getCount();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        Holder(FrameLayout itemView, ImageView icon, TextView label) {
            super(itemView);
            this.icon = icon;
            this.label = label;
        }
    }
}
