package app.core.collage;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (dimen) used by the collage editor. */
public final class DimenIds {
    public static final int iconWidth = R.dimen.iconWidth;
}
