package mobi.alriro.module_gpuimage.lib.filter.gpu.xin;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/** A glass ball in the centre that shows the picture upside down; outside it is black. */
public class GPUImageSphereRefractionFilter extends GPUImageFilter {
    /** Ball size 0..200 (100 = radius a third of the short side). */
    public static int progress = 100;

    protected float radius(int width, int height) {
        return Math.min(width, height) * (0.1f + 0.23f * Math.max(0, Math.min(200, strength())) / 100f);
    }

    protected int strength() {
        return progress;
    }

    /** Colour outside the ball. */
    protected int outside(int source) {
        return source & 0xff000000;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        final float cx = width / 2f, cy = height / 2f, r = radius(width, height);
        int[] src = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = (x - cx) / r, dy = (y - cy) / r;
                float d2 = dx * dx + dy * dy;
                int i = y * width + x;
                if (d2 > 1) {
                    pixels[i] = outside(src[i]);
                    continue;
                }
                float z = (float) Math.sqrt(1 - d2);
                pixels[i] = src[PixelOps.index(cx - dx * r * (0.5f + 0.5f * z), cy - dy * r * (0.5f + 0.5f * z), width, height)];
            }
        }
    }
}
