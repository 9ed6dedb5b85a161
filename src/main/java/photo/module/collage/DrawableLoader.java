package photo.module.collage;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (style) used by the collage editor. */
public final class DrawableLoader {
    public static final int popupAnimStyle = R.style.popupAnimStyle;
}
