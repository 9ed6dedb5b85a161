/*
 * Sends a finished bitmap through a GPU filter group asynchronously with
 * FilterUtils.runAsyncFilter. The nested listener then sets the result as the collage's blur
 * background and dismisses the progress dialog.
 */
package mobi.alriro.common.activity;

import android.graphics.Bitmap;

import midatix.github.com.base_libs.Utils.OnBitmapCropFinishListener;

import app.gpu.filter.FilterUtils;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilterGroup;

class TemplateCollageActivity$93 implements OnBitmapCropFinishListener {

    final TemplateCollageActivity activity;

    final GPUImageFilterGroup group;

    TemplateCollageActivity$93(mobi.alriro.common.activity.TemplateCollageActivity activity, GPUImageFilterGroup group) {
        this.activity = activity;
        this.group = group;
    }

    public void onBitmapCropFinish(Bitmap bitmap) {
        FilterUtils.runAsyncFilter(bitmap, group, new TemplateCollageActivity$93$1(this));
        return;
    }
}
