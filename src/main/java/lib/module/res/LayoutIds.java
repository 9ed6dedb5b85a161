/*
 * Mirrors four layout ids of R under their R names: one activity layout and three item or view
 * layouts.
 */
package lib.module.res;

import renrenex.collagemaker.photoeditor.R;

public final class LayoutIds {
    public static final int activity_bg_sort = R.layout.activity_bg_sort;
    public static final int item_bg_select_color = R.layout.item_bg_select_color;
    public static final int item_bg_thumb = R.layout.item_bg_thumb;
    public static final int view_bg_select_color = R.layout.view_bg_select_color;
}
