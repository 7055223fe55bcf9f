// Stands in for GPUImage's GPUImageContrastFilter: scales each channel about mid grey, in software.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageContrastFilter extends GPUImageFilter {
    private final float contrast;

    public GPUImageContrastFilter(float contrast) { this.contrast = contrast; }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        for (int i = 0; i < 3; i++) rgb[i] = (rgb[i] - 0.5f) * contrast + 0.5f;
    }
}
