/*
 * Mirrors one string id of R under its R name.
 */
package lib.module.res;

import renrenex.collagemaker.photoeditor.R;

public final class ResString {
    public static final int bg_sort_title = R.string.bg_sort_title;
}
