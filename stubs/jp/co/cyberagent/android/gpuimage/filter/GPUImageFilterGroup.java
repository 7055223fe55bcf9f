// Stands in for GPUImage's GPUImageFilterGroup: its filters one after another on each pixel, in software.
package jp.co.cyberagent.android.gpuimage.filter;

import java.util.ArrayList;
import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters;

    public GPUImageFilterGroup() { this(null); }

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        this.filters = filters == null ? new ArrayList<>() : filters;
    }

    public void addFilter(GPUImageFilter filter) {
        if (filter != null) filters.add(filter);
    }

    public List<GPUImageFilter> getFilters() { return filters; }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        for (GPUImageFilter filter : filters) {
            filter.filterColor(rgb, x, y);
            // Each GL pass writes a texture, so channels are clamped between filters.
            for (int i = 0; i < 3; i++) rgb[i] = Math.max(0f, Math.min(1f, rgb[i]));
        }
    }
}
