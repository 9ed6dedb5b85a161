/*
 * Creates the GPU adjust filters used by FilterChain and converts UI progress values into filter
 * parameters through the map methods. The create methods and FilterChain.resetFilters share these
 * map methods, so a given progress always yields the same level. Vignette and highlight-shadow
 * setup live in apply methods that can also reconfigure an existing filter. The vignette color and
 * center are shared static values that every applyVignette call applies.
 */
package app.gpu.filter;

import android.graphics.PointF;

import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageContrastFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageHighlightShadowFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageHueFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageSaturationFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageSharpenFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageWhiteBalanceFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.blend.GPUImageOverlayBlendFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.vignette.GPUImageVignetteFilter;

public class FilterFactory {
    /**
     * Mutable statics: changing them affects every vignette configured afterwards, but not
     * vignettes already set.
     */
    public static float[] vignetteColor = new float[]{0.0F, 0.0F, 0.0F};
    public static PointF vignetteCenter = new PointF(0.5F, 0.5F);

    public static GPUImageHueFilter createHueFilter(float hue) {
        return new GPUImageHueFilter(hue);
    }

    public static GPUImageSaturationFilter createSaturationFilter(float saturation) {
        return new GPUImageSaturationFilter(mapSaturation(saturation));
    }

    public static GPUImageContrastFilter createContrastFilter(float contrast) {
        return new GPUImageContrastFilter(mapContrast(contrast));
    }

    /**
     * The second setParam argument is fixed at 4, the same value FilterChain.resetFilters passes.
     */
    public static GPUImageOverlayBlendFilter createOverlayBlendFilter(float progress) {
        GPUImageOverlayBlendFilter filter = new GPUImageOverlayBlendFilter();
        filter.setParam(progress, 4);
        return filter;
    }

    public static GPUImageHighlightShadowFilter createHighlightShadowFilter(float percent) {
        GPUImageHighlightShadowFilter filter = new GPUImageHighlightShadowFilter();
        applyHighlightShadow(filter, percent);

        return filter;
    }

    public static GPUImageBrightnessFilter createBrightnessFilter(float brightness) {
        return new GPUImageBrightnessFilter(mapBrightness(brightness));
    }

    public static GPUImageSharpenFilter createSharpenFilter(int sharpness) {
        return new GPUImageSharpenFilter(mapSharpen(sharpness));

    }

    public static GPUImageWhiteBalanceFilter createWhiteBalanceFilter(float balance) {
        // The filter is created with the mapped temperature and a fixed second argument of 0.
        return new GPUImageWhiteBalanceFilter(mapWhiteBalance(balance), 0);
    }

    public static GPUImageVignetteFilter createVignetteFilter(float size) {
        GPUImageVignetteFilter filter = new GPUImageVignetteFilter();
        applyVignette(filter, size);
        return filter;
    }

    /**
     * Positive percent drives only highlights, and negative percent drives only shadows with its
     * sign dropped; e.g. -30 gives highlights 0 and shadows 0.3.
     */
    public static void applyHighlightShadow(GPUImageHighlightShadowFilter filter, float percent) {
        float p = percent / 100.0F;
        if (percent >= 0) {
            filter.setHighlightsShadows(p, 0f);
        } else {
            filter.setHighlightsShadows(0f, -p);
        }
    }

    public static void applyVignette(GPUImageVignetteFilter filter, float size) {
        // Size 0 sets start and end both to 1. Otherwise the end radius comes from mapVignette and
        // the start is half of it, e.g. size 100 gives end 0.75 and start 0.375.
        if (size == 0) {
            filter.setVignetteStart(1.0F);
            filter.setVignetteEnd(1.0F);
        } else {
            float radius = mapVignette(size);
            filter.setVignetteStart(radius / 2);
            filter.setVignetteEnd(radius);
        }
        filter.setVignetteCenter(vignetteCenter);
        filter.setVignetteColor(vignetteColor);
    }

    public static float mapBrightness(float progress) {
        // e.g. a progress of 150 gives 0.1.
        return (progress) / 1500.0F;
    }

    public static float mapContrast(float progress) {
        // Centered on 1, e.g. 100 gives 1.25 and -100 gives 0.75.
        return (progress) / 400.0F + 1;
    }

    public static float mapSaturation(float progress) {
        // Asymmetric: positive progress scales by 7/1000, so 100 gives 1.7; zero or negative
        // progress divides by 100, so -100 gives 0.
        if (progress > 0) {
            progress = (progress / 1000.0f) * 7;
        } else {
            progress = progress / 100;
        }
        return progress + 1;
    }

    public static float mapSharpen(float progress) {
        return (progress) / 100.0F ;
    }

    public static float mapWhiteBalance(float progress) {
        // Centered on 5000 with uneven steps: positive progress moves 20 per unit, so 100 gives
        // 7000; negative moves 2.5, so -100 gives 4750.
        if (progress > 0) {
            progress = 5000.0f + progress * 20;
        } else {
            progress = 5000.0f + progress * 2.5f;
        }
        return progress;
    }

    public static float mapVignette(float progress) {
        // e.g. a progress of 200 gives 0.5, and 0 gives 1.
        return 1.0F - (progress) / 400.0F;
    }
}
