/*
 * Linear interpolation with the input divided by six, so the output advances at one sixth of the
 * normal rate.
 */
package renrenex.collagemaker.photoeditor.activity.banner;

import android.view.animation.LinearInterpolator;

public class BannerScrollInterpolator extends LinearInterpolator {

    @Override
    public float getInterpolation(float input) {
        return super.getInterpolation(input / 6);
    }
}
