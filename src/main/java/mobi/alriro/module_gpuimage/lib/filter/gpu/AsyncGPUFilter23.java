package mobi.alriro.module_gpuimage.lib.filter.gpu;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.listener.OnPostFilteredListener;

/** Filters a bitmap on a worker thread and hands the result to the listener on the main thread. */
public class AsyncGPUFilter23 {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void asyncFilter(final Bitmap bitmap, final GPUImageFilter filter, final OnPostFilteredListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            Bitmap result = AsyncGpuFliterUtil.getFilterBitmap(bitmap, filter);
            mainHandler.post(() -> listener.postFiltered(result));
        });
    }
}
