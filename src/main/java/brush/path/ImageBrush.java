/*
 * Menu entry whose icon image also serves as the stamp repeated along a stroke, with a premium
 * flag.
 */
package brush.path;

import android.graphics.Bitmap;

import app.resource.ResourceItem;
import photo.edit.brush.path.PreparedHost;

/** Brush-menu entry that stamps its own icon image along the stroke. */
public class ImageBrush extends ResourceItem implements PreparedHost {
    private final boolean premium;
    private Bitmap stamp;

    public ImageBrush(String name, int iconRes, boolean premium) {
        setName(name);
        setIconType(IconSource.RES);
        setIconID(iconRes);
        this.premium = premium;
    }

    public boolean isPremium() {
        return premium;
    }

    @Override
    public void prepare() {
        if (stamp == null) {
            stamp = getBitmap();
        }
    }

    @Override
    public Bitmap getStamp() {
        return stamp;
    }

    @Override
    public void setPosition(int position) {
    }

    @Override
    public String getHostName() {
        return getName();
    }
}
