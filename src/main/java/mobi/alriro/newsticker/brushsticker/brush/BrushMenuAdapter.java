/*
 * Lists the brush menu entries from the shared BrushMenuItems instance in a RecyclerView and marks
 * one of them as selected. Each bind compares the position with selectedIndex to choose the
 * selected or normal icon and the label opacity. A click first reports the view and position to
 * the listener, then moves the highlight through selectItem. setSelection can turn selection off,
 * which pins the highlight to index 0 and makes later clicks leave it there.
 */
package mobi.alriro.newsticker.brushsticker.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;

import app.resource.BaseBitmapProvider;
import app.resource.ResourceItem;

import sticker.module.res.Drawables;
import sticker.module.res.Ids;
import sticker.module.res.Layouts;

public class BrushMenuAdapter extends RecyclerView.Adapter<BrushMenuAdapter.MenuItemHolder> {

    private Context context;
    /**
     * Position drawn with the selected icon and a fully opaque label; starts on the first entry.
     */
    private int selectedIndex = 0;
    private BrushMenuItems menuItems;
    private OnItemClickListener clickListener;
    /**
     * When false, selectItem does nothing, so clicks still reach the listener but the highlight
     * stays put.
     */
    private boolean selectable = true;

    public BrushMenuAdapter(Context context) {
        this.context = context;
        menuItems = BrushMenuItems.getInstance(context);
        // Decode settings built once: inSampleSize 4 decodes a quarter of each dimension, and
        // RGB_565 uses two bytes per pixel with no alpha.
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = 4;
        decodeOptions.inJustDecodeBounds = false;
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
    }

    @Override
    public void onBindViewHolder(final MenuItemHolder holder, final int position) {
        final BaseBitmapProvider button = (BaseBitmapProvider) menuItems.getItem(position);
        // The selected entry gets its selected icon and a label at alpha 1.0; every other entry
        // gets the normal icon and a label dimmed to 0.3.
        if (position == selectedIndex) {
            holder.iconView.setImageResource(button.getSelectedIconId());
            holder.labelView.setAlpha(1.0f);
        } else {
            holder.iconView.setImageResource(button.getIconId());
            holder.labelView.setAlpha(0.3f);
        }

        holder.labelView.setText(context.getResources().getString(button.getTextId()));
        // The item itself is kept as the row's tag, so code that holds only the view can get the
        // provider back.
        holder.itemView.setTag(button);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position captured at bind time is reported before the highlight moves, so
                // selectedIndex still holds the old entry while the listener runs.
                clickListener.itemClick(holder.itemView, position);
                selectItem(position);
            }
        });
    }

    @Override
    public MenuItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ((LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(Layouts.item_brush_menu, null, true);
        // Each row is one slot wide, with one extra slot reserved in the divisor: 1080 px across
        // three items gives 1080 / 4 = 270 px per row. The height is 60 dp converted with the
        // density.
        int wm =  (DisplayUtils.getScreenWidth(context)/(menuItems.getCount()+1));
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(wm,(int)(60* AppUtils.density));
        view.setLayoutParams(layoutParams);
        return new MenuItemHolder(view);
    }

    public void setSelection(boolean allowSelected, int index) {

        // With selection turned off, the index argument is ignored and the highlight returns to 0;
        // the whole list is rebound either way.
        selectable = allowSelected;
        if (allowSelected) {
            selectedIndex = index;
        } else {
            selectedIndex = 0;
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public void selectItem(int i) {
        if (selectable) {
            // Only the old row and the new row are rebound. When i equals the current index, the
            // same row is notified twice.
            int tempIndex = selectedIndex;
            selectedIndex = i;
            notifyItemChanged(tempIndex);
            notifyItemChanged(i);
        }
    }

    @Override
    public int getItemCount() {
        return menuItems.getCount();
    }

    class MenuItemHolder extends RecyclerView.ViewHolder{
        private ImageView iconView;
        private TextView labelView;

        public MenuItemHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(Ids.menu_icon);
            labelView = (TextView) itemView.findViewById(Ids.menu_text);
            // The background drawable is applied only on API 21 and later; any exception from it
            // is printed and the row keeps its default background.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                try {
                    iconView.setBackgroundResource(Drawables.menu_item_background);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    BitmapFactory.Options decodeOptions ;
    public interface OnItemClickListener{
        void itemClick(View view,int position);
    }

}
