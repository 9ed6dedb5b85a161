package collage.base.res;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (layout) used by the collage editor. */
public final class LayoutIds {
    public static final int mask_view = R.layout.mask_view;
}
