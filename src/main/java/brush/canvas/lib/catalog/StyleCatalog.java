/*
 * Builds a single catalog of five brush kinds on first use, each stroked differently by its host
 * type: a solid colour, a full-canvas texture, a stamp, a rainbow stroke and a yellow marker.
 */
package brush.canvas.lib.catalog;

import android.content.Context;

import brush.path.ColorBrush;
import collage.lib.brush.item.LocalBrush;
import collage.lib.brush.item.MarkerColorBrush;
import renrenex.collagemaker.photoeditor.R;

/** Style tab (tab 0, large items): one of each brush kind. */
public class StyleCatalog extends ItemCatalog {
    private static StyleCatalog instance;

    private StyleCatalog(Context context) {
        super(context,
                new ColorBrush(0xFFFF4081),
                new LocalBrush.Texture("style_texture", R.drawable.brush_texture_1, false),
                new LocalBrush.Stamp("style_stamp", R.drawable.brush_stamp_1, false),
                new LocalBrush.Colorful("style_colorful", R.drawable.brush_colorful_icon, true),
                new MarkerColorBrush(0xFFFFEB3B));
    }

    /**
     * The first caller's context is the one bound to the items.
     */
    public static StyleCatalog getInstance(Context context) {
        if (instance == null) {
            instance = new StyleCatalog(context);
        }
        return instance;
    }
}
