package photo.module.collage;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (drawable) used by the collage editor. */
public final class DrawableIds {
    public static final int popupBackground = R.drawable.popupbackground;
}
