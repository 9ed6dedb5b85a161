/*
 * Mirrors one layout id of R under its R name.
 */
package gen.resources.ids;

import renrenex.collagemaker.photoeditor.R;

public final class LayoutIds {
    public static final int item_choose_theme = R.layout.item_choose_theme;
}
