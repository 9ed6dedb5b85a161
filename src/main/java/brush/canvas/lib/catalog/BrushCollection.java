package brush.canvas.lib.catalog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.resource.ResourceItem;
import app.resource.StickerSource;
import brush.path.BrushView;
import renrenex.collagemaker.photoeditor.R;

/** Brush tab (tab 1), downloadable texture brushes after the fixed head. */
public class BrushCollection implements StickerSource {
    private static BrushCollection instance;
    private final List<ResourceItem> items = new ArrayList<>();

    private BrushCollection(Context context) {
        items.add(new BrushView("brush_01", R.drawable.brush_01_icon, "brush.png", 1, 1, 24f, false));
        items.add(new BrushView("brush_02", R.drawable.brush_02_icon, "brush.png", 1, 1, 32f, false));
        items.add(new BrushView("brush_03", R.drawable.brush_03_icon, "brush.png", 1, 1, 40f, true));
        for (ResourceItem item : items) {
            item.setContext(context.getApplicationContext());
        }
    }

    public static BrushCollection getInstance(Context context) {
        if (instance == null) {
            instance = new BrushCollection(context);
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
