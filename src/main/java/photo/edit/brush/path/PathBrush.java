/*
 * Collects touch points into one smoothed Path and, on draw, strokes a copy of it with round caps
 * and joins. Subclasses only adjust the paint in shade.
 */
package photo.edit.brush.path;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import brush.path.BrushBase;
import brush.path.BrushHost;

/**
 * A stroke drawn as one smoothed path, as wide as size × canvas width. Subclasses give the paint
 * its colour, shader or transfer mode.
 */
public abstract class PathBrush extends BrushBase {

    private final Path path = new Path();
    private float lastX, lastY;

    public PathBrush(BrushHost host) {
        super(host);
    }

    @Override
    public void touchDown(float x, float y) {
        path.moveTo(x, y);
        path.lineTo(x, y);
        lastX = x;
        lastY = y;
    }

    @Override
    public void touchMove(float x, float y) {
        // The previous raw point is the control point and the midpoint is the end, so segments
        // join smoothly. For example, last (0,0) and new (10,20) curve to (5,10).
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
    }

    @Override
    public void draw(Canvas canvas) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // Width is a fraction of canvas width with a 1 px floor. Size 0.02 on a 1080-wide canvas
        // gives 21.6.
        paint.setStrokeWidth(Math.max(1f, size * canvas.getWidth()));
        // shade runs after the base settings, so a subclass may override them.
        shade(paint, canvas);
        // The copy is extended to the last point so the drawn line reaches the finger. The stored
        // path stays unchanged, so later moves can keep extending it.
        Path drawn = new Path(path);
        drawn.lineTo(lastX, lastY);
        canvas.drawPath(drawn, paint);
    }

    protected abstract void shade(Paint paint, Canvas canvas);
}
