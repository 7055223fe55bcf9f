// Stands in for GPUImage's GPUImageExposureFilter: multiplies each channel by 2^exposure, in software.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageExposureFilter extends GPUImageFilter {
    private final float exposure;

    public GPUImageExposureFilter(float exposure) { this.exposure = exposure; }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        for (int i = 0; i < 3; i++) rgb[i] *= (float) Math.pow(2, exposure);
    }
}
