package brush.paint.lib;

import renrenex.collagemaker.photoeditor.R;

/** View types of the brush menu; the adapter inflates them as layouts. */
public final class ViewTypes {
    public static final int LAYOUT_FIRST = R.layout.brush_menu_first;
    public static final int LAYOUT_OTHER = R.layout.brush_menu_other;
}
