/*
 * Keeps eight radius values, an x and a y for each of four corners. It rebuilds a rounded clip
 * path from them on every dispatchDraw, so the path always matches the current size. The setters
 * write both values of a corner and invalidate. Only dispatchDraw is clipped, so the layout's own
 * background, drawn before it, keeps square corners.
 */
package midatix.github.com.base_libs.view.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout whose children are clipped to a rectangle with its own radius per corner.
 */
public class RCRelativeLayout extends RelativeLayout {
    /**
     * Laid out as Path.addRoundRect expects: top-left, top-right, bottom-right, bottom-left, each
     * as an x then a y radius at indices corner*2 and corner*2+1.
     */
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RCRelativeLayout(Context context) {
        super(context);
    }

    public RCRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(int radius) {
        for (int corner = 0; corner < 4; corner++) {
            setCorner(corner, radius);
        }
    }

    public void setTopLeftRadius(int radius) {
        setCorner(0, radius);
    }

    public void setTopRightRadius(int radius) {
        setCorner(1, radius);
    }

    public void setBottomRightRadius(int radius) {
        setCorner(2, radius);
    }

    public void setBottomLeftRadius(int radius) {
        setCorner(3, radius);
    }

    private void setCorner(int corner, int radius) {
        radii[corner * 2] = radius;
        radii[corner * 2 + 1] = radius;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        // Saving first lets restoreToCount remove the clip once the children are drawn, so later
        // drawing on this canvas is not clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
