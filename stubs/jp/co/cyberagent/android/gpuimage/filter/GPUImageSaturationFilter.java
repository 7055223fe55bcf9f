// Stands in for GPUImage's GPUImageSaturationFilter: mixes the luminance with the colour, in software.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageSaturationFilter extends GPUImageFilter {
    private final float saturation;

    public GPUImageSaturationFilter(float saturation) { this.saturation = saturation; }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        float lum = luminance(rgb);
        for (int i = 0; i < 3; i++) rgb[i] = lum + (rgb[i] - lum) * saturation;
    }
}
