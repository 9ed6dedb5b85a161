package collage.lib.brush.item;

import renrenex.collagemaker.photoeditor.R;

/** The particle sheet that texture brushes stamp until their own pack is downloaded. */
public final class BrushResources {
    public static int getResId() {
        return R.drawable.brush_particle;
    }
}
