package photo.edit.brush.path;

import brush.path.BrushHost;

/** Reveals a texture that spans the canvas width. */
public interface FullWidthHost extends BrushHost {
    android.graphics.Bitmap getTexture();
}
