/*
 * Copies seven view ids from the app's R into this package; background_image reads the same
 * R.id.background_image as the frame screens' R_id class.
 */
package sticker.module.res;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (id) of the makeup editor. */
public class Ids {
    public static final int background_image = R.id.background_image;
    public static final int menu_icon = R.id.menu_icon;
    public static final int menu_text = R.id.menu_text;
    public static final int recommendIcon = R.id.recommendIcon;
    public static final int selectIcon = R.id.selectIcon;
    public static final int stickerImage = R.id.stickerImage;
    public static final int sticker_canvas_view = R.id.sticker_canvas_view;
}
