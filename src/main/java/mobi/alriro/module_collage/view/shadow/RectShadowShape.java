/*
 * Draws the shadow as a rounded rectangle over the bounds; the radius starts at 0, which gives
 * square corners.
 */
package mobi.alriro.module_collage.view.shadow;

import android.graphics.Canvas;

public class RectShadowShape extends ShadowShape {
    private float radius;

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }
}
