/*
 * Menu entry with a fixed colour set once; it ignores its position, and every instance reports the
 * same host name, "plain".
 */
package brush.path;

import app.resource.ResourceItem;
import photo.edit.brush.path.SimpleHost;

/** Brush-menu entry that paints one plain colour. */
public class PlainBrush extends ResourceItem implements SimpleHost {
    private final int color;

    public PlainBrush(int color) {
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
        return "plain";
    }
}
