/*
 * Runs a filter synchronously on the calling thread, as AsyncGPUFilter23 does from its single
 * worker thread, and releases filters after a null check.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu;

import android.graphics.Bitmap;

import mobi.alriro.module_gpuimage.lib.filter.gpu.core.GPUImage;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;

/** Filters a bitmap on the calling thread. */
public class AsyncGpuFliterUtil {
    public static Bitmap getFilterBitmap(Bitmap bitmap, GPUImageFilter filter) {
        return GPUImage.applyFilter(bitmap, filter);
    }

    public static void releaseFilter(GPUImageFilter filter) {
        if (filter != null) filter.destroy();
    }
}
