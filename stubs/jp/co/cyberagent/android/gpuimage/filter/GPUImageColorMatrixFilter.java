// Stands in for GPUImage's GPUImageColorMatrixFilter: colour times a 4x4 matrix, mixed with the colour by intensity, in software.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageColorMatrixFilter extends GPUImageFilter {
    private float intensity;
    private float[] colorMatrix;

    public GPUImageColorMatrixFilter() {
        this(1f, new float[] {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
    }

    /** colorMatrix: 16 values, column j (values 4j..4j+3) gives output channel j, as the shader's vec4 * mat4. */
    public GPUImageColorMatrixFilter(float intensity, float[] colorMatrix) {
        this.intensity = intensity;
        this.colorMatrix = colorMatrix;
    }

    public void setIntensity(float intensity) { this.intensity = intensity; }

    public void setColorMatrix(float[] colorMatrix) { this.colorMatrix = colorMatrix; }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        float r = rgb[0], g = rgb[1], b = rgb[2];
        for (int j = 0; j < 3; j++) {
            float out = r * colorMatrix[4 * j] + g * colorMatrix[4 * j + 1] + b * colorMatrix[4 * j + 2] + colorMatrix[4 * j + 3];
            rgb[j] = intensity * out + (1 - intensity) * rgb[j];
        }
    }
}
