/*
 * Copies five layout ids from the app's generated R under this package, keeping each resource
 * name, so they can be inflated without importing R.
 */
package res.sticker.frame;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (layout) of the frame and makeup screens. */
public class R_layout {
    public static final int activity_brush_sticker = R.layout.activity_brush_sticker;
    public static final int fragment_brush_banner = R.layout.fragment_brush_banner;
    public static final int frame_category_view = R.layout.frame_category_view;
    public static final int frame_item = R.layout.frame_item;
    public static final int frame_selector_view = R.layout.frame_selector_view;
}
