// Stands in for the style models' arithmetic: the colour statistics shared by the TFLite stand-in and the local art server.
package localserver;

public final class StyleMath {
    public static final int STYLE_SIZE = 100;
    private static final int BINS = 31;

    private StyleMath() {}

    /** rgb holds r,g,b triples in 0..1. The vector: [0..2] means, [3..5] standard deviations, [6..98] a 31-bin histogram per channel, [99] mean luminance. */
    public static float[] styleVector(float[] rgb) {
        int n = rgb.length / 3;
        if (n == 0) throw new IllegalArgumentException("empty image");
        float[] v = new float[STYLE_SIZE];
        double[] sum = new double[3], squares = new double[3];
        for (int i = 0; i < n * 3; i++) {
            float c = clamp(rgb[i]);
            sum[i % 3] += c;
            squares[i % 3] += c * c;
            v[6 + (i % 3) * BINS + Math.min(BINS - 1, (int) (c * BINS))] += 1f / n;
        }
        for (int ch = 0; ch < 3; ch++) {
            double mean = sum[ch] / n;
            v[ch] = (float) mean;
            v[3 + ch] = (float) Math.sqrt(Math.max(0, squares[ch] / n - mean * mean));
        }
        v[99] = 0.299f * v[0] + 0.587f * v[1] + 0.114f * v[2];
        return v;
    }

    /** Moves each channel of content toward the style's mean and spread: styleMean + (c - contentMean) * (styleStd + 0.1) / (contentStd + 0.1). */
    public static float[] restyle(float[] content, float[] style) {
        float[] own = styleVector(content);
        float[] out = new float[content.length];
        for (int i = 0; i < content.length; i++) {
            int ch = i % 3;
            out[i] = clamp(style[ch] + (content[i] - own[ch]) * (style[3 + ch] + 0.1f) / (own[3 + ch] + 0.1f));
        }
        return out;
    }

    /** ARGB pixels to r,g,b triples in 0..1. */
    public static float[] toRgb(int[] argb) {
        float[] rgb = new float[argb.length * 3];
        for (int i = 0; i < argb.length; i++) {
            rgb[3 * i] = (argb[i] >> 16 & 0xFF) / 255f;
            rgb[3 * i + 1] = (argb[i] >> 8 & 0xFF) / 255f;
            rgb[3 * i + 2] = (argb[i] & 0xFF) / 255f;
        }
        return rgb;
    }

    /** r,g,b triples in 0..1 to opaque ARGB pixels. */
    public static int[] toArgb(float[] rgb) {
        int[] argb = new int[rgb.length / 3];
        for (int i = 0; i < argb.length; i++) {
            argb[i] = 0xFF000000 | Math.round(clamp(rgb[3 * i]) * 255) << 16 | Math.round(clamp(rgb[3 * i + 1]) * 255) << 8 | Math.round(clamp(rgb[3 * i + 2]) * 255);
        }
        return argb;
    }

    static float clamp(float c) { return c < 0 ? 0 : c > 1 ? 1 : c; }
}
