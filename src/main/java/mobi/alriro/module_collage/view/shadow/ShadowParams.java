/*
 * Converts a ShadowDepth from dp to pixels for the screen density and turns its alpha into a black
 * colour. Until applyDepth runs, blur and offset are 0 and the colour is opaque black.
 */
package mobi.alriro.module_collage.view.shadow;

import android.content.Context;
import android.graphics.Color;

/** Shadow look in pixels: blur radius, downward offset and colour. */
public class ShadowParams {
    float blur;
    float offsetY;
    int color = Color.BLACK;

    public void applyDepth(Context context, ShadowDepth depth) {
        float density = context.getResources().getDisplayMetrics().density;
        blur = depth.blurDp * density;
        offsetY = depth.offsetDp * density;
        // e.g. Depth3 at density 2 gives 12 px blur, a 6 px offset and black at alpha 0x55.
        color = Color.argb(depth.alpha, 0, 0, 0);
    }
}
