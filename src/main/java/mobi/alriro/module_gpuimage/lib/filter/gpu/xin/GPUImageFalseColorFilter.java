/*
 * Recolours every pixel by its brightness, blending between two RGB colours given as 0..1 floats
 * and keeping each pixel's alpha; the setters may be called before filterPixels runs, which reads
 * both colours for each pixel.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu.xin;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/** Maps the luminance onto a gradient from the first colour (dark) to the second (light). */
public class GPUImageFalseColorFilter extends GPUImageFilter {
    /**
     * Both colour arrays are read at indices 0..2, so any array passed to a setter needs at least
     * three entries.
     */
    private float[] firstColor = {0f, 0f, 0.5f};
    private float[] secondColor = {1f, 0f, 0f};

    public void setFirstColor(float[] color) {
        firstColor = color;
    }

    public void setSecondColor(float[] color) {
        secondColor = color;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            // Dividing by 255 turns the luminance into a blend weight, so luminance 255 gives l =
            // 1 and the second colour.
            float l = PixelOps.lum(pixels[i]) / 255f;
            // Each channel is blended at l and scaled back to 0..255, while the alpha byte is
            // copied unchanged from the source pixel.
            pixels[i] = PixelOps.argb(pixels[i] >>> 24, PixelOps.lerp(firstColor[0], secondColor[0], l) * 255,
                    PixelOps.lerp(firstColor[1], secondColor[1], l) * 255, PixelOps.lerp(firstColor[2], secondColor[2], l) * 255);
        }
    }
}
