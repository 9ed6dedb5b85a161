/*
 * Last step of the filtered-background path: the filter group's output becomes the collage's blur
 * background, and only after that is the progress dialog dismissed.
 */
package mobi.alriro.common.activity;

import android.graphics.Bitmap;

import mobi.alriro.module_gpuimage.lib.filter.listener.OnPostFilteredListener;

class TemplateCollageActivity$93$1 implements OnPostFilteredListener {

    final TemplateCollageActivity$93 owner;

    TemplateCollageActivity$93$1(mobi.alriro.common.activity.TemplateCollageActivity$93 outer) {
        owner = outer;
    }

    public void postFiltered(Bitmap bitmap) {
        owner.activity.collageOperationView.setBlurBackground(bitmap);
        owner.activity.dismissProcessDialog();
        return;
    }
}
