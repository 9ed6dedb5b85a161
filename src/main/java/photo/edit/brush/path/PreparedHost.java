package photo.edit.brush.path;

import android.graphics.Bitmap;

import brush.path.BrushHost;

/** Stamp brush: its bitmap is loaded by prepare() when it is selected, then stamped along the stroke. */
public interface PreparedHost extends BrushHost {
    void prepare();

    Bitmap getStamp();
}
