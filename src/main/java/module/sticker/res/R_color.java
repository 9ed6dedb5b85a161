package module.sticker.res;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (colour) of the makeup picker. */
public class R_color {
    public static final int status_bar = R.color.status_bar;
}
