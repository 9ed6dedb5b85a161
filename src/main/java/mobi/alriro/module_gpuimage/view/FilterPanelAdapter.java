/*
 * Shows each effect cell with the item's own output bitmap run through its filter type, instead of
 * the thumbnail the base adapter requests.
 */
package mobi.alriro.module_gpuimage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import app.filter.FilteredBitmapProvider;
import app.gpu.filter.FilterUtils;

/** Cells of the effect strip: each item's own source bitmap with its effect applied. */
public class FilterPanelAdapter extends FilterAdapter {
    public FilterPanelAdapter(Context context, boolean effectMode) {
        super(context, effectMode);
    }

    @Override
    protected void loadIcon(FilteredBitmapProvider item, ImageView icon) {
        // An item without an output bitmap keeps the empty image that binding set.
        Bitmap source = item.getOutputBitmap();
        if (source == null) return;
        FilterUtils.applyFilterAsync(context, source, item.getFilterType(), bitmap -> {
            // Only the tag is checked here, so a result arriving after release() is still shown.
            if (item == icon.getTag()) icon.setImageBitmap(bitmap);
        });
    }
}
