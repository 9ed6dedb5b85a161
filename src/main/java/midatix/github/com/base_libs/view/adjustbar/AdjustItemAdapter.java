/*
 * Binds a list of AppConfig items to cells built in code, each an icon above a label, and forwards
 * taps with the tapped item. The icon follows the item's changed flag. The label comes from the
 * optional names list by position, or else from the item's own name. setItems and setNames replace
 * the data and rebind every cell, which is how new changes show up in the list.
 */
package midatix.github.com.base_libs.view.adjustbar;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.gpu.filter.AppConfig;

/** Icons and labels of the adjust items; a changed item shows its selected icon. */
public class AdjustItemAdapter extends RecyclerView.Adapter<AdjustItemAdapter.Holder> {
    private final OnAdjustClickListener listener;
    /**
     * May be null, in which case getItemCount reports zero and nothing is bound.
     */
    private List<AppConfig> items;
    private List<String> names;

    public interface OnAdjustClickListener {
        void onClick(int position, AppConfig item);
    }

    public AdjustItemAdapter(OnAdjustClickListener listener, List<AppConfig> items) {
        this.listener = listener;
        this.items = items;
    }

    public void setItems(List<AppConfig> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** Labels shown instead of the items' names, by position. */
    public void setNames(List<String> names) {
        this.names = names;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        // Each cell is 64 dp wide and fills the list's height.
        cell.setLayoutParams(new RecyclerView.LayoutParams((int) (64 * density), ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView icon = new ImageView(context);
        cell.addView(icon, new LinearLayout.LayoutParams((int) (32 * density), (int) (32 * density)));
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(11);
        label.setGravity(Gravity.CENTER);
        cell.addView(label);
        return new Holder(cell, icon, label);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        AppConfig item = items.get(position);
        holder.icon.setImageResource(item.isChanged() ? item.getSelectedIconRes() : item.getIconRes());
        // If the names list is shorter than the item list, the remaining positions fall back to
        // item names.
        holder.label.setText(names != null && position < names.size() ? names.get(position) : item.getName());
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time rather than captured at bind time, so a cell moved
            // since binding reports its current index. NO_POSITION occurs while the adapter is
            // updating, and such a tap is dropped.
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) listener.onClick(pos, items.get(pos));
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView label;

        Holder(LinearLayout itemView, ImageView icon, TextView label) {
            super(itemView);
            this.icon = icon;
            this.label = label;
        }
    }
}
