/*
 * Feeds a RecyclerView strip of colour swatches from a BannerSource built over the given
 * NewBannerBean, wrapped by two fixed rows: row 0 shows defaultColor with a custom-colour icon,
 * and the last row shows a more icon. The rows in between map to source item position - 1. The
 * first and last of them get bitmap swatches with rounded outer corners, and the rest get a plain
 * background colour, so the zero-margin rows read as one rounded bar. Clicks on the fixed rows go
 * to onSpecialClick; colour rows go to onItemClick and then move the mark held in selectedPos.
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
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.display.DisplayUtils;
import midatix.github.com.base_libs.bean.NewBannerBean;
import midatix.github.com.base_libs.Utils.BitmapRecycler;
import app.resource.BannerItem;
import midatix.github.com.base_libs.Utils.Logger;
import module.res.DrawableIds;
import module.res.LayoutIds;
import module.res.ResId;

import java.util.ArrayList;

public class ColorBgAdapter extends RecyclerView.Adapter<ColorBgAdapter.ColorViewHolder> {
    private Context context;

    private BannerSource source;

    private ColorSelectListener listener;

    private NewBannerBean bean;
    /**
     * Adapter position of the marked colour row, or -1 for none; onBindViewHolder compares each
     * position against it to show ic_color_selected.
     */
    private int selectedPos = -1;
    /**
     * When true, a colour-row click also moves the mark through setSelected; it starts true.
     */
    private boolean scrollOnSelect = true;

    /**
     * When true, row 0 is laid out at 0x0, so the default-colour entry takes no space in the
     * strip.
     */
    private boolean hidden = false;

    private int defaultColor = Color.parseColor("#252525");

    /**
     * Holds -1 until the first bind, which sets it once to 70dp in pixels.
     */
    int itemWidth = -1;

    /**
     * The source is built here, so getItemCount works as soon as the adapter exists.
     */
    public ColorBgAdapter(Context context, NewBannerBean bean) {
        this.context = context;
        this.bean = bean;

        new ArrayList<>();
        initSource();
    }

    /**
     * Rebuilds the BannerSource from the stored bean without notifying the RecyclerView; refresh
     * pairs it with notifyDataSetChanged.
     */
    public void initSource() {
        source = new BannerSource(context, bean);
    }

    /**
     * Rows are split by index with n = source.getCount(). With n = 5, row 0 is the default swatch,
     * row 1 the first half swatch, rows 2 to 4 plain backgrounds, row 5 the last half swatch and
     * row 6 the more icon. With n = 1, the position == 1 test wins, so the only colour gets the
     * first-row shape. With n = 0, row 1 already meets the more-icon test.
     */
    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        Logger.log("加载 - 颜色背景");
        if (itemWidth == -1) {
            itemWidth = DisplayUtils.dip2px(context, 70F);
        }

        // 首项：显示 defaultColor 的色块
        if (position == 0) {
            // Row 0 draws defaultColor as a bitmap with all four corners rounded.
            Bitmap createBitmap = createSwatch(defaultColor);
            holder.colorView.setImageBitmap(createBitmap);
            holder.colorView.setBackgroundColor(Color.TRANSPARENT);
                holder.selectorView.setVisibility(View.VISIBLE);
                holder.selectorView.setImageResource(DrawableIds.ic_custom_color);
                ViewGroup.LayoutParams p;
                if (hidden) {
                    p = new FrameLayout.LayoutParams(0, 0);
                } else {
                    p = new FrameLayout.LayoutParams(AppUtils.dpToPx(24), AppUtils.dpToPx(44));
                }

                ((FrameLayout.LayoutParams) p).setMargins(0, 0, AppUtils.dpToPx(10), 0);
                holder.itemView.setLayoutParams(p);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSpecialClick(position);
                        }
                    }
                });

        } else if (position >= (this.source.getCount() + 2 - 1)) {
            // 末项：固定图标
            holder.colorView.setImageResource(DrawableIds.ic_color_more);
            holder.colorView.setBackgroundColor(Color.TRANSPARENT);
            holder.selectorView.setVisibility(View.GONE);

            // Margins on both sides set the more icon apart from the strip.
            ViewGroup.LayoutParams p = new FrameLayout.LayoutParams(AppUtils.dpToPx(24), AppUtils.dpToPx(44));
                ((FrameLayout.LayoutParams) p).setMargins(AppUtils.dpToPx(10), 0, AppUtils.dpToPx(10), 0);
                holder.itemView.setLayoutParams(p);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSpecialClick(position);
                        }
                    }
                });

        } else {
            // Color rows need getValue to hold a string Color.parseColor accepts; otherwise it
            // throws IllegalArgumentException during binding.
            final BannerItem item = (BannerItem) this.source.getItem(position - 1);
            // The item index is position - 1 because row 0 is the default swatch; the click
            // listener below captures this item.
            if (position == 1) {
                // For the first colour row, the left corners stay rounded and the right half is
                // squared so it joins the next row.
                Bitmap firstBitmap = createRightHalfSwatch(Color.parseColor(item.getValue()));
                holder.colorView.setImageBitmap(firstBitmap);
                holder.colorView.setBackgroundColor(Color.TRANSPARENT);
                ViewGroup.LayoutParams p = new FrameLayout.LayoutParams(AppUtils.dpToPx(24), AppUtils.dpToPx(44));
                    ((FrameLayout.LayoutParams) p).setMargins(0, 0, 0, 0);
                    holder.itemView.setLayoutParams(p);

            } else if (position == (this.source.getCount() + 2 - 2)) {
                // For the last colour row, the left half is squared and the right corners stay
                // rounded.
                Bitmap lastBitmap = createLeftHalfSwatch(Color.parseColor(item.getValue()));
                holder.colorView.setImageBitmap(lastBitmap);
                holder.colorView.setBackgroundColor(Color.TRANSPARENT);
                ViewGroup.LayoutParams p = new FrameLayout.LayoutParams(AppUtils.dpToPx(24), AppUtils.dpToPx(44));
                    ((FrameLayout.LayoutParams) p).setMargins(0, 0, 0, 0);
                    holder.itemView.setLayoutParams(p);

            } else {
                // Middle rows need no bitmap; the view background alone fills the zero-margin
                // cell.
                holder.colorView.setBackgroundColor(Color.parseColor(item.getValue()));
                ViewGroup.LayoutParams p = new FrameLayout.LayoutParams(AppUtils.dpToPx(24), AppUtils.dpToPx(44));
                    ((FrameLayout.LayoutParams) p).setMargins(0, 0, 0, 0);
                    holder.itemView.setLayoutParams(p);
            }


            if (position == selectedPos) {
                holder.selectorView.setImageResource(DrawableIds.ic_color_selected);
                holder.selectorView.setVisibility(View.VISIBLE);
            } else {
                holder.selectorView.setVisibility(View.GONE);
            }

            // Without a listener the click does nothing, not even selection. position is the value
            // at bind time, so after inserts or removals the row must be rebound to report the
            // right index.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, item);
                        if (scrollOnSelect) {
                            setSelected(position);
                        }
                    }
                }
            });
        }
    }

    /**
     * Draws a 24x44dp rounded rectangle with a 6dp radius in ARGB_4444. When AppUtils.isPremium is
     * set, it returns a horizontally flipped copy, which looks the same for this symmetric shape.
     */
    private Bitmap createSwatch(int anyColor) {
        Bitmap swatchBit = Bitmap.createBitmap(AppUtils.dpToPx(24), AppUtils.dpToPx(44), Bitmap.Config.ARGB_4444);
        Canvas swatchCanvas = new Canvas(swatchBit);
        Paint swatchPain = new Paint();
        swatchPain.setAntiAlias(true);
        swatchPain.setColor(anyColor);
        RectF f = new RectF(0, 0, AppUtils.dpToPx(24), AppUtils.dpToPx(44));
        swatchCanvas.drawRoundRect(f, AppUtils.dpToPx(6), AppUtils.dpToPx(6), swatchPain);
        if (AppUtils.isPremium) {
            Matrix matrix = new Matrix();
            //水平镜像
            matrix.setScale(-1, 1);
            swatchBit = Bitmap.createBitmap(swatchBit, 0, 0, swatchBit.getWidth(), swatchBit.getHeight(), matrix, true);
        }
        return swatchBit;
    }

    /**
     * 返回一个指定颜色、左侧圆角、右侧直角的Bitmap实例
     */
    private Bitmap createRightHalfSwatch(int anyColor) {
        Bitmap swatchBit = Bitmap.createBitmap(AppUtils.dpToPx(24), AppUtils.dpToPx(44), Bitmap.Config.ARGB_4444);
        Canvas swatchCanvas = new Canvas(swatchBit);
        Paint swatchPain = new Paint();
        swatchPain.setAntiAlias(true);
        swatchPain.setColor(anyColor);
        RectF f = new RectF(0, 0, AppUtils.dpToPx(24), AppUtils.dpToPx(44));
        swatchCanvas.drawRoundRect(f, AppUtils.dpToPx(6), AppUtils.dpToPx(6), swatchPain);
        // Overpainting the right half, from 12dp to 24dp, with a plain rectangle squares the right
        // corners while the left ones keep their radius.
        swatchCanvas.drawRect(AppUtils.dpToPx(12), 0, AppUtils.dpToPx(24), AppUtils.dpToPx(44), swatchPain);
        if (AppUtils.isPremium) {
            Matrix matrix = new Matrix();
            //水平镜像
            matrix.setScale(-1, 1);
            // The flip swaps sides, so in premium mode this swatch ends up with its rounded
            // corners on the right.
            swatchBit = Bitmap.createBitmap(swatchBit, 0, 0, swatchBit.getWidth(), swatchBit.getHeight(), matrix, true);
        }
        return swatchBit;
    }

    /**
     * 返回一个指定颜色、左侧直角、右侧圆角的Bitmap实例
     */
    private Bitmap createLeftHalfSwatch(int anyColor) {
        Bitmap swatchBit = Bitmap.createBitmap(AppUtils.dpToPx(24), AppUtils.dpToPx(44), Bitmap.Config.ARGB_4444);
        Canvas swatchCanvas = new Canvas(swatchBit);
        Paint swatchPain = new Paint();
        swatchPain.setAntiAlias(true);
        swatchPain.setColor(anyColor);
        RectF f = new RectF(0, 0, AppUtils.dpToPx(24), AppUtils.dpToPx(44));
        swatchCanvas.drawRoundRect(f, AppUtils.dpToPx(6), AppUtils.dpToPx(6), swatchPain);
        // Overpainting the left half, from 0 to 12dp, squares the left corners.
        swatchCanvas.drawRect(0, 0, AppUtils.dpToPx(12), AppUtils.dpToPx(44), swatchPain);
        if (AppUtils.isPremium) {
            Matrix matrix = new Matrix();
            //水平镜像
            matrix.setScale(-1, 1);
            // In premium mode the flip moves the rounded corners of this swatch to the left.
            swatchBit = Bitmap.createBitmap(swatchBit, 0, 0, swatchBit.getWidth(), swatchBit.getHeight(), matrix, true);
        }
        return swatchBit;
    }

    /**
     * Two more than the source count, for the fixed default row and the more row.
     */
    @Override
    public int getItemCount() {
        return this.source.getCount() + 2;
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, not the item, so a row's id changes when the source shifts.
        return position;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutIds.item_color_bg, parent, false);
        return new ColorViewHolder(view);
    }


    /**
     * Passes the colour view to BitmapRecycler when the row leaves use, before it is bound to
     * another position.
     */
    @Override
    public void onViewRecycled(ColorViewHolder holder) {
        BitmapRecycler.recycle(holder.colorView);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        private ImageView colorView;
        private ImageView selectorView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(ResId.iv_color);
            selectorView = itemView.findViewById(ResId.iv_select);
        }
    }


    public interface ColorSelectListener {
        void onItemClick(int position, BannerItem item);

        void onSpecialClick(int position);
    }

    /**
     * Rebinds both the new and the previous row so only one mark shows. With position -1,
     * selectedPos is cleared but no row is rebound, so the old mark stays until that row binds
     * again.
     */
    public void setSelected(int position) {
        int oldPos = selectedPos;
        selectedPos = position;
        if (position != -1) {
            notifyItemChanged(position);
            notifyItemChanged(oldPos);
        }
    }

    public void setListener(ColorSelectListener listener) {
        this.listener = listener;
    }


    /**
     * Only row 0 reads defaultColor, so only that row is rebound.
     */
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
        notifyItemChanged(0);
    }

    /**
     * Sets the mark without a click and rebinds every row, so the previous position does not need
     * to be known.
     */
    public void setSelectedSilently(int pos) {
        selectedPos = pos;
        notifyDataSetChanged();
    }

    /**
     * Rebuilding the source can change the count, so every row is rebound, not just the changed
     * ones.
     */
    public void refresh() {
        initSource();
        notifyDataSetChanged();
    }

    /**
     * pos is the row to redraw and is not checked against selectedPos; a negative pos leaves the
     * selection unchanged.
     */
    public void deselect(int pos) {
        if (pos >= 0) {
            selectedPos = -1;
            notifyItemChanged(pos);
        }
    }
}
