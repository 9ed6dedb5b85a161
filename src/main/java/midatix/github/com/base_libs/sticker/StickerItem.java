package midatix.github.com.base_libs.sticker;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

import app.resource.BaseBitmapProvider;

/**
 * One sticker: its name (also its id), a thumbnail (iconFileName, iconType) and the full picture
 * (imagePath, imageType); ASSERT paths are assets unless absolute, other paths are files.
 */
public class StickerItem extends BaseBitmapProvider {
    private String bgColor;

    public String getId() {
        return getName();
    }

    public String getStickerId() {
        return getName();
    }

    public String getPath() {
        return imagePath;
    }

    /** The file of a user-made sticker. */
    public String getLocalPath() {
        return imagePath;
    }

    public String getIconPath() {
        return iconFileName;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    private Bitmap decode(String path, IconSource source, int sample) {
        if (path == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = Math.max(1, sample);
        if (source == IconSource.ASSERT && !path.startsWith("/")) {
            try (InputStream in = getResources().getAssets().open(path)) {
                return BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                return null;
            }
        }
        return BitmapFactory.decodeFile(path, options);
    }

    /** The full picture. */
    @Override
    public Bitmap getBitmap() {
        return getBitmap(1);
    }

    /** The full picture, decoded at 1/sample of its size. */
    public Bitmap getBitmap(int sample) {
        return decode(imagePath, imageType, sample);
    }

    /** The thumbnail. */
    public Bitmap getIcon() {
        return decode(iconFileName, iconType, 1);
    }

    /** A thumbnail from another asset path. */
    public Bitmap loadIcon(String assetPath, int sample) {
        return decode(assetPath, IconSource.ASSERT, sample);
    }

    /** The full picture with the given bitmap drawn over it, both at 1/sample size. */
    public Bitmap composeBitmap(Bitmap overlay, int sample) {
        Bitmap base = getBitmap(sample);
        if (base == null || overlay == null) return base != null ? base : overlay;
        Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(out).drawBitmap(overlay, null, new Rect(0, 0, out.getWidth(), out.getHeight()), null);
        return out;
    }
}
