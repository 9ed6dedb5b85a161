/*
 * Aliases four of the app's R view ids, sticker_canvas, frame_canvas, border_img and touch_view,
 * for the core package.
 */
package collage.lib.core;

import renrenex.collagemaker.photoeditor.R;

public final class ViewIds {
    public static final int sticker_canvas = R.id.sticker_canvas;
    public static final int frame_canvas = R.id.frame_canvas;
    public static final int border_img = R.id.border_img;
    public static final int touch_view = R.id.touch_view;
}
