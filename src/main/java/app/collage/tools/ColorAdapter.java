/*
 * Shows the fixed palette as round swatches and tracks one selected index. A tap or
 * setSelectedPosition moves the index and rebinds the old and new swatch, so only one swatch
 * carries the selected stroke. Only a tap reports the index to the listener.
 */
package app.collage.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/** The row of frame colours. A tap selects a swatch and reports its index in {@link #colors}. */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {
    /**
     * Shared palette; its indexes are what listeners receive and what selected points to.
     */
    public static final int[] colors = {
            Color.WHITE, Color.BLACK, 0xFFE0E0E0, 0xFF9E9E9E, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0,
            0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
            0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF795548
    };

    public interface ColorChangeListener {
        void change(int index);
    }

    private final Context context;
    private ColorChangeListener listener;
    /**
     * Starts at 0, the first swatch, before any tap or call.
     */
    private int selected = 0;

    public ColorAdapter(Context context) {
        this.context = context;
    }

    public void setColorChangeListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Expects a position from 0 to colors.length - 1, because getSelectedColor indexes the palette
     * with it.
     */
    public void setSelectedPosition(int position) {
        int last = selected;
        selected = position;
        // Rebinding the old position clears its stroke; rebinding the new one draws it.
        notifyItemChanged(last);
        notifyItemChanged(position);
    }

    /** The colour value of the selected swatch. */
    public int getSelectedColor() {
        return colors[selected];
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 36 dp in pixels: at density 2 that is 72 px, with 72 / 6 = 12 px margins on each side.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        View view = new View(context);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(size, size);
        lp.setMargins(size / 6, size / 6, size / 6, size / 6);
        view.setLayoutParams(lp);
        return new ColorHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position) {
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(colors[position]);
        // The selected swatch gets a 6 px stroke, the others a thinner 2 px stroke of another
        // color.
        swatch.setStroke(position == selected ? 6 : 2, position == selected ? 0xFFFF4081 : 0xFFBDBDBD);
        holder.itemView.setBackground(swatch);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time; NO_POSITION, while the item is pending removal
                // or layout, ignores the tap.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) return;
                int last = selected;
                selected = pos;
                notifyItemChanged(last);
                notifyItemChanged(pos);
                if (listener != null) listener.change(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    static class ColorHolder extends RecyclerView.ViewHolder {
        ColorHolder(View itemView) {
            super(itemView);
        }
    }
}
