package app.collage.common;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (color) used by the collage editor. */
public final class ColorIds {
    public static final int bar_button_bg = R.color.bar_button_bg;
}
