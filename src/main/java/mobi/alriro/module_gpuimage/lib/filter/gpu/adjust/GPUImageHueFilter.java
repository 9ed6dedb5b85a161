/*
 * Rotates the hue with a 4x5 colour matrix built from the cosine and sine of the angle and the
 * luminance weights 0.213, 0.715 and 0.072.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu.adjust;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/** Rotates the hue by the given degrees around the grey axis (luminance kept). */
public class GPUImageHueFilter extends GPUImageFilter {
    private float hue;

    public GPUImageHueFilter(float hue) {
        this.hue = hue;
    }

    public void setLevel(float hue) {
        this.hue = hue;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        // Whole turns, including 0, skip the work.
        if (hue % 360 == 0) return;
        double a = Math.toRadians(hue);
        float c = (float) Math.cos(a), s = (float) Math.sin(a);
        float lr = 0.213f, lg = 0.715f, lb = 0.072f;
        // Each of the three colour rows sums to 1 at any angle, because the weights add up to 1
        // and the sine terms cancel, so greys map to themselves.
        PixelOps.matrix(pixels, new float[]{
                lr + c * (1 - lr) - s * lr, lg - c * lg - s * lg, lb - c * lb + s * (1 - lb), 0, 0,
                lr - c * lr + s * 0.143f, lg + c * (1 - lg) + s * 0.140f, lb - c * lb - s * 0.283f, 0, 0,
                lr - c * lr - s * (1 - lr), lg - c * lg + s * lg, lb + c * (1 - lb) + s * lb, 0, 0,
                0, 0, 0, 1, 0});
    }
}
