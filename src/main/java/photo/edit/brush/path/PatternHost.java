package photo.edit.brush.path;

import brush.path.BrushHost;

/** Stamps the cells of the pattern sheet one after another. */
public interface PatternHost extends BrushHost {
}
