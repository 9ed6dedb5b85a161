package res.sticker.frame;

import renrenex.collagemaker.photoeditor.R;

/** Resource ids (string) of the frame and makeup screens. */
public class R_string {
    public static final int download_failed = R.string.download_failed;
    public static final int frame_title = R.string.frame_title;
    public static final int sticker_limit_tip = R.string.sticker_limit_tip;
}
