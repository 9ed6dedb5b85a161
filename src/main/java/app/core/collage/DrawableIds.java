package app.core.collage;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (drawable) used by the ratio bar. */
public final class DrawableIds {
    public static final int sizeThumb = R.drawable.size_thumb;
    public static final int sizeThumbSelected = R.drawable.size_thumb_selected;
}
