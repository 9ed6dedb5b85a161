/*
 * Re-exports two dimension resource ids from the app's generated R class under the same names.
 */
package app.module.res;

import renrenex.collagemaker.photoeditor.R;

public final class DimenIds {
    public static final int color_item_height = R.dimen.color_item_height;
    public static final int sticker_item_size = R.dimen.sticker_item_size;
}
