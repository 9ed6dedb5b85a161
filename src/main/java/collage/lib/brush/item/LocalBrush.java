/*
 * Base for brushes bundled with the app: one drawable id serves as both the menu icon and the
 * stroke art, plus a pro flag. Each nested kind adds the host interface that picks its stroke.
 * Texture caches its art on the first getTexture call, Stamp caches it only when prepare is
 * called, and Colorful adds no state. All kinds ignore their menu position and use their name as
 * the host name.
 */
package collage.lib.brush.item;

import android.graphics.Bitmap;

import app.resource.ResourceItem;
import brush.path.BrushHost;
import photo.edit.brush.path.FullWidthHost;
import photo.edit.brush.path.PreparedHost;
import photo.edit.brush.path.ProHost;

/** A brush that ships with the app (icon and art in the drawables); the kinds are below. */
public abstract class LocalBrush extends ResourceItem implements BrushHost {
    private final boolean pro;
    protected final int artRes;

    LocalBrush(String name, int artRes, boolean pro) {
        setName(name);
        setIconType(IconSource.RES);
        setIconID(artRes);
        this.artRes = artRes;
        this.pro = pro;
    }

    public boolean isPro() {
        return pro;
    }

    @Override
    public void setPosition(int position) {
    }

    @Override
    public String getHostName() {
        return getName();
    }

    /** Reveals its art as a texture spanning the canvas. */
    public static class Texture extends LocalBrush implements FullWidthHost {
        private Bitmap texture;

        public Texture(String name, int artRes, boolean pro) {
            super(name, artRes, pro);
        }

        @Override
        public Bitmap getTexture() {
            // If getBitmap gives null, nothing is cached and the next call tries again.
            if (texture == null) {
                texture = getBitmap();
            }
            return texture;
        }
    }

    /** Stamps its art along the stroke. */
    public static class Stamp extends LocalBrush implements PreparedHost {
        private Bitmap stamp;

        public Stamp(String name, int artRes, boolean pro) {
            super(name, artRes, pro);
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
    }

    /** Rainbow stroke. */
    public static class Colorful extends LocalBrush implements ProHost {
        public Colorful(String name, int artRes, boolean pro) {
            super(name, artRes, pro);
        }
    }
}
