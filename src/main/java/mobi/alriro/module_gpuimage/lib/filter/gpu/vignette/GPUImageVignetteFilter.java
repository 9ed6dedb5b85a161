/*
 * Blends each pixel towards the vignette colour according to its distance from the centre. That
 * distance uses x and y each normalized to 0..1, so on a non-square picture the faded area is an
 * ellipse in pixels. The colour components are 0..1 and get scaled by 255, and alpha is kept.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu.vignette;

import android.graphics.PointF;

import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.PixelOps;

/**
 * Fades the picture towards the vignette colour between start and end distance from the centre
 * (in texture units, so the corners lie at about 0.71). Start = end = 1 leaves it untouched.
 */
public class GPUImageVignetteFilter extends GPUImageFilter {
    private PointF center = new PointF(0.5f, 0.5f);
    private float[] color = {0f, 0f, 0f};
    private float start = 0.3f;
    private float end = 0.75f;

    public void setVignetteStart(float start) {
        this.start = start;
    }

    public void setVignetteEnd(float end) {
        this.end = end;
    }

    public void setVignetteCenter(PointF center) {
        this.center = center;
    }

    public void setVignetteColor(float[] color) {
        this.color = color;
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = (x + 0.5f) / width - center.x, dy = (y + 0.5f) / height - center.y;
                float d = (float) Math.sqrt(dx * dx + dy * dy);
                // When end does not exceed start, the ramp becomes a hard step at end. With start
                // 0.3 and end 0.75, a distance of 0.525 gives t = 0.5.
                float t = end <= start ? (d >= end ? 1 : 0) : Math.max(0, Math.min(1, (d - start) / (end - start)));
                if (t <= 0) continue;
                // Smoothstep easing leaves t 0.5 at 0.5 and turns t 0.25 into about 0.156.
                t = t * t * (3 - 2 * t);
                int c = pixels[y * width + x];
                pixels[y * width + x] = PixelOps.argb(c >>> 24, PixelOps.lerp((c >> 16) & 255, color[0] * 255, t),
                        PixelOps.lerp((c >> 8) & 255, color[1] * 255, t), PixelOps.lerp(c & 255, color[2] * 255, t));
            }
        }
    }
}
