/*
 * Builds a single catalog of three local texture brushes on first use; they reveal their art
 * across the canvas, and only the third is pro.
 */
package brush.canvas.lib.catalog;

import android.content.Context;

import collage.lib.brush.item.LocalBrush;
import renrenex.collagemaker.photoeditor.R;

/** Tab 2 (textures, small items). */
public class TextureCatalog extends ItemCatalog {
    private static TextureCatalog instance;

    private TextureCatalog(Context context) {
        super(context,
                new LocalBrush.Texture("texture_1", R.drawable.brush_texture_1, false),
                new LocalBrush.Texture("texture_2", R.drawable.brush_texture_2, false),
                new LocalBrush.Texture("texture_3", R.drawable.brush_texture_3, true));
    }

    /**
     * Later calls ignore their context and return the instance built by the first call.
     */
    public static TextureCatalog getInstance(Context context) {
        if (instance == null) {
            instance = new TextureCatalog(context);
        }
        return instance;
    }
}
