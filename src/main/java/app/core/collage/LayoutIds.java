package app.core.collage;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (layout) used by the collage editor. */
public final class LayoutIds {
    public static final int sizeItem = R.layout.sizeitem;
    public static final int toolItem = R.layout.toolitem;
}
