/*
 * Menu entry with a fixed colour, which Pager reads through PagerHost.getColor; it ignores its
 * position, and every instance reports "marker" as its host name.
 */
package collage.lib.brush.item;

import app.resource.ResourceItem;
import photo.edit.brush.path.PagerHost;

/** Highlighter entry of a brush list: its colour, see-through. */
public class MarkerColorBrush extends ResourceItem implements PagerHost {
    private final int color;

    public MarkerColorBrush(int color) {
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
        return "marker";
    }
}
