// Stands in for GPUImage's GPUImageVignetteFilter: darkens toward the edges (smoothstep of the distance from the centre), in software.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.PointF;

public class GPUImageVignetteFilter extends GPUImageFilter {
    private PointF vignetteCenter;
    private float[] vignetteColor;
    private float vignetteStart, vignetteEnd;

    public GPUImageVignetteFilter() { this(new PointF(0.5f, 0.5f), new float[] {0f, 0f, 0f}, 0.3f, 0.75f); }

    public GPUImageVignetteFilter(PointF vignetteCenter, float[] vignetteColor, float vignetteStart, float vignetteEnd) {
        this.vignetteCenter = vignetteCenter;
        this.vignetteColor = vignetteColor;
        this.vignetteStart = vignetteStart;
        this.vignetteEnd = vignetteEnd;
    }

    public void setVignetteCenter(PointF vignetteCenter) { this.vignetteCenter = vignetteCenter; }

    public void setVignetteColor(float[] vignetteColor) { this.vignetteColor = vignetteColor; }

    public void setVignetteStart(float vignetteStart) { this.vignetteStart = vignetteStart; }

    public void setVignetteEnd(float vignetteEnd) { this.vignetteEnd = vignetteEnd; }

    @Override
    protected void filterColor(float[] rgb, float x, float y) {
        float d = (float) Math.hypot(x - vignetteCenter.x, y - vignetteCenter.y);
        float t = Math.max(0f, Math.min(1f, (d - vignetteStart) / (vignetteEnd - vignetteStart)));
        float percent = t * t * (3 - 2 * t);
        for (int i = 0; i < 3; i++) rgb[i] += (vignetteColor[i] - rgb[i]) * percent;
    }
}
