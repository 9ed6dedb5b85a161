/*
 * Blends the picture with an enlargement of itself about the centre. remap builds the zoomed copy,
 * and then mix keeps 70 % of the original and 30 % of the zoomed pixels. The zoom is recomputed
 * whenever the strength is set.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;
import mobi.alriro.module_gpuimage.lib.filter.special.GpuSoulOutFilter;

/** The soul-out shader filter: 70 % picture plus 30 % of an enlarged copy. */
public class GPUImageSouloutFilter extends GpuSoulOutFilter {
    /** Strength 0..200 (the zoom is 1 + strength * 0.0032). */
    public static int progress = 100;
    private float zoom;

    public GPUImageSouloutFilter(float strength) {
        super(strength);
        zoom = 1 + strength * 0.0032f;
    }

    @Override
    public void setStrength(float strength) {
        super.setStrength(strength);
        zoom = 1 + strength * 0.0032f;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        int[] zoomed = pixels.clone();
        final float cx = width / 2f, cy = height / 2f;
        PixelOps.remap(zoomed, width, height, (x, y, out) -> {
            // Sampling closer to the centre by 1/zoom enlarges the picture. Strength 100 gives a
            // zoom of 1.32, so a pixel 132 px right of centre reads the one 100 px right of
            // centre.
            out[0] = (x - cx) / zoom + cx;
            out[1] = (y - cy) / zoom + cy;
        });
        int[] base = pixels.clone();
        System.arraycopy(zoomed, 0, pixels, 0, pixels.length);
        PixelOps.mix(base, pixels, 0.3f);
    }
}
