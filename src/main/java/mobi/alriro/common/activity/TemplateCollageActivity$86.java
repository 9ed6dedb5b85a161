/*
 * Holds one step of the activity's recursive filter pass: the filter type, the cell being
 * filtered, the full cell list and that cell's index in it. When the cell's bitmap is ready, it
 * goes to FilterUtils.applyFilterAsync. That call's callback updates the cell and schedules index
 * + 1.
 */
package mobi.alriro.common.activity;

import android.graphics.Bitmap;

import midatix.github.com.base_libs.Utils.FilterType;

import midatix.github.com.base_libs.Utils.OnBitmapCropFinishListener;

import app.gpu.filter.FilterUtils;

import java.util.List;

import mobi.alriro.module_collage.layout.LayoutImageView;

class TemplateCollageActivity$86 implements OnBitmapCropFinishListener {


    final TemplateCollageActivity activity;

    final FilterType gpuFilterType;

    final LayoutImageView layout;

    final List imageLayoutList;

    final int index;

    TemplateCollageActivity$86(mobi.alriro.common.activity.TemplateCollageActivity activity, FilterType gpuFilterType, LayoutImageView layout, List imageLayoutList, int index) {

        this.activity = activity;
        this.gpuFilterType = gpuFilterType;
        this.layout = layout;
        this.imageLayoutList = imageLayoutList;
        this.index = index;
    }

    public void onBitmapCropFinish(Bitmap bitmap) {
        FilterUtils.applyFilterAsync(activity.getApplicationContext(), bitmap, gpuFilterType, new TemplateCollageActivity$86$1(this));
        return;
    }
}
