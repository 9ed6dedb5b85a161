package collage.maker.main;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (dimen) used by the collage editor. */
public final class Dimens {
    public static final int itemSpacing = R.dimen.itemSpacing;
}
