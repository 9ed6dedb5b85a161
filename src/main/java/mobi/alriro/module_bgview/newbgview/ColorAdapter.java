/*
 * Feeds one horizontal strip of solid color cells to a RecyclerView from a BannerSource built over
 * the given banner bean. The first and last cells get generated bitmaps with rounded outer corners
 * so the strip has rounded ends, while the cells between use a plain background color. A click
 * reports the position and BannerItem to the listener and, only when selectOnClick is true, moves
 * the single selection mark through selectItem. Colors come from BannerItem.getValue parsed with
 * Color.parseColor, so each value must be a color string that method accepts, or it throws
 * IllegalArgumentException.
 */
package mobi.alriro.module_bgview.newbgview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.Logger;
import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;

import java.util.ArrayList;
import java.util.List;

import midatix.github.com.base_libs.Utils.BitmapUtils;
import app.resource.BannerItem;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
    private Context context;
    private BannerSource provider;
    private NewBannerBean bannerBean;

    /**
     * Position that shows the selection mark; -1 means no cell is marked.
     */
    private int selectedIndex = -1;
    private boolean selectOnClick = true;
    private ColorSelectListener listener;
    private List<ColorViewHolder> holders;
    int iconSize = -1;

    public ColorAdapter(Context context, NewBannerBean banner, boolean selectOnClick) {
        this.context = context;
        this.bannerBean = banner;
        this.selectOnClick = selectOnClick;
        initProvider();

        holders = new ArrayList<>();
    }

    //左边圆角
    private Bitmap createLeftEdge(int color) {
        Paint paint;
        // Draws a 24 x 44 dp cell as a rounded rectangle with 6 dp corners, then paints a plain
        // rectangle over the right half (12 to 24 dp) so only the two left corners stay rounded.
        Bitmap bitmap = Bitmap.createBitmap(AppUtils.dpToPx(24), AppUtils.dpToPx(44), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        canvas.drawRoundRect(new RectF(0, 0, AppUtils.dpToPx(24), AppUtils.dpToPx(44)), AppUtils.dpToPx(6),
                AppUtils.dpToPx(6), paint);
        canvas.drawRect(AppUtils.dpToPx(12), 0, AppUtils.dpToPx(24), AppUtils.dpToPx(44), paint);

        // When AppUtils.isPremium is true the bitmap is mirrored with a -1 x scale, which moves
        // the rounded corners to the right side.
        if (AppUtils.isPremium) {
            Matrix m = new Matrix();
            m.setScale(-1, 1);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return bitmap;
    }

    //右边圆角
    private Bitmap createRightEdge(int color) {
        Paint paint;
        Bitmap bitmap = Bitmap.createBitmap(AppUtils.dpToPx(24), AppUtils.dpToPx(44), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        canvas.drawRoundRect(new RectF(0, 0, AppUtils.dpToPx(24), AppUtils.dpToPx(44)), AppUtils.dpToPx(6),
                AppUtils.dpToPx(6), paint);
        // Same as createLeftEdge, but the square covers the left half (0 to 12 dp), so the right
        // corners stay round; the premium mirror moves them to the left.
        canvas.drawRect(0, 0, AppUtils.dpToPx(12), AppUtils.dpToPx(44), paint);

        if (AppUtils.isPremium) {
            Matrix m = new Matrix();
            m.setScale(-1, 1);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }
        return bitmap;
    }

    public void initProvider() {
        provider = new BannerSource(context, bannerBean);
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root layout params from the item XML are not applied;
        // the height is set below from color_item_height and the width wraps content.
        View localView = inflater.inflate(app.module.res.LayoutIds.item_color, null);
        ColorViewHolder holder = new ColorViewHolder(localView);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                context.getResources().getDimensionPixelOffset(app.module.res.DimenIds.color_item_height));
        holder.itemView.setLayoutParams(params);
        // Every holder created is kept in this list until it is recycled.
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, final int position) {
        Logger.debug("加载 - 颜色背景" );

        if (iconSize == -1) {
            iconSize = DisplayUtils.dpToPx(context,70);
        }

        // Position 0 takes the left-edge branch even when it is also the last item, so a strip
        // with one color gets only the left rounding.
        final BannerItem item = (BannerItem)provider.getItem(position);
        if (position == 0) {
            Bitmap mBitmap = createLeftEdge(Color.parseColor(item.getValue()));
            holder.colorView.setImageBitmap(mBitmap);
            // Background is cleared to transparent so only the rounded bitmap shows, even when a
            // reused holder still has a middle cell's color.
            holder.colorView.setBackgroundColor(0);
        } else if (position == provider.getCount() - 1) {
            Bitmap mBitmap = createRightEdge(Color.parseColor(item.getValue()));
            holder.colorView.setImageBitmap(mBitmap);
            holder.colorView.setBackgroundColor(0);
        } else {
            holder.colorView.setBackgroundColor(Color.parseColor(item.getValue()));
        }

        // The mark is reset on every bind because holders are reused across positions.
        if (position == selectedIndex) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }

        // The listener captures the position from bind time; with no listener set, clicks do
        // nothing, not even a selection change.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onColorPicked(position, item);
                    if (selectOnClick) {
                        selectItem(position);
                    }
                }
            }
        });
    }

    @Override
    public void onViewRecycled(ColorViewHolder holder) {
        // Releases the cell's image before the holder is reused and drops it from the tracking
        // list.
        BitmapUtils.recycleImageView(holder.colorView);
        holders.remove(holder);
    }

    /**
     * Rebinds both the new and the old row so exactly one mark moves, e.g. going from 3 to 5
     * rebinds rows 5 and 3. Passing -1 sets selectedIndex to -1 but rebinds nothing, so a visible
     * mark stays until that row is bound again.
     */
    public void selectItem(int position) {
        int old = selectedIndex;
        selectedIndex = position;

        if (position == -1) return;

        notifyItemChanged(position);
        notifyItemChanged(old);
    }


    @Override
    public int getItemCount() {
        return provider.getCount();
    }

    public void setListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the color in it.
        return position;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        private ImageView colorView;
        private ImageView selectedMark;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(app.module.res.ResId.color_item);
            selectedMark = itemView.findViewById(app.module.res.ResId.color_selected);
        }
    }


    public interface ColorSelectListener {
        void onColorPicked(int index , BannerItem item);
    }

}
