/*
 * Shades a path stroke with the solid colour that its host reports at draw time. The host must
 * implement SimpleHost, or the cast throws.
 */
package photo.edit.brush.path;

import android.graphics.Canvas;
import android.graphics.Paint;

import brush.path.BrushHost;

/** Solid colour stroke of a SimpleHost. */
public class SimpleBrush extends PathBrush {

    public SimpleBrush(BrushHost host) {
        super(host);
    }

    @Override
    protected void shade(Paint paint, Canvas canvas) {
        paint.setColor(((SimpleHost) host).getColor());
    }
}
