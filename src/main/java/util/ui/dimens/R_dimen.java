package util.ui.dimens;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (dimen) of the frame panel. */
public class R_dimen {
    public static final int frame_item_size = R.dimen.frame_item_size;
}
