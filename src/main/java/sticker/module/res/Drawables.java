/*
 * Copies eight drawable ids from the app's R into this package under their resource names, except
 * controlHandle, which reads R.drawable.controlhandle.
 */
package sticker.module.res;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (drawable) of the makeup editor. */
public class Drawables {
    /**
     * The first six form three pairs, a plain and a _selected drawable for the add-brush-sticker,
     * alpha and clear buttons.
     */
    public static final int btn_add_brush_sticker = R.drawable.btn_add_brush_sticker;
    public static final int btn_add_brush_sticker_selected = R.drawable.btn_add_brush_sticker_selected;
    public static final int btn_alpha = R.drawable.btn_alpha;
    public static final int btn_alpha_selected = R.drawable.btn_alpha_selected;
    public static final int btn_clear = R.drawable.btn_clear;
    public static final int btn_clear_selected = R.drawable.btn_clear_selected;
    public static final int controlHandle = R.drawable.controlhandle;
    public static final int menu_item_background = R.drawable.menu_item_background;
}
