package brush.canvas.lib.catalog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.resource.ResourceItem;
import app.resource.StickerSource;
import collage.lib.brush.item.LocalBrush;
import collage.lib.brush.item.MarkerColorBrush;
import collage.lib.brush.item.PenColorBrush;
import renrenex.collagemaker.photoeditor.R;

/** Tab 3 (stamps and markers, small items). */
public class PatternCatalog implements StickerSource {
    private static PatternCatalog instance;
    private final List<ResourceItem> items = new ArrayList<>();

    private PatternCatalog(Context context) {
        items.add(new LocalBrush.Stamp("stamp_1", R.drawable.brush_stamp_1, false));
        items.add(new LocalBrush.Stamp("stamp_2", R.drawable.brush_stamp_2, true));
        items.add(new MarkerColorBrush(0xFF00E676));
        items.add(new PenColorBrush(0xFFFFFFFF));
        for (ResourceItem item : items) {
            item.setContext(context.getApplicationContext());
        }
    }

    public static PatternCatalog getInstance(Context context) {
        if (instance == null) {
            instance = new PatternCatalog(context);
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
