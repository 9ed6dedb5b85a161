/*
 * Mirrors six string ids of R for the shop under their R names, so shop code reads them without
 * importing R.
 */
package lib.shop.res;

import renrenex.collagemaker.photoeditor.R;

public final class StringRes {
    public static final int black = R.string.black;
    public static final int cropview_no_internet = R.string.cropview_no_internet;
    public static final int downloadproalert = R.string.downloadproalert;
    public static final int size = R.string.size;
    public static final int watchfreevideo = R.string.watchfreevideo;
    public static final int youcollage_packs = R.string.youcollage_packs;
}
