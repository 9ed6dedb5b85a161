/*
 * Re-exports four item-layout view ids from the generated R class as constants of this package.
 */
package module.res;

import renrenex.collagemaker.photoeditor.R;

public final class ResId {
    public static final int iv_color = R.id.iv_color;
    public static final int iv_select = R.id.iv_select;
    public static final int iv_thumb = R.id.iv_thumb;
    public static final int v_selected = R.id.v_selected;
}
