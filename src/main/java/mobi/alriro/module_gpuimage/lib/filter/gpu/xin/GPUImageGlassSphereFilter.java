package mobi.alriro.module_gpuimage.lib.filter.gpu.xin;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/** The refraction ball over the picture, which stays visible (dimmed) around it. */
public class GPUImageGlassSphereFilter extends GPUImageSphereRefractionFilter {
    public static int progress = 100;

    @Override
    protected int strength() {
        return progress;
    }

    @Override
    protected int outside(int source) {
        return PixelOps.argb(source >>> 24, ((source >> 16) & 255) * 0.8f, ((source >> 8) & 255) * 0.8f, (source & 255) * 0.8f);
    }
}
