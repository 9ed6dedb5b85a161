package gpu.filter.core;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (layout) used by the filter screens. */
public class Layouts {
    public static final int activity_adjust_filter = R.layout.activity_adjust_filter;
}
