/*
 * Splits colour channels sideways while the third channel and alpha stay. For each pixel, the left
 * channel is read from off pixels to the right and the right channel from off pixels to the left.
 * Both reads use an unchanged copy, with edges clamped. Channel indexes 0, 1 and 2 pick red, green
 * and blue, and the constructor takes them as given.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/** Splits two colour channels sideways (one left, one right), like a shaken camera. */
public class GPUImageShakeFilter extends GPUImageFilter {
    /** Split strength 0..200. */
    public static int progress = 100;
    /** Channel shifted left and channel shifted right: 0 red, 1 green, 2 blue. */
    private final int leftChannel, rightChannel;

    public GPUImageShakeFilter(int leftChannel, int rightChannel) {
        this.leftChannel = leftChannel;
        this.rightChannel = rightChannel;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        // The offset is 2 % of the width at progress 100 and at least 1 pixel, so a width of 720
        // gives 14.
        int off = Math.max(1, (int) (width * 0.02f * progress / 100f));
        int[] src = pixels.clone();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = src[y * width + x];
                int[] ch = {(c >> 16) & 255, (c >> 8) & 255, c & 255};
                ch[leftChannel] = channel(src[PixelOps.index(x + off, y, width, height)], leftChannel);
                ch[rightChannel] = channel(src[PixelOps.index(x - off, y, width, height)], rightChannel);
                pixels[y * width + x] = PixelOps.argb(c >>> 24, ch[0], ch[1], ch[2]);
            }
        }
    }

    private static int channel(int c, int index) {
        // Index 0 shifts by 16 (red), 1 by 8 (green) and 2 by 0 (blue).
        return (c >> (16 - 8 * index)) & 255;
    }
}
