package brush.canvas.lib.catalog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.resource.ResourceItem;
import app.resource.StickerSource;
import brush.path.ColorBrush;
import renrenex.collagemaker.photoeditor.R;

/** Brush tab (tab 1), fixed head: 0 palette colour, 1 eyedropper colour, then two colour presets. */
public class BrushCatalog implements StickerSource {
    private static BrushCatalog instance;
    private final List<ResourceItem> items = new ArrayList<>();

    private BrushCatalog(Context context) {
        items.add(new ColorBrush(0xFFD11D6E));
        items.add(new ColorBrush(0xFF262727));
        items.add(new ColorBrush(0xFFFFD400));
        items.add(new ColorBrush(0xFF1E88E5));
        for (ResourceItem item : items) {
            item.setContext(context.getApplicationContext());
        }
    }

    public static BrushCatalog getInstance(Context context) {
        if (instance == null) {
            instance = new BrushCatalog(context);
        }
        return instance;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ResourceItem getRes(int position) {
        return items.get(position);
    }
}
