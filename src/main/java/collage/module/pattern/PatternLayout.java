/*
 * Tiles the shared static PatternState bitmap over the whole view; refreshPattern just requests a
 * redraw, and release nulls that shared bitmap, blanking every PatternLayout until it is set
 * again.
 */
package collage.module.pattern;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

/** The tiled pattern layer behind the collage, drawn from {@link PatternState}. */
public class PatternLayout extends View {
    public PatternLayout(Context context) {
        super(context);
    }

    public void refreshPattern() {
        invalidate();
    }

    public void release() {
        PatternState.bitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (PatternState.bitmap == null) return;
        // Tile 100 plus gap 20 draws a tile every 120 px; a step of zero or less falls back to the
        // bitmap width.
        int step = PatternState.tileSize + PatternState.tileGap;
        if (step <= 0) step = PatternState.bitmap.getWidth();
        for (int y = 0; y < getHeight(); y += step) {
            for (int x = 0; x < getWidth(); x += step) {
                canvas.drawBitmap(PatternState.bitmap, x, y, null);
            }
        }
    }
}
