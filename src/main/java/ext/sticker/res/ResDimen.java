package ext.sticker.res;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (dimen) of the sticker panel. */
public class ResDimen {
    public static final int itemSize = R.dimen.itemSize;
}
