/*
 * Mirrors twelve view ids of R for the filter screens under their R names.
 */
package gpu.filter.core;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (id) used by the filter screens. */
public class Ids {
    /**
     * Each value is the same int as its R field.
     */
    public static final int adjust_bar_container = R.id.adjust_bar_container;
    public static final int adjust_tab = R.id.adjust_tab;
    public static final int apply_button = R.id.apply_button;
    public static final int bottom_panel = R.id.bottom_panel;
    public static final int cancel_button = R.id.cancel_button;
    public static final int canvas_layout = R.id.canvas_layout;
    public static final int filter_tab = R.id.filter_tab;
    public static final int gpu_image_view = R.id.gpu_image_view;
    public static final int list_container = R.id.list_container;
    public static final int preview_image = R.id.preview_image;
    public static final int pro_button = R.id.pro_button;
    public static final int toggle_button = R.id.toggle_button;
}
