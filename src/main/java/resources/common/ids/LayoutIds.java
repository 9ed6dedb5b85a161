package resources.common.ids;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (layout) used by the collage editor. */
public final class LayoutIds {
    public static final int fragment_uri_page = R.layout.fragment_uri_page;
}
