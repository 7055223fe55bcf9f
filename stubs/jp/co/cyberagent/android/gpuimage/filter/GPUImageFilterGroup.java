// Stands in for GPUImage's GPUImageFilterGroup: its filters one after another on each pixel, in software.
package jp.co.cyberagent.android.gpuimage.filter;

import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
    private final List<GPUImageFilter> filters;

    public GPUImageFilterGroup(List<GPUImageFilter> filters) {
        this.filters = filters;
    }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        for (GPUImageFilter filter : filters) {
            filter.filterColor(rgb, x, y);
            // Each GL pass writes a texture, so channels are clamped between filters.
            for (int i = 0; i < 3; i++) rgb[i] = Math.max(0f, Math.min(1f, rgb[i]));
        }
    }
}
