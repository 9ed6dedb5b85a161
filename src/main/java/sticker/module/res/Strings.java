package sticker.module.res;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (string) of the makeup editor. */
public class Strings {
    public static final int add_brush_sticker = R.string.add_brush_sticker;
    public static final int brush_alpha = R.string.brush_alpha;
    public static final int brush_clear = R.string.brush_clear;
}
