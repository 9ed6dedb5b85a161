package baselib.app.core.common;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (string) shared by the material screens. */
public class BaseStrings {
    public static final int noNetworkTip = R.string.noNetworkTip;
}
