/*
 * Binds each SettingItem to a row inflated from setting_item: icon, title, a subtitle shown only
 * when non-empty, and a divider hidden on the last row. The list is held as given, so callers
 * change it and then notify the adapter. A click handler installed on each bind forwards the bound
 * item's id to the optional listener.
 */
package com.example.module_setting.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.module_setting.ItemClickListener;
import com.example.module_setting.R;
import com.example.module_setting.bean.SettingItem;

import java.util.List;

/**
 * Rows of the settings screen: icon, title, subtitle when set, divider except under the last row.
 * A click reports the item's id, not its place in the list.
 */
public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.Holder> {
    private final Context context;
    /**
     * The list is held by reference, not copied, so changes made by callers show on the next bind.
     */
    private final List<SettingItem> items;
    /**
     * The listener may be null or set later; clicks before then are dropped.
     */
    private ItemClickListener listener;

    public SettingAdapter(Context context, List<SettingItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.setting_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The item is final so the click handler reads this bind's item; rebinding the row
        // installs a new handler for its new item.
        final SettingItem item = items.get(position);
        holder.icon.setImageResource(item.getIconRes());
        holder.title.setText(item.getTitleRes());
        holder.subtitle.setText(item.getSubtitle());
        // A null or empty subtitle hides the view entirely rather than leaving a blank line.
        holder.subtitle.setVisibility(TextUtils.isEmpty(item.getSubtitle()) ? View.GONE : View.VISIBLE);
        holder.line.setVisibility(item.isLast() ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The handler reports the id rather than the position, so a switch on ids
                    // keeps working when rows are reordered or inserted.
                    listener.onItemClick(v, item.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the four child views once per inflated row, so binds skip findViewById.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView subtitle;
        final View line;

        Holder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.setting_item_icon);
            title = itemView.findViewById(R.id.setting_item_title);
            subtitle = itemView.findViewById(R.id.setting_item_subtitle);
            line = itemView.findViewById(R.id.setting_item_line);
        }
    }
}
