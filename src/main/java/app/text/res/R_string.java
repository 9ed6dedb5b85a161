/*
 * Gives app.text.res five string ids from the app's R class; shadow_alpha is also the name of a
 * drawable in this package's DrawableRes.
 */
package app.text.res;

import renrenex.collagemaker.photoeditor.R;

public class R_string {
    public static final int alpha = R.string.alpha;
    public static final int angle = R.string.angle;
    public static final int blur = R.string.blur;
    public static final int shadow_alpha = R.string.shadow_alpha;
    public static final int spacing = R.string.spacing;
}
