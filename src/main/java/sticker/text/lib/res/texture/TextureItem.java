/*
 * Makes one text background texture from an asset path, used as both name and icon file with an
 * ASSERT icon source; getIconBitmap and getBitmap both decode that asset afresh on each call.
 */
package sticker.text.lib.res.texture;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import app.resource.ResourceItem;

/**
 * A text background texture: an image under assets, shown as its own thumbnail.
 */
public class TextureItem extends ResourceItem {

    public TextureItem(android.content.Context context, String assetPath) {
        setContext(context);
        setName(assetPath);
        setIconFileName(assetPath);
        setIconType(IconSource.ASSERT);
    }

    public Bitmap getIconBitmap() {
        return getBitmap();
    }

    @Override
    public Bitmap getBitmap() {
        // The stream is closed even when decoding throws; a missing asset gives null, and so does
        // data decodeStream cannot read.
        try (InputStream in = context.getAssets().open(iconFileName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
