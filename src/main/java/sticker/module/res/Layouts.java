package sticker.module.res;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (layout) of the makeup editor. */
public class Layouts {
    public static final int item_brush_menu = R.layout.item_brush_menu;
    public static final int stickerItem = R.layout.stickeritem;
    public static final int view_sticker_image = R.layout.view_sticker_image;
}
