/*
 * Menu entry for the mosaic brush with a drawable icon; it ignores its position and reports its
 * fixed name, "mosaic", as its host name.
 */
package brush.path;

import app.resource.ResourceItem;
import photo.edit.brush.path.PixelHost;
import renrenex.collagemaker.photoeditor.R;

/** Brush-menu slot 2: the mosaic brush, shown by its icon. */
public class EmptyBrush extends ResourceItem implements PixelHost {

    public EmptyBrush() {
        setName("mosaic");
        setIconDraw(R.drawable.brush_mosaic_icon);
    }

    @Override
    public void setPosition(int position) {
    }

    @Override
    public String getHostName() {
        return getName();
    }
}
