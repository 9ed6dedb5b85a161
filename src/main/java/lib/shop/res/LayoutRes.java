/*
 * Mirrors one layout id of R under its R name.
 */
package lib.shop.res;

import renrenex.collagemaker.photoeditor.R;

public final class LayoutRes {
    public static final int cropview_activity_sticker_show = R.layout.cropview_activity_sticker_show;
}
