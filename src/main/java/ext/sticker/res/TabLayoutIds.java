package ext.sticker.res;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (layout) of the sticker panel. */
public class TabLayoutIds {
    public static final int stickerTab = R.layout.stickertab;
}
