package gpu.filter.core;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (string) used by the filter screens. */
public class Strings {
    public static final int filter_intensity = R.string.filter_intensity;
    public static final int load_image_failed = R.string.load_image_failed;
}
