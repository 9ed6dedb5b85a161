package mobi.alriro.module_gpuimage.lib.filter.gpu.xin;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/** Twists the picture around its centre; the twist fades out at the radius (half the short side). */
public class GPUImageSwirlFilter extends GPUImageFilter {
    /** Strengths 0..200 of the two directions (FilterType Vortex and unVortex). */
    public static int vortexProgress = 100;
    public static int unVortexProgress = 100;
    private final float angle;

    /** angle in radians at the centre; negative turns the other way. */
    public GPUImageSwirlFilter(float angle) {
        this.angle = angle;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        final float cx = width / 2f, cy = height / 2f, radius = Math.min(width, height) / 2f;
        PixelOps.remap(pixels, width, height, (x, y, out) -> {
            float dx = x - cx, dy = y - cy;
            float d = (float) Math.sqrt(dx * dx + dy * dy);
            out[0] = x;
            out[1] = y;
            if (d < radius) {
                float p = (radius - d) / radius;
                double a = angle * p * p;
                float s = (float) Math.sin(a), c = (float) Math.cos(a);
                out[0] = cx + dx * c - dy * s;
                out[1] = cy + dx * s + dy * c;
            }
        });
    }
}
