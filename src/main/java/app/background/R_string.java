package app.background;

import renrenex.collagemaker.photoeditor.R;

/** The banner page's placeholder picture (a drawable, though the holder's name says string). */
public final class R_string {
    public static final int banner_default = R.drawable.banner_default;
}
