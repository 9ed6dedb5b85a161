package app.gpu.filter;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (string) used by the filter screens. */
public class StringIds {
    public static final int adjust_filter_title = R.string.adjust_filter_title;
    public static final int load_image_failed = R.string.load_image_failed;
}
