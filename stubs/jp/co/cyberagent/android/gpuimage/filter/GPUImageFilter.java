// Stands in for GPUImage's GPUImageFilter: the GL shader pass becomes a per-pixel software step; the plain filter changes nothing.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.Bitmap;

public class GPUImageFilter {
    public GPUImageFilter() {}

    /** The software pass (stand-in only): a new ARGB_8888 bitmap, each pixel through filterColor, alpha kept. */
    public Bitmap applyTo(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        float[] rgb = new float[3];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int i = y * w + x, p = px[i];
                rgb[0] = (p >> 16 & 0xFF) / 255f;
                rgb[1] = (p >> 8 & 0xFF) / 255f;
                rgb[2] = (p & 0xFF) / 255f;
                filterColor(rgb, (x + 0.5f) / w, (y + 0.5f) / h);
                px[i] = (p & 0xFF000000) | channel(rgb[0]) << 16 | channel(rgb[1]) << 8 | channel(rgb[2]);
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** Changes one pixel's r,g,b (0..1) in place, as the fragment shader would; x, y is its place in 0..1. */
    protected void filterColor(float[] rgb, float x, float y) {}

    static float luminance(float[] rgb) { return 0.2125f * rgb[0] + 0.7154f * rgb[1] + 0.0721f * rgb[2]; }

    private static int channel(float c) { return Math.round((c < 0 ? 0 : c > 1 ? 1 : c) * 255); }
}
