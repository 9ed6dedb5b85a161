package photo.module.collage;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (dimen) used by the collage editor. */
public final class TemplateItem {
    public static final int itemOffset = R.dimen.itemOffset;
}
