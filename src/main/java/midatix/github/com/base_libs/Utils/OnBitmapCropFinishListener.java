package midatix.github.com.base_libs.Utils;

import android.graphics.Bitmap;

/**
 * Receives the decoded, downscaled bitmap (null if it could not be read) on the main thread.
 */
public interface OnBitmapCropFinishListener {
    void onBitmapCropFinish(Bitmap bitmap);
}
