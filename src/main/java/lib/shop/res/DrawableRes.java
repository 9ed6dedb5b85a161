/*
 * Mirrors three drawable ids of R for the shop under their R names.
 */
package lib.shop.res;

import renrenex.collagemaker.photoeditor.R;

public final class DrawableRes {
    public static final int cropview_rightchecked = R.drawable.cropview_rightchecked;
    public static final int download_ic = R.drawable.download_ic;
    public static final int gif = R.drawable.gif;
}
