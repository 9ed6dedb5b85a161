/*
 * Gives this package the ids of three layout resources, each read from the app's generated R
 * class.
 */
package app.module.res;

import renrenex.collagemaker.photoeditor.R;

public final class LayoutIds {
    public static final int item_color = R.layout.item_color;
    public static final int item_sticker = R.layout.item_sticker;
    public static final int view_bg_picker = R.layout.view_bg_picker;
}
