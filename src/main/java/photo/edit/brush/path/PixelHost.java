package photo.edit.brush.path;

import brush.path.BrushHost;

/** Reveals the pixelated (mosaic) copy of the picture. */
public interface PixelHost extends BrushHost {
}
