package photo.edit.brush.path;

import brush.path.BrushHost;

/** Paints its colour with a round pen. */
public interface SimpleHost extends BrushHost {
    int getColor();
}
