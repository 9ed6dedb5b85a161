/*
 * Draws the shadow as an oval filling the bounds, using the shape's shared paint.
 */
package mobi.alriro.module_collage.view.shadow;

import android.graphics.Canvas;

public class OvalShadowShape extends ShadowShape {
    @Override
    public void draw(Canvas canvas) {
        canvas.drawOval(bounds, paint);
    }
}
