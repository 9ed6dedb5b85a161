/*
 * Holds a fixed-size, ordered list of menu items and answers the StickerSource count and
 * by-position lookup.
 */
package brush.canvas.lib.catalog;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import app.resource.ResourceItem;
import app.resource.StickerSource;

/** A fixed list of brush-menu items, each bound to the application context. */
abstract class ItemCatalog implements StickerSource {
    private final List<ResourceItem> items;

    ItemCatalog(Context context, ResourceItem... items) {
        this.items = Arrays.asList(items);
        for (ResourceItem item : items) {
            // Each item gets the application context rather than the caller's, so items of a
            // long-lived catalog are not tied to one screen's context.
            item.setContext(context.getApplicationContext());
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ResourceItem getRes(int position) {
        // Positions run from 0 to getCount() - 1; any other value makes List.get throw
        // IndexOutOfBoundsException.
        return items.get(position);
    }
}
