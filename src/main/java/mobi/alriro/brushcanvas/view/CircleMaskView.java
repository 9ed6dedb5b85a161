/*
 * Draws a solid fill over the whole view except a centered circle, leaving a round window through
 * which whatever lies beneath shows. The fill color comes from the CircleMaskView_color attribute,
 * with white as the default. The path is rebuilt on every size change and onDraw only paints it.
 */
package mobi.alriro.brushcanvas.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import photo.edit.brush.Styleables;

class CircleMaskView extends View {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();

    public CircleMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    private void initPaint(Context context, AttributeSet attrs) {
        // White covers the case where the view is built without attributes.
        maskPaint.setColor(Color.WHITE);
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, Styleables.CircleMaskView);
            int color = array.getColor(Styleables.CircleMaskView_color, Color.WHITE);
            maskPaint.setColor(color);

            // The typed array is recycled once its color has been read.
            array.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(maskPath, maskPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        maskPath.reset();
        // Traces the full rectangle clockwise in screen coordinates.
        maskPath.moveTo(0, 0);
        maskPath.lineTo(w * 1f, 0);
        maskPath.lineTo(w * 1f, h * 1f);
        maskPath.lineTo(0, h * 1f);
        maskPath.close();

        Path circlePath = new Path();
        float centerX = getMeasuredWidth() / 2f;
        float centerY = getMeasuredHeight() / 2f;
        // The radius is half the shorter side. For a 300x200 view the center is (150,100) and the
        // radius is 100, so the circle touches the top and bottom edges.
        float radius = Math.min(centerX, centerY);
        // Wound opposite to the rectangle, so under the path's default winding fill the inside of
        // the circle counts zero and stays unpainted.
        circlePath.addCircle(centerX, centerY, radius, Path.Direction.CCW);
        maskPath.addPath(circlePath);
    }
}
