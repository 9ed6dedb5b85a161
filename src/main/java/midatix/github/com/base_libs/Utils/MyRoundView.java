/*
 * Draws a filled circle in the colour given by setColor, centred in the view and as wide as its
 * shorter side. With the ring flag on, a white circle is first drawn at full size and the coloured
 * circle is shrunk to 80% inside it. Both setters invalidate, so each change is redrawn.
 */
package midatix.github.com.base_libs.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Colour dot of a list row; the selected one gets a white ring. */
public class MyRoundView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean ishasside;

    public MyRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The ring is fixed opaque white; the fill paint stays at Paint's default black until
        // setColor is called.
        ringPaint.setColor(0xFFFFFFFF);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setIshasside(boolean ishasside) {
        this.ishasside = ishasside;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        if (ishasside) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, ringPaint);
            // Leaves a white ring 20% of the radius wide: a 50 px view gives radius 25 and a
            // coloured radius of 20, so 5 px of white show.
            r *= 0.8f;
        }
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
