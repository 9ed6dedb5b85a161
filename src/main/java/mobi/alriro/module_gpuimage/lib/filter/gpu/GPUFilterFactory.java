/*
 * Maps a FilterType to a filter: each effect type gets one configured special filter, and every
 * other type gets a recipe of one to three adjust filters, or a plain GPUImageFilter for unmatched
 * types. Effects take their strength from static progress fields of their classes at creation
 * time, while each recipe filter receives the shared GPUImageFilter.intensity. In both cases the
 * list is wrapped in a new GPUImageFilterGroup, so callers always get a group.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import midatix.github.com.base_libs.Utils.FilterType;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageContrastFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageHueFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageRGBFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageSaturationFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageSharpenFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageWhiteBalanceFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.advance.GPUImageSmoothToonFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.advance.GPUImageToonFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilterGroup;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe.GPUImageEdgeFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe.GPUImageGlitchFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe.GPUImageMosaicFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe.GPUImageMosaiccircleFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe.GPUImageShakeFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe.GPUImageSouloutFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe.GPUImageWaveFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe.GPUImageZoomBlurFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.spe.GPUImagegegeFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.normal.GPUImageSobelEdgeDetection;
import mobi.alriro.module_gpuimage.lib.filter.gpu.xin.GPUImageBulgeDistortionFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.xin.GPUImageGlassSphereFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.xin.GPUImageSphereRefractionFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.xin.GPUImageSwirlFilter;
import mobi.alriro.module_gpuimage.lib.filter.special.GpuTestTwoColorFilter;

/**
 * Builds the filter of a FilterType, always as a GPUImageFilterGroup (callers take the group's
 * merged filters). Colour filters are tone recipes of the adjust filters and start at
 * GPUImageFilter.intensity; effects read the static strength of their class.
 */
public class GPUFilterFactory {

    /**
     * createEffect runs first because it returns null for every type it does not handle; only then
     * is the colour recipe built. A null type throws NullPointerException at the first switch.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        List<GPUImageFilter> effect = createEffect(type);
        if (effect == null) {
            effect = createColorFilter(type);
            for (GPUImageFilter filter : effect) {
                // Only recipe filters get the intensity slot; effect filters keep the strength
                // they were built with. Changing GPUImageFilter.intensity later does not touch
                // filters that were already made.
                filter.setParam(GPUImageFilter.intensity, GPUImageFilter.SLOT_INTENSITY);
            }
        }
        // The list is copied again, so the group does not share the list built here.
        return new GPUImageFilterGroup(new ArrayList<>(effect));
    }

    private static List<GPUImageFilter> createEffect(FilterType type) {
        switch (type) {
            // The two arguments pick the shake variant for each case; ShakeRGB and ShakeRG share
            // the first value and differ only in the second.
            case ShakeRGB: return one(new GPUImageShakeFilter(0, 2));
            case ShakeGB: return one(new GPUImageShakeFilter(1, 2));
            case ShakeRB: return one(new GPUImageShakeFilter(2, 0));
            case ShakeRG: return one(new GPUImageShakeFilter(0, 1));
            case Glitch: return one(new GPUImageGlitchFilter());
            case Soulout: return one(new GPUImageSouloutFilter(GPUImageSouloutFilter.progress));
            case Wave:
                GPUImageWaveFilter wave = new GPUImageWaveFilter();
                // The position is half the static progress, so a progress of 60 gives 30.
                wave.setPosition(GPUImageWaveFilter.progress / 2f);
                return one(wave);
            case Mosaic: return one(new GPUImageMosaicFilter());
            case Mosaiccircle: return one(new GPUImageMosaiccircleFilter());
            case Cartoon: return one(new GPUImageToonFilter());
            case Cartoon2: return one(new GPUImageSmoothToonFilter());
            // Swirl strength scales linearly: a vortexProgress of 40 gives 2.5 * 40 / 100 = 1.0,
            // and unVortex uses the same scale with the opposite sign.
            case Vortex: return one(new GPUImageSwirlFilter(2.5f * GPUImageSwirlFilter.vortexProgress / 100f));
            case unVortex: return one(new GPUImageSwirlFilter(-2.5f * GPUImageSwirlFilter.unVortexProgress / 100f));
            // Bulge amounts reach 0.5 at a progress of 100, so 50 gives 0.25; unBulge gives the
            // negative, -0.25 for 50.
            case Bulge: return one(new GPUImageBulgeDistortionFilter(0.5f * GPUImageBulgeDistortionFilter.bulgeProgress / 100f));
            case unBulge: return one(new GPUImageBulgeDistortionFilter(-0.5f * GPUImageBulgeDistortionFilter.unBulgeProgress / 100f));
            case Sobel: return one(new GPUImageSobelEdgeDetection());
            case ZoomBlur: return one(new GPUImageZoomBlurFilter());
            case GlassSphere: return one(new GPUImageGlassSphereFilter());
            case Sphere: return one(new GPUImageSphereRefractionFilter());
            case gege: return one(new GPUImagegegeFilter());
            case test: return one(new GPUImageEdgeFilter());
            // Null here tells createFilter to build a colour recipe instead.
            default: return null;
        }
    }

    /**
     * Each case lists the adjust filters of one look in the order they are given to the group.
     * Values follow each filter's own scale: saturation 1 and contrast 1 leave a channel as it is,
     * and brightness 0 adds nothing.
     */
    private static List<GPUImageFilter> createColorFilter(FilterType type) {
        switch (type) {
            case PIXEL_P13: return list(sat(0.8f), rgb(1.05f, 1f, 0.9f), con(1.1f));
            case PIXEL_P14: return list(temp(6200), con(1.15f));
            case PIXEL_P15: return list(rgb(0.9f, 1f, 1.1f), sat(0.9f));
            // Saturation 0 turns the picture grey, so this recipe and the others that start with
            // sat(0f) give greyscale looks that their other filters then shape.
            case ALONE: return list(sat(0f), con(1.2f));
            case PIXEL_P16: return list(bri(0.05f), sat(1.25f));
            case PIXEL_P17: return list(sat(0f), bri(-0.05f), con(1.35f));
            case PIXEL_P18: return list(new GPUImageHueFilter(15), sat(1.1f));
            case Y1978: return list(sat(0f), rgb(1.12f, 0.98f, 0.78f), con(0.9f));
            case DREAM: return list(bri(0.08f), con(0.85f), rgb(1.05f, 0.97f, 1.08f));
            case LOOKUP_01: return list(con(1.2f), sat(1.2f));
            case LOOKUP_03: return list(temp(4000));
            case LOOKUP_05: return list(rgb(1.1f, 1.05f, 0.85f), sat(0.9f));
            case LOOKUP_12: return list(sat(0.6f), con(0.9f), bri(0.04f));
            case LOOKUP_14: return list(rgb(0.9f, 1.08f, 0.95f), con(1.1f));
            // Each duo look parses two #rrggbb strings with Color.parseColor, which throws
            // IllegalArgumentException on a malformed string, so any new entry must keep that
            // form.
            case TwoColorbit1: return list(duo("#1b1464", "#f7b733"));
            case TwoColorbit2: return list(duo("#3a0e3f", "#ff7eb3"));
            case TwoColorbit3: return list(duo("#0b3d2e", "#c6f7a8"));
            case TwoColorbit4: return list(duo("#102a6b", "#7de2fc"));
            case TwoColorbit5: return list(duo("#4a0d0d", "#ffd1a1"));
            case TwoColorbit6: return list(duo("#2b1055", "#d53369"));
            case TwoColorbit7: return list(duo("#1f1f1f", "#ffe66d"));
            case TwoColorbit8: return list(duo("#003049", "#fcbf49"));
            case PIXEL_P1: return list(sat(0f), bri(0.05f));
            case PIXEL_P2: return list(sat(1.4f), con(1.1f));
            case PIXEL_P3: return list(temp(6800), bri(0.04f));
            case PIXEL_P4: return list(temp(3800), con(1.05f));
            case PIXEL_P5: return list(new GPUImageHueFilter(-20), sat(1.1f));
            case PIXEL_P6: return list(con(0.8f), bri(0.06f));
            case TONE_YOUNG: return list(bri(0.04f), sat(1.15f));
            case TONE_WARM: return list(temp(7000));
            case TONE_NATURAL: return list(sat(1.08f), con(1.05f));
            case TONE_ROMANCE: return list(rgb(1.1f, 0.95f, 1.02f), bri(0.03f));
            case TONE_PURE: return list(bri(0.07f), sat(0.85f));
            case TONE_TIME: return list(sat(0.5f), rgb(1.08f, 1f, 0.85f));
            case TONE_ONCE: return list(con(0.85f), sat(0.7f), bri(0.03f));
            case TONE_CUPCAKE: return list(rgb(1.08f, 0.98f, 1.05f), bri(0.05f));
            case TONE_FROYO: return list(rgb(0.95f, 1.05f, 1.05f), bri(0.03f));
            case TONE_ECLAIR: return list(rgb(1.06f, 1f, 0.92f), con(1.1f));
            case TONE_APPLE: return list(rgb(0.95f, 1.1f, 0.9f), sat(1.1f));
            case TONE_CHERRY: return list(rgb(1.18f, 0.92f, 0.95f));
            case TONE_COCONUT: return list(rgb(1.02f, 1f, 0.95f), bri(0.08f), sat(0.9f));
            case TONE_PINK: return list(rgb(1.12f, 0.9f, 1.05f));
            case TONE_YELLOW: return list(rgb(1.1f, 1.08f, 0.75f));
            case TONE_HULK: return list(rgb(0.85f, 1.2f, 0.85f));
            case TONE_BLUE: return list(rgb(0.85f, 0.95f, 1.2f));
            // Contrast -1 gives 255 - v for each channel: the offset becomes 127.5 * 2 = 255, so
            // 40 turns into 215.
            case INVERT: return list(con(-1f));
            // Sharpness 1 builds a 3x3 kernel with 5 at the centre and -1 at the four neighbours.
            case SHARPEN: return list(new GPUImageSharpenFilter(1f));
            case sun1: return list(bri(0.1f), temp(6500));
            // Any type matched in neither switch gets a plain GPUImageFilter, which still receives
            // the intensity in createFilter.
            default: return list(new GPUImageFilter());
        }
    }

    /**
     * Returns a mutable single-element list; createEffect wraps each effect with it.
     */
    private static List<GPUImageFilter> one(GPUImageFilter filter) {
        List<GPUImageFilter> list = new ArrayList<>();
        list.add(filter);
        return list;
    }

    /**
     * Arrays.asList is fixed-size, so the recipe is copied into an ArrayList.
     */
    private static List<GPUImageFilter> list(GPUImageFilter... filters) {
        return new ArrayList<>(Arrays.asList(filters));
    }

    private static GPUImageFilter bri(float v) {
        return new GPUImageBrightnessFilter(v);
    }

    private static GPUImageFilter con(float v) {
        return new GPUImageContrastFilter(v);
    }

    private static GPUImageFilter sat(float v) {
        return new GPUImageSaturationFilter(v);
    }

    /**
     * Builds a white balance filter from a temperature value, with 0 as the second argument.
     */
    private static GPUImageFilter temp(float v) {
        return new GPUImageWhiteBalanceFilter(v, 0);
    }

    private static GPUImageFilter rgb(float r, float g, float b) {
        return new GPUImageRGBFilter(r, g, b);
    }

    /**
     * The last three arguments are the same for every duo look; only the two colours differ.
     */
    private static GPUImageFilter duo(String dark, String light) {
        return new GpuTestTwoColorFilter(Color.parseColor(dark), Color.parseColor(light), 0, 100, 50);
    }
}
