package resources.common.ids;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (id) used by the collage editor. */
public final class ViewIds {
    public static final int pinch_image_view = R.id.pinch_image_view;
}
