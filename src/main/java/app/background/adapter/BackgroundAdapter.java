package app.background.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import app.resource.BannerData;
import app.resource.BannerItem;
import midatix.github.com.base_libs.Utils.BitmapUtils;
import mobi.alriro.module_bgview.newbgview.StickerAdapter;

/**
 * The grid of one banner's backgrounds (the banner page's adapter): every pick, a sticker, a
 * colour or an image, is reported as name, bitmap, colour and index; "selected" is the delete mode
 * of the DIY items.
 */
public class BackgroundAdapter extends StickerAdapter {
    public interface ItemListener {
        void onItemSelected(String name, Bitmap bitmap, int color, int index);

        void onToggle();
    }

    private final Context context;
    private boolean selected;

    public BackgroundAdapter(Context context, BannerData bannerData) {
        super(context, bannerData.getBanner());
        this.context = context;
    }

    public void setItemListener(final ItemListener listener) {
        setStickerListener(new StickerSelectListener() {
            @Override
            public void onStickerPicked(String stickerid, Bitmap bitmap, int defaultColor, int index) {
                listener.onItemSelected(stickerid, bitmap, defaultColor, index);
            }

            @Override
            public void onBgPicked(int index, BannerItem item) {
                report(listener, index, item);
            }

            @Override
            public void onCoverPicked(int index, BannerItem item) {
                report(listener, index, item);
            }
        });
    }

    /** A colour value comes as a 1x1 bitmap of that colour, an image value as its bitmap. */
    private void report(ItemListener listener, int index, BannerItem item) {
        String value = item.getValue();
        if (value.startsWith("#")) {
            int color = Color.parseColor(value);
            Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            listener.onItemSelected(item.getName(), bitmap, color, index);
        } else {
            listener.onItemSelected(item.getName(), BitmapUtils.getBackgroundBitmap(context.getResources(), value), Color.WHITE, index);
        }
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        setEditMode(selected);
    }

    public boolean isSelected() {
        return selected;
    }

    public void reload() {
        reloadData();
    }

    public void select(int index) {
        selectItem(index);
    }
}
