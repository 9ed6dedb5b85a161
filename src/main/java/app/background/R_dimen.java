package app.background;

import renrenex.collagemaker.photoeditor.R;

/** Dimens of the banner page. */
public final class R_dimen {
    public static final int banner_corner = R.dimen.banner_corner;
}
