/*
 * Shades the stroke with one rainbow gradient along the canvas diagonal, so a point's colour
 * depends on its position, not on when it was drawn.
 */
package photo.edit.brush.path;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import brush.path.BrushHost;

/** Colourful stroke: a rainbow gradient across the canvas. */
public class ProBrush extends PathBrush {

    private static final int[] RAINBOW = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};

    public ProBrush(BrushHost host) {
        super(host);
    }

    @Override
    protected void shade(Paint paint, Canvas canvas) {
        // A null positions array spaces the seven colours evenly, and MIRROR reflects the gradient
        // beyond the diagonal's ends.
        paint.setShader(new LinearGradient(0, 0, canvas.getWidth(), canvas.getHeight(), RAINBOW, null, Shader.TileMode.MIRROR));
    }
}
