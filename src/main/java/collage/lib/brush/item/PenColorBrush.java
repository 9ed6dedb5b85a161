/*
 * Menu entry with a fixed colour for the SimpleHost stroke; it ignores its position, and every
 * instance reports "pen" as its host name.
 */
package collage.lib.brush.item;

import app.resource.ResourceItem;
import photo.edit.brush.path.SimpleHost;

/** Pen entry of a brush list: its colour, opaque. */
public class PenColorBrush extends ResourceItem implements SimpleHost {
    private final int color;

    public PenColorBrush(int color) {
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
        return "pen";
    }
}
