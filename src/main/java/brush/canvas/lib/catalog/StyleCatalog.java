package brush.canvas.lib.catalog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.resource.ResourceItem;
import app.resource.StickerSource;
import brush.path.ColorBrush;
import collage.lib.brush.item.LocalBrush;
import collage.lib.brush.item.MarkerColorBrush;
import renrenex.collagemaker.photoeditor.R;

/** Style tab (tab 0, large items): one of each brush kind. */
public class StyleCatalog implements StickerSource {
    private static StyleCatalog instance;
    private final List<ResourceItem> items = new ArrayList<>();

    private StyleCatalog(Context context) {
        items.add(new ColorBrush(0xFFFF4081));
        items.add(new LocalBrush.Texture("style_texture", R.drawable.brush_texture_1, false));
        items.add(new LocalBrush.Stamp("style_stamp", R.drawable.brush_stamp_1, false));
        items.add(new LocalBrush.Colorful("style_colorful", R.drawable.brush_colorful_icon, true));
        items.add(new MarkerColorBrush(0xFFFFEB3B));
        for (ResourceItem item : items) {
            item.setContext(context.getApplicationContext());
        }
    }

    public static StyleCatalog getInstance(Context context) {
        if (instance == null) {
            instance = new StyleCatalog(context);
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
