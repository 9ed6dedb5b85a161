package mobi.alriro.module_gpuimage.lib.filter.gpu.xin;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/** Magnifies (scale above 0, fisheye) or pinches (scale below 0) the centre of the picture. */
public class GPUImageBulgeDistortionFilter extends GPUImageFilter {
    /** Strengths 0..200 of FilterType Bulge and unBulge. */
    public static int bulgeProgress = 100;
    public static int unBulgeProgress = 100;
    private final float scale;

    /** scale -1..1 as in GPUImage. */
    public GPUImageBulgeDistortionFilter(float scale) {
        this.scale = scale;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        final float cx = width / 2f, cy = height / 2f, radius = Math.min(width, height) / 2f;
        PixelOps.remap(pixels, width, height, (x, y, out) -> {
            float dx = x - cx, dy = y - cy;
            float d = (float) Math.sqrt(dx * dx + dy * dy);
            float f = 1f;
            if (d < radius) {
                float p = d / radius;
                f = 1f - scale * (1f - p * p);
            }
            out[0] = cx + dx * f;
            out[1] = cy + dy * f;
        });
    }
}
