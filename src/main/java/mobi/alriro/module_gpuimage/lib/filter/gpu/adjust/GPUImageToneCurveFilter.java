/*
 * Reads curves from a big-endian .acv stream into 256-entry lookup tables, then maps each pixel
 * through them: first through the shared curve, then through the curve of its own channel. Every
 * table starts as identity, so a curve that is absent from the file or has no points leaves values
 * unchanged.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu.adjust;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/**
 * Photoshop curves (.acv): curve 0 applies to all channels, curves 1-3 to red, green and blue;
 * points are joined by straight lines.
 */
public class GPUImageToneCurveFilter extends GPUImageFilter {
    private final int[][] curves = {identity(), identity(), identity(), identity()};

    private static int[] identity() {
        int[] lut = new int[256];
        for (int i = 0; i < 256; i++) lut[i] = i;
        return lut;
    }

    public void setFromCurveFileInputStream(InputStream input) throws IOException {
        DataInputStream in = new DataInputStream(input);
        // The first short is skipped, and the second gives the number of curves.
        in.readShort();
        int count = in.readShort();
        for (int k = 0; k < count; k++) {
            int n = in.readShort();
            int[] xs = new int[n], ys = new int[n];
            for (int p = 0; p < n; p++) {
                // Each point is stored with its output first and its input second.
                ys[p] = in.readShort();
                xs[p] = in.readShort();
            }
            // Curves past the fourth are still read, but they are not used.
            if (k < 4 && n > 0) curves[k] = toLut(xs, ys);
        }
    }

    private static int[] toLut(int[] xs, int[] ys) {
        int[] lut = new int[256];
        for (int v = 0; v < 256; v++) {
            // The search moves on while the next point's input lies below v, so an input equal to
            // a point's input lands exactly on that point's output.
            int p = 0;
            while (p < xs.length - 1 && xs[p + 1] < v) p++;
            // With points (0,0), (128,160) and (255,255), v 64 gives 0 + 160 * 64 / 128 = 80, and
            // v 200 gives 160 + 95 * 72 / 127, about 214. Inputs past the last point keep its
            // output, and the Math.max guard stops points with equal inputs from dividing by zero.
            if (v <= xs[0]) lut[v] = ys[0];
            else if (p == xs.length - 1) lut[v] = ys[p];
            else lut[v] = PixelOps.clamp(ys[p] + (ys[p + 1] - ys[p]) * (v - xs[p]) / (float) Math.max(1, xs[p + 1] - xs[p]));
        }
        return lut;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            int r = curves[1][curves[0][(c >> 16) & 255]];
            int g = curves[2][curves[0][(c >> 8) & 255]];
            int b = curves[3][curves[0][c & 255]];
            // Alpha is copied from the source pixel unchanged.
            pixels[i] = (c & 0xff000000) | (r << 16) | (g << 8) | b;
        }
    }
}
