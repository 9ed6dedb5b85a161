package app.collage.common;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (layout) used by the collage editor. */
public final class LayoutIds {
    public static final int diy_tool_bar = R.layout.diy_tool_bar;
    public static final int image_tool_bar = R.layout.image_tool_bar;
}
