/*
 * Shows one template decoration picture at a fixed rect over the cells, placed by RelativeLayout
 * margins and stretched to fill with FIT_XY. prepare loads the asset bitmap and release recycles
 * it, so a sticker is prepared before it is shown and released once it is gone.
 */
package mobi.alriro.module_collage.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import midatix.github.com.base_libs.Utils.BitmapRecycler;

/** A decoration of the template: an asset picture placed over the cells at a fixed rect. */
public class StickerLayout extends ImageView {
    private final String assetPath;
    private final RectF locationRect;
    private Bitmap bitmap;

    public StickerLayout(Context context, String assetPath, RectF locationRect) {
        super(context);
        this.assetPath = assetPath;
        this.locationRect = new RectF(locationRect);
        // Size and margins are truncated to whole pixels, so fractional rect edges are dropped.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) locationRect.width(), (int) locationRect.height());
        lp.leftMargin = (int) locationRect.left;
        lp.topMargin = (int) locationRect.top;
        setLayoutParams(lp);
        setScaleType(ScaleType.FIT_XY);
    }

    public void prepare() {
        bitmap = BitmapRecycler.loadAssetBitmap(getResources(), assetPath);
        setImageBitmap(bitmap);
    }

    public void release() {
        // The view lets go of the bitmap before it is recycled, so it never draws a recycled
        // bitmap.
        setImageBitmap(null);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    public void getLocationRect(RectF dst) {
        // Copies into dst, so callers cannot change the stored rect.
        dst.set(locationRect);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
