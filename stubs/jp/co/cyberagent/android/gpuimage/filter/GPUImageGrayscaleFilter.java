// Stands in for GPUImage's GPUImageGrayscaleFilter: each pixel becomes its luminance, in software.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageGrayscaleFilter extends GPUImageFilter {
    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        float lum = luminance(rgb);
        rgb[0] = rgb[1] = rgb[2] = lum;
    }
}
