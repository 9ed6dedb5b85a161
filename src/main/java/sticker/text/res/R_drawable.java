/*
 * Copies six drawable ids from the app's R into this package; three are single upper-case letters
 * reading lower-case resources, the others keep their resource names.
 */
package sticker.text.res;

import renrenex.collagemaker.photoeditor.R;

public class R_drawable {
    public static final int T = R.drawable.t;
    public static final int U = R.drawable.u;
    public static final int P = R.drawable.p;
    public static final int frame_preview = R.drawable.frame_preview;
    public static final int ic_add = R.drawable.ic_add;
    public static final int ic_watch_ad = R.drawable.ic_watch_ad;
}
