/*
 * Builds one GPU filter group in a fixed order: a swappable base filter, then brightness,
 * contrast, white balance, saturation, hue, highlight-shadow, sharpen and vignette, plus an
 * overlay blend at the end when the static useOverlay flag is true at construction. Getters expose
 * the individual adjust filters so callers can tune them in place. resetFilters returns them to
 * neutral levels and then updates the group. The filter type, intensity and filter item list are
 * values stored for callers and have no effect on the group here.
 */
package app.gpu.filter;

import midatix.github.com.base_libs.Utils.AppUtils;
import midatix.github.com.base_libs.Utils.FilterType;

import java.util.ArrayList;

import mobi.alriro.module_gpuimage.lib.filter.gpu.GPUFilterFactory;
import mobi.alriro.module_gpuimage.lib.filter.gpu.GPUImageView;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageBrightnessFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageContrastFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageHighlightShadowFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageHueFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageSaturationFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageSharpenFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.adjust.GPUImageWhiteBalanceFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.blend.GPUImageOverlayBlendFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.module_gpuimage.lib.filter.gpu.father.GPUImageFilterGroup;
import mobi.alriro.module_gpuimage.lib.filter.gpu.vignette.GPUImageVignetteFilter;

public class FilterChain {
    private FilterType filterKind = FilterType.NOFILTER;
    private int intensity = 100;

    private GPUImageFilter baseFilter;
    private GPUImageBrightnessFilter brightnessFilter;
    private GPUImageWhiteBalanceFilter whiteBalanceFilter;
    private GPUImageHueFilter hueFilter;
    private GPUImageSaturationFilter saturationFilter;
    private GPUImageContrastFilter contrastFilter;
    private GPUImageHighlightShadowFilter highlightShadowFilter;
    private GPUImageSharpenFilter sharpenFilter;
    private GPUImageOverlayBlendFilter overlayFilter;
    private GPUImageVignetteFilter vignetteFilter;
    /**
     * Read in both initFilters and resetFilters; the overlay filter exists only if this was true
     * when the chain was built, so the flag must keep that value until the chain is reset.
     */
    public static boolean useOverlay;

    private ArrayList<GPUImageFilter> filterList;
    private GPUImageFilterGroup filterGroup;
    private ArrayList<AppConfig> filterItems;

    public FilterChain() {
        initFilters();
    }

    private void initFilters() {
        filterList = new ArrayList<>();

        // Index 0 holds the base filter; setBaseFilter relies on that slot when it swaps the
        // filter.
        baseFilter = GPUFilterFactory.createFilter(AppUtils.applicationContext, FilterType.NOFILTER);
        brightnessFilter = FilterFactory.createBrightnessFilter(0.0F);
        contrastFilter = FilterFactory.createContrastFilter(0.0F);
        whiteBalanceFilter = FilterFactory.createWhiteBalanceFilter(0.0F);
        saturationFilter = FilterFactory.createSaturationFilter(0.0F);
        hueFilter = FilterFactory.createHueFilter(0.0F);
        // Highlight-shadow starts at 100 percent, which applyHighlightShadow turns into highlights
        // 1 and shadows 0; the other adjust filters start at progress 0.
        highlightShadowFilter = FilterFactory.createHighlightShadowFilter(100);
        sharpenFilter = FilterFactory.createSharpenFilter(0);
        vignetteFilter = FilterFactory.createVignetteFilter(0);

        filterList.add(baseFilter);
        filterList.add(brightnessFilter);
        filterList.add(contrastFilter);
        filterList.add(whiteBalanceFilter);
        filterList.add(saturationFilter);
        filterList.add(hueFilter);
        filterList.add(highlightShadowFilter);
        filterList.add(sharpenFilter);
        filterList.add(vignetteFilter);
        if (useOverlay) {
            overlayFilter = FilterFactory.createOverlayBlendFilter(0.0F);
            filterList.add(overlayFilter);
        }

        // The group is built from filterList itself, and the filters are applied in list order.
        filterGroup = new GPUImageFilterGroup(filterList);
    }

    public void resetFilters() {
        // Neutral levels come from the same mappings used at creation: brightness 0, contrast 1,
        // white balance 5000, saturation 1, hue 0, sharpness 0, and a vignette with start and end
        // both at 1. Highlight-shadow is not touched here.
        brightnessFilter.setLevel(FilterFactory.mapBrightness(0.0F));
        contrastFilter.setLevel(FilterFactory.mapContrast(0.0F));
        whiteBalanceFilter.setLevel(FilterFactory.mapWhiteBalance(0.0F));
        saturationFilter.setLevel(FilterFactory.mapSaturation(0.0F));
        hueFilter.setLevel(0.0F);
        sharpenFilter.setSharpness(FilterFactory.mapSharpen(0.0F),1);
        FilterFactory.applyVignette(vignetteFilter, 0.0F);
        if (useOverlay)
            overlayFilter.setParam(0.0F, 4);
        filterGroup.updateMergedFilters();
    }

    public ArrayList<AppConfig> getFilterItems() {
        return filterItems;
    }

    public GPUImageSaturationFilter getSaturationFilter() {
        return saturationFilter;
    }

    public GPUImageHueFilter getHueFilter() {
        return hueFilter;
    }

    public GPUImageContrastFilter getContrastFilter() {
        return contrastFilter;
    }

    public GPUImageHighlightShadowFilter getHighlightShadowFilter() {
        return highlightShadowFilter;
    }

    public GPUImageFilterGroup getFilterGroup() {
        return filterGroup;
    }

    public GPUImageOverlayBlendFilter getOverlayFilter() {
        return overlayFilter;
    }

    public GPUImageBrightnessFilter getBrightnessFilter() {
        return brightnessFilter;
    }

    public ArrayList<GPUImageFilter> getFilterList() {
        return filterList;
    }

    public GPUImageSharpenFilter getSharpenFilter() {
        return sharpenFilter;
    }

    public GPUImageWhiteBalanceFilter getWhiteBalanceFilter() {
        return whiteBalanceFilter;
    }

    public FilterType getFilterType() {
        return filterKind;
    }

    public int getIntensity() {
        return intensity;
    }

    public GPUImageVignetteFilter getVignetteFilter() {
        return vignetteFilter;
    }

    public void setFilterItems(ArrayList<AppConfig> filterItems) {
        this.filterItems = filterItems;
    }

    public void setBaseFilter(GPUImageFilter filter) {
        // A null filter is ignored. Otherwise the old base filter is destroyed before the new one
        // takes slot 0 of the group, so callers must not reuse the old filter.
        if (filter != null) {
            GPUImageView.destroyFilter(baseFilter);
            baseFilter = filter;
            filterGroup.replaceFilter(baseFilter, 0);
        }
    }

    public void setFilterType(FilterType filterKind) {
        this.filterKind = filterKind;
    }

    /**
     * Stored only, default 100; nothing in this class applies it to a filter.
     */
    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }
}
