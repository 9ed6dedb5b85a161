/*
 * Menu entry with a fixed colour; it ignores its position, and every instance shares the host name
 * "tint", whatever its colour.
 */
package brush.path;

import app.resource.ResourceItem;
import photo.edit.brush.path.SimpleHost;

/** Brush-menu entry that paints a tint colour. */
public class TintBrush extends ResourceItem implements SimpleHost {
    private final int color;

    public TintBrush(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    @Override
    public void setPosition(int position) {
    }

    @Override
    public String getHostName() {
        return "tint";
    }
}
