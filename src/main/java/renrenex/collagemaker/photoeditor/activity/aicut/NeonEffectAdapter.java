/*
 * Shows the effect icons of one neon tab in a list. A tap only reports the tapped row's position
 * through IntListener; the mark moves only when the caller then passes a position to
 * setSelectedPosition, which rebinds every row. The effects list is held as given, so its order
 * fixes the reported indices.
 */
package renrenex.collagemaker.photoeditor.activity.aicut;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import renrenex.collagemaker.photoeditor.R;
import renrenex.collagemaker.photoeditor.activity.cutout.style.listener.IntListener;

/**
 * Effect icons of one neon tab; a tap reports the effect's index, the selected one shows a mark.
 */
public class NeonEffectAdapter extends RecyclerView.Adapter<NeonEffectAdapter.EffectHolder> {
    private final List<NeonEffect> effects;
    private final IntListener listener;
    /**
     * -1 matches no row, so until a position is set every mark stays hidden.
     */
    private int selectedPosition = -1;

    public NeonEffectAdapter(List<NeonEffect> effects, IntListener listener) {
        this.effects = effects;
        this.listener = listener;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // A full rebind is needed because both the old and the new marked row must change; moving
        // from 2 to 5 rehides row 2.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EffectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_neon_effect, parent, false);
        EffectHolder holder = new EffectHolder(v);
        v.setOnClickListener(view -> {
            // The position is read at tap time because the holder is reused for other rows; a
            // negative value means the row is leaving or the list is mid-update, so that tap is
            // dropped.
            int pos = holder.getAdapterPosition();
            if (pos >= 0) listener.onIndexChanged(pos);
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull EffectHolder holder, int position) {
        holder.icon.setImageResource(effects.get(position).getIconRes());
        // INVISIBLE rather than GONE keeps each row the same size, marked or not.
        holder.mark.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty panel instead of failing.
        return effects == null ? 0 : effects.size();
    }

    static class EffectHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final View mark;

        EffectHolder(@NonNull View v) {
            super(v);
            icon = v.findViewById(R.id.neon_icon);
            mark = v.findViewById(R.id.neon_sel);
        }
    }
}
