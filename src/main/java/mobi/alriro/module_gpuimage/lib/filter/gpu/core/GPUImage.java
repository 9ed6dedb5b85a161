package mobi.alriro.module_gpuimage.lib.filter.gpu.core;

import android.content.Context;
import android.graphics.Bitmap;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;

/** Offscreen filtering of a bitmap: the filter's effect is computed on the pixels. */
public class GPUImage {
    private Bitmap image;
    private GPUImageFilter filter = new GPUImageFilter();

    public GPUImage(Context context) {
    }

    public void setImage(Bitmap bitmap) {
        image = bitmap;
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    public Bitmap getBitmapWithFilterApplied() {
        return getBitmapWithFilterApplied(image);
    }

    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        return applyFilter(bitmap, filter);
    }

    /** A new ARGB_8888 bitmap holding source with filter applied; source stays as it is. */
    public static Bitmap applyFilter(Bitmap source, GPUImageFilter filter) {
        if (source == null) return null;
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        if (filter == null) return out;
        int w = out.getWidth(), h = out.getHeight();
        int[] pixels = new int[w * h];
        out.getPixels(pixels, 0, w, 0, 0, w, h);
        filter.process(pixels, w, h);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}
