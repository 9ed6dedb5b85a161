package sticker.lib.res;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (drawable) of the makeup editor selection icons. */
public class EditIcons {
    public static final int delete = R.drawable.delete;
    public static final int mirror = R.drawable.mirror;
    public static final int resize = R.drawable.resize;
    public static final int rotate = R.drawable.rotate;
}
