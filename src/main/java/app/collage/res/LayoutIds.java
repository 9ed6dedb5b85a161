/*
 * Holds the layout resource id of one theme label item.
 */
package app.collage.res;

import renrenex.collagemaker.photoeditor.R;

public final class LayoutIds {
    public static final int item_theme_label = R.layout.item_theme_label;
}
