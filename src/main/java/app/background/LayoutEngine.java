package app.background;

import renrenex.collagemaker.photoeditor.R;

/** Layout of the banner page. */
public final class LayoutEngine {
    public static final int background_picker = R.layout.background_picker;
}
