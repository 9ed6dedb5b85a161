/*
 * Draws a path as a white filled shape that casts the shadow set up by ShadowShape.setup, placed
 * at the top-left corner of the bounds; setup and setPath must run before draw, and with no path
 * draw does nothing.
 */
package mobi.alriro.module_collage.view.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

/** Shadow of a path outline stroked with a given width, for masked cells. */
public class SpecialPathShadowShape extends ShadowShape {
    private final float density;
    private float strokeWidth;
    private Path path;

    public SpecialPathShadowShape(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    @Override
    public void draw(Canvas canvas) {
        if (path == null) {
            return;
        }
        // A stroke width of zero or less draws only the fill.
        paint.setStyle(strokeWidth > 0 ? android.graphics.Paint.Style.FILL_AND_STROKE : android.graphics.Paint.Style.FILL);
        // The width is in dp, so 2 on a density-3 screen strokes 6 px.
        paint.setStrokeWidth(strokeWidth * density);
        canvas.save();
        // The path is drawn relative to the bounds, and save/restore keeps this shift off the
        // caller's canvas.
        canvas.translate(bounds.left, bounds.top);
        canvas.drawPath(path, paint);
        canvas.restore();
    }
}
