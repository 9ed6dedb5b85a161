/*
 * Receives the filter output for one collage cell and rebuilds that cell's displayed bitmap from
 * it. The item's saved crop is reapplied first, then horizontal and vertical mirroring, then
 * rotation by the layout's degrees, in that order. The result replaces the cell's bitmap under its
 * current display matrix, and the current filter is recorded on the item. The next cell is then
 * scheduled through the activity handler. An exception before that post is printed and leaves the
 * next cell unscheduled.
 */
package mobi.alriro.common.activity;

import android.graphics.Bitmap;

import com.isseiaoki.simplecropview.CropImageView;

import midatix.github.com.base_libs.Utils.BitmapRecycler;

import mobi.alriro.common.utils.UriBitmapItem;
import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_gpuimage.activity.AdjustFilterActivity;
import mobi.alriro.module_gpuimage.lib.filter.listener.OnPostFilteredListener;

class TemplateCollageActivity$86$1 implements OnPostFilteredListener {
    final TemplateCollageActivity$86 owner;

    TemplateCollageActivity$86$1(mobi.alriro.common.activity.TemplateCollageActivity$86 outer) {
        owner = outer;
    }

    public void postFiltered(Bitmap filteredBitmap) {

        try {
            LayoutImageView layoutImageView = owner.layout;
            if (null != layoutImageView) {
                Bitmap filterBitmap = filteredBitmap;
                Bitmap cropBitmap;
                // The crop step runs only when the cell has a bitmap item and that item has a crop
                // rect; otherwise the filtered bitmap passes through unchanged.
                if (owner.layout.getBitwithuri() != null && owner.layout.getBitwithuri().getCropRect() != null) {
                    cropBitmap = CropImageView.Y(filterBitmap, owner.activity.getApplicationContext(), owner.layout.getBitwithuri().getCropRect(), ((UriBitmapItem) owner.layout.getBitwithuri()).getCropPath());

                    filterBitmap = cropBitmap;


                }
                cropBitmap = filterBitmap;
                if (owner.layout.getMirrorH())
                    cropBitmap = BitmapRecycler.flipHorizontal(filterBitmap);
                filterBitmap = cropBitmap;


                Bitmap bitmap = filterBitmap;
                if (owner.layout.getMirrorV())
                    bitmap = BitmapRecycler.flipVertical(filterBitmap);

                // Rotation runs on every pass, after both flips.
                bitmap = BitmapRecycler.rotate(bitmap, owner.layout.getDegrees());



                owner.layout.setSave(true);
                owner.layout.setBitmapWithMatrix(bitmap, owner.layout.getDisplayMatrix(), 1.0F, 4.0F);
                ((UriBitmapItem) owner.layout.getBitwithuri()).setEditInfo(AdjustFilterActivity.currentFilter);


                // Posting index + 1 to the handler 4 ms later, instead of calling it directly,
                // lets this callback return before the next cell starts.
                owner.activity.handler.postDelayed(new TemplateCollageActivity$86$1$1(this), 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
