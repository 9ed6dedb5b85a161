/*
 * Every instance reads one static radius at draw time, so changing it affects the next draw of
 * every instance without setup per view. When the radius is zero or below, drawing is unclipped.
 * Otherwise the image is clipped to a rounded rectangle the size of the view, rebuilt on each
 * draw.
 */
package midatix.github.com.base_libs.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn with rounded corners; the radius is shared app-wide (set at start-up).
 */
public class XCRoundRectImageView extends ImageView {
    /** Corner radius in px. */
    public static int cornerRadius;

    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public XCRoundRectImageView(Context context) {
        super(context);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Bounds come from the view's full size, padding included, so the corners round at the
        // view's edge.
        rect.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restoring removes the clip, so drawing on this canvas after this view is unaffected.
        canvas.restoreToCount(save);
    }
}
