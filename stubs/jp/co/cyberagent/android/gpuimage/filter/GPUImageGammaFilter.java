// Stands in for GPUImage's GPUImageGammaFilter: raises each channel to the gamma power, in software.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageGammaFilter extends GPUImageFilter {
    private float gamma;

    public GPUImageGammaFilter() { this(1.2f); }

    public GPUImageGammaFilter(float gamma) { this.gamma = gamma; }

    public void setGamma(float gamma) { this.gamma = gamma; }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        for (int i = 0; i < 3; i++) rgb[i] = (float) Math.pow(Math.max(rgb[i], 0), gamma);
    }
}
