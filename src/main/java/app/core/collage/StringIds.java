package app.core.collage;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (string) used by the collage editor. */
public final class StringIds {
    public static final int zeroRatioName = R.string.zeroRatioName;
}
