package mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe;

import mobi.alriro.module_gpuimage.lib.filter.special.GpuWaveFilter;

/** The wave shader filter: a horizontal band around the position bulges to the right. */
public class GPUImageWaveFilter extends GpuWaveFilter {
    /** Band position 0..200 (percent of the height times two, 100 = middle). */
    public static int progress = 100;
    /** Width / height of the output, read by WaveProgram. */
    public static float ratio = 1.0f;
    private float bandCenter = 0.5f;

    @Override
    public void setPosition(float pos) {
        super.setPosition(pos);
        bandCenter = pos / 100f;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        ratio = (float) width / height;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        int[] src = pixels.clone();
        float a = 0.05f;
        for (int y = 0; y < height; y++) {
            float d = (y + 0.5f) / height - bandCenter;
            if (Math.abs(d) >= a) continue;
            int shift = (int) (a * Math.sqrt(1 - (d / a) * (d / a)) * width);
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = src[y * width + Math.max(0, x - shift)];
            }
        }
    }
}
