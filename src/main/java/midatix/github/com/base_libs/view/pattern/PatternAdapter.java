/*
 * Fixed list of 19 hex colours shown as 32 dp circular swatches with 4 dp side margins. Binding
 * parses the hex string, fills an oval with it and gives it a highlight stroke at the selected
 * position and a grey stroke elsewhere. A tap updates selectedPos, rebinds the old and new cells
 * so the highlight moves, then reports the parsed colour.
 */
package midatix.github.com.base_libs.view.pattern;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;

/**
 * Colour list of the pattern adjust panel: each cell is the background colour laid under the
 * pattern tiles. A tap reports the colour itself; the host keeps its colour when it gets 0.
 */
public class PatternAdapter extends RecyclerView.Adapter<PatternAdapter.ColorHolder> {
    public interface OnPatternSelectedListener {
        void onPatternSelected(int color);
    }

    private static final String[] colors = {"#ffffff", "#000000", "#202121", "#f5f5dc", "#ffd1dc",
            "#ffb6c1", "#f08080", "#e53935", "#ff9800", "#ffeb3b", "#c5e1a5", "#4caf50", "#80deea",
            "#2196f3", "#3f51b5", "#b39ddb", "#9c27b0", "#795548", "#9e9e9e"};

    private final Context context;
    private OnPatternSelectedListener listener;
    /**
     * -1 means no swatch is selected yet. The selection lives only in this adapter.
     */
    private int selectedPos = -1;

    public PatternAdapter(Context context) {
        this.context = context;
    }

    public void setOnPatternSelectedListener(OnPatternSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = new View(context);
        int size = AppUtils.dpToPx(32);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(AppUtils.dpToPx(4), 0, AppUtils.dpToPx(4), 0);
        view.setLayoutParams(params);
        return new ColorHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, final int position) {
        // Six-digit hex strings parse with full alpha.
        final int color = Color.parseColor(colors[position]);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color);
        // A 2 dp ring marks the selected swatch.
        drawable.setStroke(AppUtils.dpToPx(2), position == selectedPos ? Color.parseColor("#ff4081") : Color.GRAY);
        holder.itemView.setBackground(drawable);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int old = selectedPos;
                selectedPos = position;
                // Rebinding only the previous and new positions moves the highlight without
                // redrawing the whole list.
                notifyItemChanged(old);
                notifyItemChanged(position);
                if (listener != null) {
                    listener.onPatternSelected(color);
                }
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
