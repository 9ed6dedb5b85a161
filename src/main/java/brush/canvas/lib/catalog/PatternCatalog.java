/*
 * Builds a single catalog of four small items on first use, in this order: two stamps, a green
 * marker and a white pen; only the second stamp is pro.
 */
package brush.canvas.lib.catalog;

import android.content.Context;

import collage.lib.brush.item.LocalBrush;
import collage.lib.brush.item.MarkerColorBrush;
import collage.lib.brush.item.PenColorBrush;
import renrenex.collagemaker.photoeditor.R;

/** Tab 3 (stamps and markers, small items). */
public class PatternCatalog extends ItemCatalog {
    private static PatternCatalog instance;

    private PatternCatalog(Context context) {
        super(context,
                new LocalBrush.Stamp("stamp_1", R.drawable.brush_stamp_1, false),
                new LocalBrush.Stamp("stamp_2", R.drawable.brush_stamp_2, true),
                new MarkerColorBrush(0xFF00E676),
                new PenColorBrush(0xFFFFFFFF));
    }

    /**
     * Only the first caller's context is used; every later call returns that same instance.
     */
    public static PatternCatalog getInstance(Context context) {
        if (instance == null) {
            instance = new PatternCatalog(context);
        }
        return instance;
    }
}
