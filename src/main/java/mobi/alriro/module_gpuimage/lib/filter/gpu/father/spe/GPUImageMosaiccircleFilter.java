/*
 * Splits the picture into square cells and draws in each one a disc of the cell's centre colour.
 * Pixels outside the disc become black but carry the centre pixel's alpha.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;

/** Round mosaic: each block becomes a dot of its centre colour on black. */
public class GPUImageMosaiccircleFilter extends GPUImageFilter {
    /** Dot size control 0..200. */
    public static int progress = 100;

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        // The cell side is a fortieth of the shorter side at progress 100 and never under 3, so a
        // picture 1080 px across its shorter side gives 27.
        int size = Math.max(3, (int) (Math.min(width, height) * progress / 4000f));
        int[] src = pixels.clone();
        float r2 = size * size / 4f;
        for (int y = 0; y < height; y++) {
            int cy = Math.min(height - 1, y / size * size + size / 2);
            for (int x = 0; x < width; x++) {
                int cx = Math.min(width - 1, x / size * size + size / 2);
                int c = src[cy * width + cx];
                float dx = x - cx, dy = y - cy;
                pixels[y * width + x] = dx * dx + dy * dy <= r2 ? c : c & 0xff000000;
            }
        }
    }
}
