package photo.module.collage;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (layout) used by the collage editor. */
public final class LayoutIds {
    public static final int cropPopLayout = R.layout.croppoplayout;
}
