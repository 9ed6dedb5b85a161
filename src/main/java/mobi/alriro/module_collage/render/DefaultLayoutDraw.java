/*
 * Clips a cell's photo to a circle. draw(Canvas) works in the cell view's own coordinates for the
 * screen, while the five-argument draw places the cell's show rect into an output scaled from the
 * core size to the destination size. Both return without drawing when the bitmap is missing or
 * recycled.
 */
package mobi.alriro.module_collage.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import mobi.alriro.module_collage.layout.LayoutDraw;
import mobi.alriro.module_collage.layout.LayoutImageView;

/** Draws the cell's photo inside the largest circle that fits the cell. */
public class DefaultLayoutDraw implements LayoutDraw {
    private final LayoutImageView target;

    public DefaultLayoutDraw(LayoutImageView target) {
        this.target = target;
    }

    private static Path circle(RectF r) {
        Path p = new Path();
        // The radius is half the shorter side, e.g. a 300x200 rect gives radius 100 at its centre.
        p.addCircle(r.centerX(), r.centerY(), Math.min(r.width(), r.height()) / 2f, Path.Direction.CW);
        return p;
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap b = target.getmBitmap();
        if (b == null || b.isRecycled()) {
            return;
        }
        // save and restore keep the circular clip from reaching later drawing on this canvas.
        canvas.save();
        canvas.clipPath(circle(new RectF(0, 0, target.getWidth(), target.getHeight())));
        canvas.drawBitmap(b, target.getImageViewMatrix(), new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (target.isAvoid()) {
            // A 0x99-alpha black wash while the cell is avoided; it is inside the clip, so only
            // the circle darkens.
            canvas.drawColor(Color.parseColor("#99000000"));
        }
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas, int dstWidth, int dstHeight, int coreWidth, int coreHeight) {
        Bitmap b = target.getmBitmap();
        if (b == null || b.isRecycled()) {
            return;
        }
        RectF show = new RectF();
        target.copyShowRect(show);
        // e.g. core 1080 drawn to 2160 gives sx 2.
        float sx = (float) dstWidth / coreWidth;
        float sy = (float) dstHeight / coreHeight;
        RectF out = new RectF(show.left * sx, show.top * sy, show.right * sx, show.bottom * sy);
        Matrix m = new Matrix(target.getImageViewMatrix());
        // Translating before scaling maps an image point p to (p + show.left) * sx, so both the
        // offset and the photo are scaled.
        m.postTranslate(show.left, show.top);
        m.postScale(sx, sy);
        canvas.save();
        // The circle is fitted to the scaled rect, so with unequal sx and sy it follows the scaled
        // rect's shorter side.
        canvas.clipPath(circle(out));
        canvas.drawBitmap(b, m, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.restore();
    }
}
