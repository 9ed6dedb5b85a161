package app.gpu.filter;

import android.content.Context;
import android.graphics.Bitmap;

import midatix.github.com.base_libs.Utils.FilterType;

import mobi.alriro.module_gpuimage.lib.filter.gpu.AsyncGPUFilter23;
import mobi.alriro.module_gpuimage.lib.filter.gpu.AsyncGpuFliterUtil;
import mobi.alriro.module_gpuimage.lib.filter.gpu.GPUFilterFactory;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.listener.OnPostFilteredListener;

/**
 * Applies a filter to a bitmap and releases the filter once the output exists.
 */
public class FilterUtils {
    /**
     *  异步生成滤镜图片
     * @param image 原始图片
     * @param filter 需要生成的滤镜
     * @param listener 滤镜加载完成的回调接口
     */
    public static void runAsyncFilter(final Bitmap image, final GPUImageFilter filter, final OnPostFilteredListener listener) {
        // The filter is released before the listener gets the bitmap, so the listener must not use
        // the filter. The listener is called without a null check.
        AsyncGPUFilter23.asyncFilter(image, filter, new OnPostFilteredListener() {
            @Override
            public void postFiltered(Bitmap bitmap) {
                releaseFilter(filter);
                listener.postFiltered(bitmap);
            }
        });
    }

    /**
     *  异步生成滤镜图片
     * @param context 上下文
     * @param image 原始图片
     * @param filterType 滤镜类型
     * @param listener 滤镜加载完成的回调接口
     */
    public static void applyFilterAsync(Context context, final Bitmap image, final FilterType filterType, final OnPostFilteredListener listener) {
        // The filter is created here and owned by this call, so releasing it afterwards is safe
        // for callers.
        final GPUImageFilter filter = createFilter(context, filterType);
        runAsyncFilter(image, filter, listener);
    }

    /**
     * 同步生成滤镜图片
     * @param context 上下文
     * @param image 原始图片
     * @param filterType 滤镜类型
     * @return 返回滤镜图片
     */
    public static Bitmap applyFilterSync(Context context, final Bitmap image, final FilterType filterType) {
        // Runs on the calling thread. The filter is released only after the result bitmap is
        // produced.
        GPUImageFilter filter = createFilter(context, filterType);
        Bitmap dst = AsyncGpuFliterUtil.getFilterBitmap(image, filter);
        releaseFilter(filter);
        return dst;
    }

    /**
     * 生成对应的滤镜对象
     * @param context 上下文
     * @param filterType 滤镜类型
     * @return 滤镜对象
     */
    public static GPUImageFilter createFilter(Context context, FilterType filterType) {
        return GPUFilterFactory.createFilter(context, filterType);
    }

    /**
     * 释放滤镜对象
     * @param filter 需要释放的滤镜对象
     */
    public static void releaseFilter(final GPUImageFilter filter) {
        AsyncGpuFliterUtil.releaseFilter(filter);
    }
}
