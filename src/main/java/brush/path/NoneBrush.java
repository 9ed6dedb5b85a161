/*
 * Menu entry for the pattern-sheet brush with a drawable icon; it ignores its position and reports
 * "pattern" as its host name.
 */
package brush.path;

import app.resource.ResourceItem;
import photo.edit.brush.path.PatternHost;
import renrenex.collagemaker.photoeditor.R;

/** Brush-menu slot 5: the pattern-sheet brush, shown by its icon. */
public class NoneBrush extends ResourceItem implements PatternHost {

    public NoneBrush() {
        setName("pattern");
        setIconDraw(R.drawable.brush_pattern_icon);
    }

    @Override
    public void setPosition(int position) {
    }

    @Override
    public String getHostName() {
        return getName();
    }
}
