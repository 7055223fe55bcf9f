// Stands in for GPUImage's GPUImageHueFilter: turns the hue by the given degrees, in software.
package jp.co.cyberagent.android.gpuimage.filter;

public class GPUImageHueFilter extends GPUImageFilter {
    private float hue;

    public GPUImageHueFilter() { this(90f); }

    public GPUImageHueFilter(float hue) { this.hue = hue; }

    public void setHue(float hue) { this.hue = hue; }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        // YIQ, with the hue angle turned by -hue degrees, as the shader does.
        float yy = 0.299f * rgb[0] + 0.587f * rgb[1] + 0.114f * rgb[2];
        float ii = 0.595716f * rgb[0] - 0.274453f * rgb[1] - 0.321263f * rgb[2];
        float qq = 0.211456f * rgb[0] - 0.522591f * rgb[1] + 0.311135f * rgb[2];
        double angle = Math.atan2(qq, ii) - Math.toRadians(hue % 360), chroma = Math.sqrt(ii * ii + qq * qq);
        ii = (float) (chroma * Math.cos(angle));
        qq = (float) (chroma * Math.sin(angle));
        rgb[0] = yy + 0.9563f * ii + 0.6210f * qq;
        rgb[1] = yy - 0.2721f * ii - 0.6474f * qq;
        rgb[2] = yy - 1.1070f * ii + 1.7046f * qq;
    }
}
