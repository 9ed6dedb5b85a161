package mobi.alriro.module_gpuimage.lib.filter.gpu.father;

import android.graphics.Bitmap;

/** A filter that combines the picture with a second image (textureCoordinate2 / inputImageTexture2). */
public class GPUImageTwoInputFilter extends GPUImageFilter {
    protected Bitmap secondBitmap;

    public GPUImageTwoInputFilter(String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    public void setBitmap(Bitmap bitmap) {
        secondBitmap = bitmap;
    }

    /** The second image scaled to w x h, or null when there is none. */
    protected int[] secondPixels(int width, int height) {
        if (secondBitmap == null || secondBitmap.isRecycled()) return null;
        return PixelOps.pixels(Bitmap.createScaledBitmap(secondBitmap, width, height, true));
    }
}
