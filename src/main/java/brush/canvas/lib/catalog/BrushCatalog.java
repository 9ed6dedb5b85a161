/*
 * Builds a single catalog of four solid-colour brush entries on first use, in a fixed order, which
 * ItemCatalog serves to the brush menu by position.
 */
package brush.canvas.lib.catalog;

import android.content.Context;

import brush.path.ColorBrush;
import renrenex.collagemaker.photoeditor.R;

/** Brush tab (tab 1), fixed head: 0 palette colour, 1 eyedropper colour, then two colour presets. */
public class BrushCatalog extends ItemCatalog {
    private static BrushCatalog instance;

    private BrushCatalog(Context context) {
        super(context,
                new ColorBrush(0xFFD11D6E),
                new ColorBrush(0xFF262727),
                new ColorBrush(0xFFFFD400),
                new ColorBrush(0xFF1E88E5));
    }

    /**
     * Only the first call's context is used; later calls get the same instance, whatever context
     * they pass.
     */
    public static BrushCatalog getInstance(Context context) {
        if (instance == null) {
            instance = new BrushCatalog(context);
        }
        return instance;
    }
}
