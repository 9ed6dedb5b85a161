/*
 * Builds the ordered ratio list of the ratio bar as TemplateItems that share one pair of thumbnail
 * drawables.
 */
package app.collage.sizes;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.core.collage.DrawableIds;

/** The ratios offered by the ratio bar. The free (0:0) entry leads in scrolling and free modes. */
public class PageSizeList {
    /**
     * Width:height pairs in display order.
     */
    private static final int[][] RATIOS = {
            {1, 1}, {4, 5}, {5, 4}, {3, 4}, {4, 3}, {2, 3}, {3, 2}, {9, 16}, {16, 9}, {7, 10}, {5, 7}
    };
    private final List<TemplateItem> items = new ArrayList<>();

    public PageSizeList(Context context) {
        this(context, false, false);
    }

    public PageSizeList(Context context, boolean isScrolling, boolean isFree) {
        // The 0:0 entry shifts every position by one: 1:1 moves from 0 to 1 and the count grows
        // from 11 to 12.
        if (isScrolling || isFree) {
            items.add(new TemplateItem(0, 0, DrawableIds.sizeThumb, DrawableIds.sizeThumbSelected));
        }
        for (int[] r : RATIOS) {
            items.add(new TemplateItem(r[0], r[1], DrawableIds.sizeThumb, DrawableIds.sizeThumbSelected));
        }
    }

    /**
     * Throws for positions outside 0 to getCount()-1.
     */
    public TemplateItem getItem(int position) {
        return items.get(position);
    }

    public int getCount() {
        return items.size();
    }
}
