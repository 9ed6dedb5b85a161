/*
 * Feeds a list of font choices built from the typeface list of TypefaceProvider. The first row is
 * an add-font button, and every later row shows a name taken from the FontManager entry at the
 * same index, drawn in that row's own typeface. Row views are recycled through a ViewHolder kept
 * in the view tag. Tapping a font row reads the index stored in the label tag, applies that
 * typeface to the attached TextFixedView, logs the choice and moves the selection mark.
 * setTextFixedView must be called before any font row is tapped.
 */
package mobi.alriro.textsticker.instatetext.edit;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.ViewUtils;

import lib.text.sticker.R;
import app.text.font.FontManager;

import mobi.alriro.textsticker.instatetext.textview.TypefaceProvider;

import midatix.github.com.base_libs.Utils.Logger;

import java.util.List;

public class FontListAdapter extends BaseAdapter {

    /**
     * Called when the add-font row is tapped; it may stay null, in which case the tap does
     * nothing.
     */
    private OnAddFontListener addFontListener;
    private Context context;
    private List<Typeface> typefaces;
    public Typeface selectedTypeface;
    private TextFixedView textFixedView;
    private FontManager fontRegistry;
    /**
     * Static, so the selected row is shared by every adapter instance and outlives any single
     * adapter.
     */
    public static int selectedIndex = 0;

    public FontListAdapter(Context context) {
        this.context = context;
        typefaces = TypefaceProvider.getTfList();
        fontRegistry= FontManager.getInstance();
    }

    public interface OnAddFontListener {
        void addfont();
    }

    /**
     * Keeps the text between the last slash and the last dot, so "fonts/Serif.ttf" gives "Serif".
     * The path needs a dot after its last slash.
     */
    private String stripFileName(String filePath){
        return filePath.substring(filePath.lastIndexOf("/")+1,
                filePath.lastIndexOf("."));
    }

    /**
     * Reloads the typeface list so a newly added font shows up, then redraws every row.
     */
    public void refreshTypefaces() {
        typefaces = TypefaceProvider.getTfList();
        notifyDataSetChanged();
    }

    /**
     * Works like refreshTypefaces but also moves the selection mark to index. The index is a row
     * position, where 0 is the add-font row.
     */
    public void selectFont(int index) {
        typefaces = TypefaceProvider.getTfList();
        selectedIndex = index;
        Logger.log(selectedIndex);
        notifyDataSetChanged();
    }

    public void setAddFontListener(OnAddFontListener addFontListener) {
        this.addFontListener = addFontListener;
    }

    public void setTextFixedView(TextFixedView view) {
        this.textFixedView = view;
    }

    @Override
    public int getCount() {
        // The count equals the typeface list size, so row 0 takes list slot 0 without drawing it.
        // Font rows use the same index into the list and into FontManager.
        return typefaces.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a typeface.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups.
     */
    private static class ViewHolder {

        public TextView label;
        public FrameLayout selectionMark;
        public FrameLayout container;
        public RelativeLayout root;
        public View addButton;
        public TextView addLabel;
    }

    @Override
    public View getView(int position, View container, ViewGroup parent) {
        ViewHolder holder = null;

        if (container == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            container = (RelativeLayout) inflater.inflate(
                    R.layout.item_fontchooser, null);
            RelativeLayout root = (RelativeLayout) container.findViewById(R.id.roota);
            TextView label = (TextView) container.findViewById(R.id.text_name);

            FrameLayout frame = (FrameLayout) container.findViewById(R.id.frame);
            FrameLayout selectionMark = (FrameLayout) container.findViewById(R.id.selection_mark);
            View addButton = container.findViewById(R.id.button_add);
            TextView addLabel = (TextView) container.findViewById(R.id.text_add_title);
            holder = new ViewHolder();
            holder.container = frame;
            holder.label = label;
            holder.selectionMark = selectionMark;
            holder.root = root;
            holder.addButton = addButton;
            holder.addLabel = addLabel;
            container.setTag(holder);
        } else {
            holder = (ViewHolder) container.getTag();
        }

        Typeface tf;

        ViewUtils.applyTextStyle(holder.label, context);
        // The first entry is the "add font" button, the rest are typefaces
        if (position == 0) {
            // Both branches set every visibility explicitly, because a recycled view may arrive
            // set up for the other kind of row. The frame container is hidden in both.
            holder.container.setVisibility(View.GONE);
            holder.label.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.VISIBLE);
            holder.addLabel.setText(FontManager.fontPath);
            holder.addLabel.setTypeface(AppUtils.titleTypeface);
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addFontListener != null) {
                        addFontListener.addfont();
                    }
                }
            });
        } else {
            holder.container.setVisibility(View.GONE);
            holder.addButton.setVisibility(View.GONE);
            holder.label.setVisibility(View.VISIBLE);
            tf = typefaces.get(position);
            holder.label.setTypeface(tf);
            // The position goes into the label tag so the shared click listener knows which font
            // was tapped.
            holder.label.setOnClickListener(new TypefaceClickListener());
            holder.label.setText(stripFileName(fontRegistry.getFont(position).getFontPath()));
            holder.label.setTag(position);
        }

        // Runs for both kinds of row so a recycled view never keeps a stale mark.
        if (selectedIndex == position) {
            holder.selectionMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectionMark.setVisibility(View.GONE);
        }

        return container;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    private class TypefaceClickListener implements
            android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag holds the row position, which indexes both the typeface list and
            // FontManager.
            int index = (Integer) v.getTag();
            selectedTypeface = TypefaceProvider.getTfList().get(index);
            String fontName = FontManager.getInstance().getFont(index).getFontName();
            if (!TextUtils.isEmpty(fontName)){
                // Keeps only the part from ".font" onward before logging, so "app.fonts.Bold"
                // becomes ".fonts.Bold".
                if (fontName.contains(".font")){
                    fontName = fontName.substring(fontName.indexOf(".font"));
                }
                AppUtils.getInstance().logEvent("[Edit Menu Font] Select Typeface " +
                        fontName);
            }
            textFixedView.setTextTypeface(TypefaceProvider.getTfList().get(
                    index));
            // Passes the row index to the text drawer's setLineLimit as well as changing the
            // typeface.
            textFixedView.getTextDrawer().setLineLimit(index);
            // Updates the static selection and redraws the rows.
            setSelectedIndex(index);
        }
    }
}
