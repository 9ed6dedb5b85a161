/*
 * Solid-colour menu entry whose colour can be changed after creation and whose host name follows
 * its menu position.
 */
package brush.path;

import app.resource.ResourceItem;
import photo.edit.brush.path.SimpleHost;

/** Solid-colour brush entry (palette, eyedropper and the colour presets). */
public class ColorBrush extends ResourceItem implements SimpleHost {
    private int color;
    private int position;

    public ColorBrush() {
    }

    public ColorBrush(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String getHostName() {
        // The name differs by slot, so position 2 gives "color2"; until setPosition runs, the name
        // is "color0".
        return "color" + position;
    }
}
