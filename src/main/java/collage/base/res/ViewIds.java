package collage.base.res;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (id) used by the collage editor. */
public final class ViewIds {
    public static final int mask_cursor_line = R.id.mask_cursor_line;
    public static final int mask_horizontal_line = R.id.mask_horizontal_line;
    public static final int mask_vertical_line = R.id.mask_vertical_line;
}
