/*
 * Re-exports three colour-picker drawable ids from the generated R class as constants of this
 * package.
 */
package module.res;

import renrenex.collagemaker.photoeditor.R;

public final class DrawableIds {
    public static final int ic_color_more = R.drawable.ic_color_more;
    public static final int ic_color_selected = R.drawable.ic_color_selected;
    public static final int ic_custom_color = R.drawable.ic_custom_color;
}
