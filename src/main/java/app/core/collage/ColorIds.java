package app.core.collage;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (colour) of the sticker transform panel. */
public class ColorIds {
    public static final int borderColor = R.color.borderColor;
}
