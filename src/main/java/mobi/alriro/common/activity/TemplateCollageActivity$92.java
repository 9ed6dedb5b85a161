/*
 * Callback that installs a finished bitmap as the collage's blur background and only then closes
 * the progress dialog. Logger.mark() runs first, so the dialog stays up until the background is
 * set.
 */
package mobi.alriro.common.activity;

import android.graphics.Bitmap;

import midatix.github.com.base_libs.Utils.OnBitmapCropFinishListener;

import midatix.github.com.base_libs.Utils.Logger;

class TemplateCollageActivity$92 implements OnBitmapCropFinishListener {


    final TemplateCollageActivity activity;

    TemplateCollageActivity$92(mobi.alriro.common.activity.TemplateCollageActivity activity) {
        this.activity = activity;
    }

    public void onBitmapCropFinish(Bitmap bitmap) {
        Logger.mark();
        activity.collageOperationView.setBlurBackground(bitmap);
        activity.dismissProcessDialog();
    }
}
