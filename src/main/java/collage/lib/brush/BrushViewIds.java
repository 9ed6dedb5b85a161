/*
 * Re-exports four view ids of the brush item layouts as constants under this package.
 */
package collage.lib.brush;

import renrenex.collagemaker.photoeditor.R;

public final class BrushViewIds {
    public static final int brushImage = R.id.brushImage;
    public static final int selectFrame = R.id.selectFrame;
    public static final int proBadge = R.id.proBadge;
    public static final int roundView = R.id.roundView;
}
