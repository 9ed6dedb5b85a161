/*
 * Holds string ids for the background and sticker titles.
 */
package app.bgview.res;

import renrenex.collagemaker.photoeditor.R;

public final class ResString {
    public static final int bg_title = R.string.bg_title;
    public static final int stickerTitle = R.string.stickerTitle;
}
