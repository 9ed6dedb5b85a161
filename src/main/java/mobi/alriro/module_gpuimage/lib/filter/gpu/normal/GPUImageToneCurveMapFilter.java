/*
 * Applies a colour lookup taken from the middle row of the second image. Each channel value 0..255
 * is scaled onto that row's width and replaced by the same channel of the pixel found there, while
 * alpha stays.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu.normal;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageTwoInputFilter;

/** Each channel value picks the same channel of the map image along its middle row (x = value). */
public class GPUImageToneCurveMapFilter extends GPUImageTwoInputFilter {
    public GPUImageToneCurveMapFilter() {
        super(NO_FILTER_FRAGMENT_SHADER);
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        if (secondBitmap == null || secondBitmap.isRecycled()) return;
        int w = secondBitmap.getWidth(), y = secondBitmap.getHeight() / 2;
        int[] row = new int[w];
        secondBitmap.getPixels(row, 0, w, 0, y, w, 1);
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            // The index is value*(w-1)/255 in integer maths, so a 256-wide row maps value v to
            // column v, and a 512-wide row maps 128 to 256 and 255 to 511.
            int r = (row[((c >> 16) & 255) * (w - 1) / 255] >> 16) & 255;
            int g = (row[((c >> 8) & 255) * (w - 1) / 255] >> 8) & 255;
            int b = row[(c & 255) * (w - 1) / 255] & 255;
            pixels[i] = (c & 0xff000000) | (r << 16) | (g << 8) | b;
        }
    }
}
