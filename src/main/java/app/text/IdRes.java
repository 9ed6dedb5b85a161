/*
 * Maps view ids from the app's generated R class into the app.text package under unchanged names,
 * so code here can find its views without importing R.
 */
package app.text;

import renrenex.collagemaker.photoeditor.R;

public class IdRes {
    public static final int add_text_view = R.id.add_text_view;
    public static final int cancel_btn = R.id.cancel_btn;
    public static final int center_align_rb = R.id.center_align_rb;
    public static final int close_btn = R.id.close_btn;
    /**
     * Several buttons have a companion _txt id (color_btn_txt, font_size_txt, text_adjust_btn_txt,
     * text_edit_btn_txt). Each is a separate view id from the view it sits beside, so a lookup by
     * one never returns the other.
     */
    public static final int color_btn = R.id.color_btn;
    public static final int color_btn_txt = R.id.color_btn_txt;
    /**
     * done_btn and text_done_btn, like close_btn and cancel_btn, are distinct ids, and each finds
     * only its own view.
     */
    public static final int done_btn = R.id.done_btn;
    public static final int edit_bottom_bar = R.id.edit_bottom_bar;
    public static final int edit_text = R.id.edit_text;
    public static final int edit_text_rl = R.id.edit_text_rl;
    public static final int font_size = R.id.font_size;
    public static final int font_size_txt = R.id.font_size_txt;
    public static final int import_font = R.id.import_font;
    public static final int input_edit = R.id.input_edit;
    public static final int keyboard_rl = R.id.keyboard_rl;
    public static final int left_align_rb = R.id.left_align_rb;
    public static final int list_edit_bar = R.id.list_edit_bar;
    public static final int manage_fonts = R.id.manage_fonts;
    public static final int right_align_rb = R.id.right_align_rb;
    public static final int store_btn = R.id.store_btn;
    public static final int style_panel_rl = R.id.style_panel_rl;
    public static final int text_adjust_btn = R.id.text_adjust_btn;
    public static final int text_adjust_btn_txt = R.id.text_adjust_btn_txt;
    public static final int text_adjust_rl = R.id.text_adjust_rl;
    public static final int text_color_container = R.id.text_color_container;
    public static final int text_done_btn = R.id.text_done_btn;
    public static final int text_edit_btn = R.id.text_edit_btn;
    public static final int text_edit_btn_txt = R.id.text_edit_btn_txt;
    public static final int text_style_list = R.id.text_style_list;
    /**
     * Kept under the resource's own name, view_center_y_two, like every other field here.
     */
    public static final int view_center_y_two = R.id.view_center_y_two;
}
