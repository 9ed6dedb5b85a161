package app.gpu.filter;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (string) used by the filter screens. */
public class R_string {
    public static final int no_filter = R.string.no_filter;
}
