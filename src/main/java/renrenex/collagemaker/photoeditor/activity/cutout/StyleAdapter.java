/*
 * Shows a row of style choices with one selected entry and reports taps through IntListener. Each
 * click handler resolves the holder's current position, notifies the listener, stores that
 * position as selectedPosition and rebinds every row so both the old and the new mark update. The
 * first entry is special: it shows its label and, when selected, its selected image. Other entries
 * show their position number and always their normal image.
 */
package renrenex.collagemaker.photoeditor.activity.cutout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import renrenex.collagemaker.photoeditor.R;
import renrenex.collagemaker.photoeditor.activity.cutout.style.listener.IntListener;

public class StyleAdapter extends RecyclerView.Adapter<StyleAdapter.StyleViewHolder> {

    private final List<StyleItem> styles;
    private final IntListener listener;
    private int selectedPosition;

    /**
     * pos is the initially selected index; it is not range checked, so a value outside the list
     * leaves no row marked.
     */
    public StyleAdapter(List<StyleItem> styles, int pos, IntListener listener) {
        this.styles = styles;
        this.listener = listener;
        this.selectedPosition = pos;
    }

    @NonNull
    @Override
    public StyleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.style_adapter_item, parent, false);

        StyleViewHolder viewHolder = new StyleViewHolder(v);

        // Attached once per holder; the position is looked up at click time, so it stays correct
        // after rows move.
        v.setOnClickListener(v1 -> {
            onItemClicked(viewHolder, v1);
        });

        return viewHolder;
    }

    private void onItemClicked(StyleViewHolder h, View v) {
        int pos = h.getAdapterPosition();
        // getAdapterPosition returns a negative value (NO_POSITION) while the holder is being
        // removed or before layout, and such taps are ignored.
        if (pos < 0) return;
        listener.onIndexChanged(pos);
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull StyleViewHolder holder, int position) {
        StyleItem item = styles.get(position);
        boolean selected = position == selectedPosition;

        String icon;
        if (selected && position == 0){
            icon = item.getSelectedImage();
        } else {
            icon = item.getNormalImage();
        }

        // Row 0 shows its label and other rows their index, e.g. row 3 shows "3"; the last two
        // flags make the first and last rows show their edge spacer views, and a one-item list
        // shows both.
        holder.bind(position == 0 ? item.getLabel() : "" + position, icon, selected, position == 0, position == styles.size() - 1);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return styles == null ? 0 : styles.size();
    }

    static class StyleViewHolder extends RecyclerView.ViewHolder {

        final ImageView selectedMark;
        final ImageView iconView;
        final View startView;
        final View endView;
        final TextView nameView;

        StyleViewHolder(@NonNull View v) {
            super(v);

            selectedMark = v.findViewById(R.id.style_sel);
            iconView = v.findViewById(R.id.style_icon);
            startView = v.findViewById(R.id.view_holder_start);
            endView = v.findViewById(R.id.view_holder_end);
            nameView = v.findViewById(R.id.style_name);
        }

        void bind(String name, String icon, boolean selected, boolean fakeStart, boolean fakeEnd) {
            nameView.setText(name);
            Glide.with(iconView.getContext()).load(icon).into(iconView);
            // Alpha rather than visibility hides the mark, so it still takes up its layout space.
            selectedMark.setAlpha(selected ? 1.0f : 0.0f);

            startView.setVisibility(fakeStart ? View.VISIBLE : View.GONE);
            endView.setVisibility(fakeEnd ? View.VISIBLE : View.GONE);
        }
    }
}
