/*
 * Moves each colour channel towards a shadow colour and towards a highlight colour, then blends
 * the two results by the pixel's luminance; the two intensities set how far each tint goes. The
 * colours default to red and blue, and the highlight intensity can be set only in the constructor.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu.adjust;

import android.graphics.Color;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/** Tints the dark parts towards the shadow colour and the light parts towards the highlight colour. */
public class GPUImageHighlightAndShadowTintFilter extends GPUImageFilter {
    private float shadowIntensity, highlightIntensity;
    private int shadowColor = Color.RED, highlightColor = Color.BLUE;

    public GPUImageHighlightAndShadowTintFilter(float shadowIntensity, float highlightIntensity) {
        this.shadowIntensity = shadowIntensity;
        this.highlightIntensity = highlightIntensity;
    }

    public void setShadowTintColor(int color) {
        shadowColor = color;
    }

    public void setHighlightTintColor(int color) {
        highlightColor = color;
    }

    public void setShadowTintIntensity(float intensity) {
        shadowIntensity = intensity;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        int[] sc = {Color.red(shadowColor), Color.green(shadowColor), Color.blue(shadowColor)};
        int[] hc = {Color.red(highlightColor), Color.green(highlightColor), Color.blue(highlightColor)};
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // Luminance scaled to 0..1 is the blend weight, so dark pixels lean on the shadow
            // result and light ones on the highlight result.
            float l = PixelOps.lum(c) / 255f;
            float[] out = new float[3];
            for (int k = 0; k < 3; k++) {
                // k = 0, 1 and 2 pick red, green and blue by shifting 16, 8 and 0 bits.
                float v = (c >> (16 - 8 * k)) & 255;
                // The max keeps the shadow target at or above the original value, and the min
                // keeps the highlight target at or below the shadow result.
                float shadow = PixelOps.lerp(v, Math.max(v, PixelOps.lerp(sc[k], v, l)), shadowIntensity);
                float highlight = PixelOps.lerp(v, Math.min(shadow, PixelOps.lerp(shadow, hc[k], l)), highlightIntensity);
                out[k] = PixelOps.lerp(shadow, highlight, l);
            }
            // Alpha is copied from the source pixel.
            pixels[i] = PixelOps.argb(c >>> 24, out[0], out[1], out[2]);
        }
    }
}
