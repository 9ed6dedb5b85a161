/*
 * Takes one cell's bitmap after the filter group has run. It reapplies the item's crop when a crop
 * rect exists, then horizontal and vertical mirroring. It sets the result on the cell under its
 * current display matrix and records the current filter on the item. Unlike the single-type filter
 * path, no rotation is applied here.
 */
package mobi.alriro.common.activity;

import android.graphics.Bitmap;

import com.isseiaoki.simplecropview.CropImageView;

import midatix.github.com.base_libs.Utils.BitmapRecycler;

import mobi.alriro.common.utils.UriBitmapItem;
import mobi.alriro.module_gpuimage.activity.AdjustFilterActivity;
import mobi.alriro.module_gpuimage.lib.filter.listener.OnPostFilteredListener;

class TemplateCollageActivity$94$1 implements OnPostFilteredListener {
    final TemplateCollageActivity$94 owner;

    TemplateCollageActivity$94$1(mobi.alriro.common.activity.TemplateCollageActivity$94 outer) {
        owner = outer;
    }

    public void postFiltered(Bitmap filteredBitmap) {

        if (owner.layout != null) {
            UriBitmapItem uriBitmapItem = (UriBitmapItem) owner.layout.getBitwithuri();
            Bitmap newBitmap = filteredBitmap;
            if (owner.layout.getBitwithuri().getCropRect() != null) {
                newBitmap = CropImageView.Y(filteredBitmap, owner.activity.getApplicationContext(), uriBitmapItem.getCropRect(), uriBitmapItem.getCropPath());
            }
            if (owner.layout.getMirrorH()) {
                newBitmap = BitmapRecycler.flipHorizontal(newBitmap);
            }
            Bitmap lastBitmap = newBitmap;
            if (owner.layout.getMirrorV()) {
                lastBitmap = BitmapRecycler.flipVertical(newBitmap);
            }
            owner.layout.setBitmapWithMatrix(lastBitmap, owner.layout.getDisplayMatrix(), 1.0F, 4.0F);
            uriBitmapItem.setEditInfo(AdjustFilterActivity.currentFilter);

        }

        // The shared current filter is cleared and the next index is scheduled even when layout is
        // null, so a missing cell does not halt the pass.
        AdjustFilterActivity.currentFilter = null;
        owner.activity.handler.postDelayed(new TemplateCollageActivity$94$1$1(this), 4);

    }
}
