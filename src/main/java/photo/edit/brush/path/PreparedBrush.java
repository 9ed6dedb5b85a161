/*
 * Draws each stamp by scaling the host's whole stamp bitmap into a square of side stampSize
 * centred on the point. The host must implement PreparedHost, or the cast throws.
 */
package photo.edit.brush.path;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import brush.path.BrushHost;

/** Dotted stroke: the host's stamp bitmap repeated along the track. */
public class PreparedBrush extends StampBrush {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public PreparedBrush(BrushHost host) {
        super(host);
    }

    @Override
    protected void stamp(Canvas canvas, float x, float y, float stampSize, int index) {
        Bitmap bmp = ((PreparedHost) host).getStamp();
        // Until the host has a bitmap, stamps are skipped, though StampBrush still counts them.
        if (bmp == null) {
            return;
        }
        float half = stampSize / 2;
        canvas.drawBitmap(bmp, null, new RectF(x - half, y - half, x + half, y + half), paint);
    }
}
