package brush.canvas.lib.catalog;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.resource.ResourceItem;
import app.resource.StickerSource;
import collage.lib.brush.item.LocalBrush;
import renrenex.collagemaker.photoeditor.R;

/** Tab 2 (textures, small items). */
public class TextureCatalog implements StickerSource {
    private static TextureCatalog instance;
    private final List<ResourceItem> items = new ArrayList<>();

    private TextureCatalog(Context context) {
        items.add(new LocalBrush.Texture("texture_1", R.drawable.brush_texture_1, false));
        items.add(new LocalBrush.Texture("texture_2", R.drawable.brush_texture_2, false));
        items.add(new LocalBrush.Texture("texture_3", R.drawable.brush_texture_3, true));
        for (ResourceItem item : items) {
            item.setContext(context.getApplicationContext());
        }
    }

    public static TextureCatalog getInstance(Context context) {
        if (instance == null) {
            instance = new TextureCatalog(context);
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
