/*
 * Chains filters so that each non-null member's process runs on the same pixel array in list
 * order. Each filter sees the previous one's output and applies its own intensity mix, and the
 * group's own intensity then mixes the whole chain. The merged list is a flat copy with nested
 * groups expanded, and the mutators here rebuild it. Processing walks the direct list, not the
 * merged one.
 */
package mobi.alriro.module_gpuimage.lib.filter.gpu.father;

import java.util.ArrayList;
import java.util.List;

/** Runs its filters in order; nested groups are flattened into the merged list. */
public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters;
    private final List<GPUImageFilter> mergedFilters = new ArrayList<>();

    public GPUImageFilterGroup() {
        this(new ArrayList<GPUImageFilter>());
    }

    /** Keeps the given list itself, so the caller's list and the group stay one. */
    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        // Changes made straight to the caller's list do not reach mergedFilters until
        // updateMergedFilters runs.
        this.filters = filters;
        updateMergedFilters();
    }

    public void addFilter(GPUImageFilter filter) {
        if (filter == null) return;
        filters.add(filter);
        updateMergedFilters();
    }

    /** Puts filter at index in place of the one there. */
    public void replaceFilter(GPUImageFilter filter, int index) {
        // The index must lie within the list, or List.set throws. A null put here stays in filters
        // but is skipped when merging, processing and destroying.
        filters.set(index, filter);
        updateMergedFilters();
    }

    public List<GPUImageFilter> getFilters() {
        return filters;
    }

    public List<GPUImageFilter> getMergedFilters() {
        return mergedFilters;
    }

    public void updateMergedFilters() {
        mergedFilters.clear();
        for (GPUImageFilter filter : filters) {
            if (filter instanceof GPUImageFilterGroup) {
                GPUImageFilterGroup group = (GPUImageFilterGroup) filter;
                group.updateMergedFilters();
                mergedFilters.addAll(group.getMergedFilters());
            } else if (filter != null) {
                mergedFilters.add(filter);
            }
        }
    }

    @Override
    public void destroy() {
        for (GPUImageFilter filter : filters) {
            if (filter != null) filter.destroy();
        }
    }

    @Override
    protected void filterPixels(int[] pixels, int width, int height) {
        // Iterating over a copy lets the list change during the pass without disturbing this loop.
        for (GPUImageFilter filter : new ArrayList<>(filters)) {
            if (filter != null) filter.process(pixels, width, height);
        }
    }
}
