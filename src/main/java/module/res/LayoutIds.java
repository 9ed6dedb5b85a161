/*
 * Re-exports the colour and pattern item layout ids from the generated R class.
 */
package module.res;

import renrenex.collagemaker.photoeditor.R;

public final class LayoutIds {
    public static final int item_color_bg = R.layout.item_color_bg;
    public static final int item_pattern_bg = R.layout.item_pattern_bg;
}
