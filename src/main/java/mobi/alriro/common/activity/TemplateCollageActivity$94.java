/*
 * Captures one step of the activity's adjustAllFilter pass: the filter group to apply, the cell,
 * and the cell's index in the full list. When the cell's bitmap is ready, it runs through the
 * group asynchronously. The nested listener updates the cell and schedules index + 1. Here
 * progress, all and type are only carried forward into that next step.
 */
package mobi.alriro.common.activity;

import android.graphics.Bitmap;

import midatix.github.com.base_libs.Utils.FilterType;

import midatix.github.com.base_libs.Utils.OnBitmapCropFinishListener;

import app.gpu.filter.FilterUtils;

import java.util.List;

import mobi.alriro.module_collage.layout.LayoutImageView;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilterGroup;

class TemplateCollageActivity$94 implements OnBitmapCropFinishListener {

    final TemplateCollageActivity activity;

    final GPUImageFilterGroup group;

    final LayoutImageView layout;

    final int progress;

    final List imageLayoutList;

    final int index;

    final boolean all;

    final FilterType type;


    TemplateCollageActivity$94(mobi.alriro.common.activity.TemplateCollageActivity activity, GPUImageFilterGroup group, LayoutImageView layout, int progress, List imageLayoutList, int index, boolean all, FilterType type) {


        this.activity = activity;
        this.group = group;
        this.layout = layout;
        this.progress = progress;
        this.imageLayoutList = imageLayoutList;
        this.index = index;
        this.all = all;
        this.type = type;
    }

    public void onBitmapCropFinish(Bitmap bitmap) {

        FilterUtils.runAsyncFilter(bitmap, group, new TemplateCollageActivity$94$1(this));
    }
}
