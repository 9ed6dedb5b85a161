/*
 * Builds a single catalog of three downloadable texture brushes on first use, served by position
 * through ItemCatalog.
 */
package brush.canvas.lib.catalog;

import android.content.Context;

import brush.path.BrushView;
import renrenex.collagemaker.photoeditor.R;

/** Brush tab (tab 1), downloadable texture brushes after the fixed head. */
public class BrushCollection extends ItemCatalog {
    private static BrushCollection instance;

    private BrushCollection(Context context) {
        // Each entry uses a one-by-one sheet, so the whole of brush.png is a single cell; the
        // entries differ only in drawn size (24, 32, 40) and in the last one's pro flag.
        super(context,
                new BrushView("brush_01", R.drawable.brush_01_icon, "brush.png", 1, 1, 24f, false),
                new BrushView("brush_02", R.drawable.brush_02_icon, "brush.png", 1, 1, 32f, false),
                new BrushView("brush_03", R.drawable.brush_03_icon, "brush.png", 1, 1, 40f, true));
    }

    public static BrushCollection getInstance(Context context) {
        if (instance == null) {
            instance = new BrushCollection(context);
        }
        return instance;
    }
}
