/*
 * Creates filters whose data come from app assets: a tone curve read from an .acv file, or a
 * two-input filter given a decoded image. A missing or unreadable asset is logged and the filter
 * is returned anyway.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import midatix.github.com.base_libs.Utils.Logger;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageToneCurveFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageTwoInputFilter;

/** Filters built from asset files; a missing file leaves the filter without effect. */
public class GPUImageFilterCreator {
    public static GPUImageFilter createAcvFilter(Context context, String assetPath) {
        GPUImageToneCurveFilter filter = new GPUImageToneCurveFilter();
        try (InputStream in = context.getAssets().open(assetPath)) {
            // This try block owns the stream, because setFromCurveFileInputStream does not close
            // it. A read that fails partway keeps the curves already parsed and leaves the rest as
            // identity.
            filter.setFromCurveFileInputStream(in);
        } catch (IOException e) {
            Logger.log(e);
        }
        return filter;
    }

    public static <T extends GPUImageTwoInputFilter> T createImageFilter(Context context, String assetPath, Class<T> type) {
        try {
            // The class needs an accessible no-argument constructor; otherwise the reflective
            // error becomes an IllegalArgumentException that names the class.
            T filter = type.getDeclaredConstructor().newInstance();
            try (InputStream in = context.getAssets().open(assetPath)) {
                // BitmapFactory.decodeStream returns null for data it cannot decode, and that null
                // is passed on to setBitmap.
                filter.setBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                Logger.log(e);
            }
            return filter;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName(), e);
        }
    }
}
