/*
 * Holds view resource ids used by the filter screens: preview, result and compare images, tabs,
 * bottom bar and panel, and action buttons, in alphabetical order.
 */
package app.gpu.filter;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (id) used by the filter screens. */
public class ViewIds {
    /**
     * Three tabs: adjust, effect and original.
     */
    public static final int adjust_tab = R.id.adjust_tab;
    public static final int bottom_bar = R.id.bottom_bar;
    public static final int bottom_panel = R.id.bottom_panel;
    public static final int bottom_toggle = R.id.bottom_toggle;
    /**
     * Close, compare, confirm and permission buttons sit among the other ids in alphabetical
     * order.
     */
    public static final int close_button = R.id.close_button;
    public static final int compare_button = R.id.compare_button;
    public static final int compare_image = R.id.compare_image;
    public static final int confirm_button = R.id.confirm_button;
    public static final int content_layout = R.id.content_layout;
    public static final int effect_tab = R.id.effect_tab;
    public static final int original_tab = R.id.original_tab;
    public static final int panel_container = R.id.panel_container;
    public static final int permission_button = R.id.permission_button;
    /**
     * Preview container and view, plus the recycler list for items.
     */
    public static final int preview_container = R.id.preview_container;
    public static final int preview_view = R.id.preview_view;
    public static final int recycler_view = R.id.recycler_view;
    public static final int result_image = R.id.result_image;
}
