/*
 * Brightens dark pixels and darkens bright ones by scaling all three channels of a pixel with one
 * factor taken from its luminance, so the ratios between the channels stay the same.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu.adjust;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/**
 * Highlights 1 and shadows 0 leave the picture as it is; lower highlights darken the bright
 * parts, higher shadows lighten the dark parts (the curves of the GPUImage shader).
 */
public class GPUImageHighlightShadowFilter extends GPUImageFilter {
    private float highlights = 1f;
    private float shadows = 0f;

    public void setHighlightsShadows(float highlights, float shadows) {
        this.highlights = highlights;
        this.shadows = shadows;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        // With the neutral settings both correction terms are 0 at every luminance, so the loop is
        // skipped.
        if (highlights == 1f && shadows == 0f) return;
        double sh = Math.max(0, Math.min(1, shadows)), hi = Math.max(0, Math.min(1, highlights));
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            double l = PixelOps.lum(c) / 255.0;
            double shadow = Math.max(0, Math.min(1, Math.pow(l, 1 / (sh + 1)) - 0.76 * Math.pow(l, 2 / (sh + 1)) - l));
            double highlight = Math.max(-1, Math.min(0, 1 - (Math.pow(1 - l, 1 / (2 - hi)) - 0.8 * Math.pow(1 - l, 2 / (2 - hi))) - l));
            // Black pixels keep factor 1 to avoid dividing by zero. With shadows 1, highlights 1
            // and l = 0.25, the shadow term is 0.5 - 0.19 - 0.25 = 0.06 and the highlight term
            // clamps to 0, so f = 1.24 and a channel of 64 becomes about 79.
            double f = l <= 0 ? 1 : (l + shadow + highlight) / l;
            pixels[i] = PixelOps.argb(c >>> 24, (float) (((c >> 16) & 255) * f), (float) (((c >> 8) & 255) * f), (float) ((c & 255) * f));
        }
    }
}
