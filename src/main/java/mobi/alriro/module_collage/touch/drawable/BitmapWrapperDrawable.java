/*
 * Wraps a Bitmap as a Drawable that paints it at its natural pixel size, anchored at the canvas
 * origin, with dithering, anti-aliasing and bitmap filtering. The size is read once in the
 * constructor, so both intrinsic and minimum sizes report the bitmap's size, or 0 by 0 for a null
 * bitmap. Alpha and color filter go to the single shared Paint.
 */
package mobi.alriro.module_collage.touch.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BitmapWrapperDrawable extends Drawable {
    protected int width;
    protected int height;
    protected Bitmap bitmap;
    /**
     * Fixed rectangle from 0,0 to width,height, used as both source and destination; it is
     * separate from Drawable's setBounds, so those bounds do not move or scale the drawing.
     */
    protected Rect bounds;
    protected Paint paint;

    public BitmapWrapperDrawable(Bitmap bitmap) {
        new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        this.bitmap = bitmap;
        if(bitmap!=null){
            width = this.bitmap.getWidth();
            height = this.bitmap.getHeight();
        }else {
            width = 0;
            height = 0;
        }

        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        bounds = new Rect(0, 0, width, height);
        RectF rect = new RectF(bounds);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // A null or recycled bitmap is skipped, since Android's Canvas throws when asked to draw a
        // recycled bitmap.
        if(bitmap!=null&&!bitmap.isRecycled()){
            canvas.drawBitmap(bitmap, bounds, bounds, paint);
        }
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, whatever the bitmap holds, so containers treat it as
        // possibly partly transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }


}
