package mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe;

import java.util.Random;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;
import mobi.alriro.module_gpuimage.lib.filter.special.GpuGlitchFilter;

/** The glitch shader filter: five horizontal bands shifted sideways by seeded random amounts. */
public class GPUImageGlitchFilter extends GpuGlitchFilter {
    /** Shift strength 0..200. */
    public static int progress = 100;
    private int bandSeed = 100;

    @Override
    public void setSeed(float seed) {
        super.setSeed(seed);
        bandSeed = (int) seed;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        Random random = new Random(bandSeed);
        int[] src = pixels.clone();
        for (int band = 0; band < 5; band++) {
            // The band values of GpuGlitchFilter.setSeed: centre a, half height a1, shift a2, sign.
            float a = random.nextFloat(), a1 = random.nextFloat() / 6f, a2 = random.nextFloat() / 5f;
            int shift = (int) ((random.nextBoolean() ? 1 : -1) * a2 * width * progress / 100f);
            for (int y = 0; y < height; y++) {
                if (Math.abs((y + 0.5f) / height - a) >= a1) continue;
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = src[PixelOps.index(x - shift, y, width, height)];
                }
            }
        }
    }
}
