package collage.maker.main;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (color) used by the collage editor. */
public final class ThemeColors {
    public static final int statusBarColor = R.color.statusBarColor;
}
