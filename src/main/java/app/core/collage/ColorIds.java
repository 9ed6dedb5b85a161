/*
 * Holds color resource ids for borders, item ripples and four soft icon colors numbered 0 to 3, as
 * plain int constants.
 */
package app.core.collage;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (colour) of the sticker transform panel. */
public class ColorIds {
    public static final int borderColor = R.color.borderColor;
    public static final int itemRipple = R.color.itemRipple;
    public static final int softIcon0 = R.color.softIcon0;
    public static final int softIcon1 = R.color.softIcon1;
    public static final int softIcon2 = R.color.softIcon2;
    public static final int softIcon3 = R.color.softIcon3;
}
