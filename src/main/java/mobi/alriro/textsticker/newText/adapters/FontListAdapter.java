/*
 * Shows a list of FontBean rows where row 0 has a distinct layout and every other row has an
 * action button and a drag handle. Holders forward button taps to onFontClick and each touch-down
 * on the drag handle to onFontTouch. They pass the holder itself, so the listener can read its
 * adapter position or start a drag. The fonts list and the listener are fixed at construction, and
 * the list is read on each bind, so changes to it need a notify call to appear.
 */
package mobi.alriro.textsticker.newText.adapters;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mobi.alriro.textsticker.R;
import mobi.alriro.textsticker.newText.bean.FontBean;

public class FontListAdapter extends RecyclerView.Adapter<FontListAdapter.FontViewHolder> {
    /**
     * Holds the caller's list by reference, so edits the caller makes are what the next bind
     * shows.
     */
    private final List<FontBean> fonts;
    private final OnFontActionListener actionListener;

    public FontListAdapter(List<FontBean> fonts, OnFontActionListener listener) {
        this.fonts = fonts;
        this.actionListener = listener;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_item_list, parent, false);
        return new FontViewHolder(view, actionListener);
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        // Only position 0 is passed true, which shows both style groups and hides the button and
        // handle; every other row gets the reverse.
        holder.bindFont(fonts.get(position), position == 0);
    }

    @Override
    public int getItemCount() {
        return fonts.size();
    }

    public interface OnFontActionListener {

        void onFontTouch(RecyclerView.ViewHolder holder);

        void onFontClick(RecyclerView.ViewHolder holder);
    }

    static class FontViewHolder extends RecyclerView.ViewHolder {
        private final ImageView actionButton;
        private final TextView nameLabel;
        private final ImageView dragHandle;
        private final View visibleGroup;
        private final View hiddenGroup;


        FontViewHolder(View itemView, OnFontActionListener listener) {
            super(itemView);
            actionButton = itemView.findViewById(R.id.font_item_button);
            nameLabel = itemView.findViewById(R.id.font_item_name);
            dragHandle = itemView.findViewById(R.id.drag_handle);
            visibleGroup = itemView.findViewById(R.id.text_style_1);
            hiddenGroup = itemView.findViewById(R.id.text_style_0);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFontClick(FontViewHolder.this);
                }
            });
            dragHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only ACTION_DOWN is forwarded, so each gesture is reported once, at its
                    // start.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        listener.onFontTouch(FontViewHolder.this);
                    }
                    // Returning false leaves the event unconsumed, so other touch handling on the
                    // handle still receives it.
                    return false;
                }
            });
        }

        void bindFont(FontBean font, Boolean visible) {
            if (visible) {
                visibleGroup.setVisibility(View.VISIBLE);
                hiddenGroup.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.GONE);
                dragHandle.setVisibility(View.GONE);
            } else {
                visibleGroup.setVisibility(View.GONE);
                hiddenGroup.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                dragHandle.setVisibility(View.VISIBLE);
            }
            nameLabel.setTypeface(font.getTypeface());
            if ("IMFellEnglish".equals(font.getName())) {
                nameLabel.setText("IMFELLENGLISH");
            } else {
                nameLabel.setText(font.getName());
            }
            // Bold fonts get a thin background, with a stroke when selected; fonts that are not
            // bold always get rec_bg whatever their selected state.
            if (font.isBold()) {
                int res = font.isSelected() ? R.drawable.thin_rec_stroke_bg : R.drawable.thin_rec_bg;
                actionButton.setImageResource(res);
            } else {
                actionButton.setImageResource(R.drawable.rec_bg);
            }
        }
    }
}
