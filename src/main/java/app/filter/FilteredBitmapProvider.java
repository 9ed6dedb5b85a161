/*
 * Supplies a resource item's bitmap, either a filtered thumbnail or an image loaded from its path.
 * applyFilter runs filterType over the shared FilterView thumbnail asynchronously and keeps the
 * result, so later calls reuse it until recycleBitmaps recycles and clears both held bitmaps.
 */
package app.filter;

import android.graphics.Bitmap;

import midatix.github.com.base_libs.Utils.FilterType;

import midatix.github.com.base_libs.Utils.BitmapRecycler;
import app.gpu.filter.FilterUtils;
import app.resource.BaseBitmapProvider;
import app.resource.BitmapCallback;
import app.resource.ResourceItem;

import mobi.alriro.module_gpuimage.view.FilterView;

public class FilteredBitmapProvider extends BaseBitmapProvider {
    private FilterType filterType = FilterType.NOFILTER;
    private Bitmap sourceBitmap = null;
    private Bitmap filteredBitmap = null;
    public void recycleBitmaps() {
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }

        if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
            filteredBitmap.recycle();
            filteredBitmap = null;
        }
    }

    public void applyFilter(BitmapCallback callback) {
        // A live cached result is returned at once on the caller's thread; otherwise the callback
        // fires later from the asynchronous filter.
        if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
            callback.accept(filteredBitmap);
            return;
        } else {
            try {
                // The lock on the shared thumbnail is held only while the asynchronous filter is
                // started.
                synchronized (FilterView.sThumbnail) {
                    FilterUtils.applyFilterAsync(
                            context,
                            FilterView.sThumbnail,
                            filterType,
                            filtered -> {
                                // Storing the result before forwarding it lets later calls reuse
                                // it.
                                filteredBitmap = filtered;
                                callback.accept(filteredBitmap);
                            }
                    );
                }

            } catch (Throwable e) {
                // Any error while starting the filter is swallowed, and the callback is then never
                // called.
                return;
            }
        }
    }


    public FilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    public void setSourceBitmap(Bitmap source) {
        this.sourceBitmap = source;
    }

    @Override
    public Bitmap getOutputBitmap() {
        // For FILTERED items this sets the inherited isFiltered flag and returns the bitmap given
        // to setSourceBitmap, which is null if none was set or after recycleBitmaps.
        if (getIconSource() == ResourceItem.IconSource.FILTERED) {
            isFiltered = true;
            return sourceBitmap;
        } else {
            return BitmapRecycler.loadBitmap(getResources(), getImagePath());
        }
    }
}
