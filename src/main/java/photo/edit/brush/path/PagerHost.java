package photo.edit.brush.path;

import brush.path.BrushHost;

/** Highlighter: its colour, half transparent, in a wide flat stroke. */
public interface PagerHost extends BrushHost {
    int getColor();
}
