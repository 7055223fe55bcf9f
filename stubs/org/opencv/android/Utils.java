// Stands in for OpenCV for Android's org.opencv.android.Utils (absent from org.openpnp:opencv): Bitmap <-> RGBA Mat copies.
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

/**
 * Copies pixels between Android bitmaps and 8-bit OpenCV matrices through ARGB int arrays.
 */
public class Utils {
    public static void bitmapToMat(Bitmap bmp, Mat mat) { bitmapToMat(bmp, mat, false); }

    /** mat becomes CV_8UC4 RGBA of the bitmap's size; the colours are those Bitmap.getPixels reports (unpremultiplied). */
    public static void bitmapToMat(Bitmap bmp, Mat mat, boolean unPremultiplyAlpha) {
        if (bmp == null) throw new IllegalArgumentException("bmp == null");
        if (mat == null) throw new IllegalArgumentException("mat == null");
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] px = new int[w * h];
        // unPremultiplyAlpha is ignored, so colours always come out unpremultiplied, whereas
        // OpenCV copies premultiplied values unless the flag is set.
        bmp.getPixels(px, 0, w, 0, 0, w, h);
        byte[] rgba = new byte[w * h * 4];
        for (int i = 0; i < px.length; i++) {
            rgba[4 * i] = (byte) (px[i] >> 16);
            rgba[4 * i + 1] = (byte) (px[i] >> 8);
            rgba[4 * i + 2] = (byte) px[i];
            rgba[4 * i + 3] = (byte) (px[i] >>> 24);
        }
        mat.create(h, w, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }

    public static void matToBitmap(Mat mat, Bitmap bmp) { matToBitmap(mat, bmp, false); }

    /** mat: CV_8UC1 (grey), CV_8UC3 (RGB) or CV_8UC4 (RGBA) of the bitmap's size. */
    public static void matToBitmap(Mat mat, Bitmap bmp, boolean premultiplyAlpha) {
        if (mat == null) throw new IllegalArgumentException("mat == null");
        if (bmp == null) throw new IllegalArgumentException("bmp == null");
        int w = bmp.getWidth(), h = bmp.getHeight(), ch = mat.channels();
        if (mat.rows() != h || mat.cols() != w || mat.depth() != CvType.CV_8U || (ch != 1 && ch != 3 && ch != 4)) {
            throw new IllegalArgumentException("mat must be 8-bit with 1, 3 or 4 channels and the bitmap's size");
        }
        byte[] data = new byte[w * h * ch];
        mat.get(0, 0, data);
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) {
            int r = data[i * ch] & 0xFF;
            int g = ch == 1 ? r : data[i * ch + 1] & 0xFF;
            int b = ch == 1 ? r : data[i * ch + 2] & 0xFF;
            int a = ch == 4 ? data[i * ch + 3] & 0xFF : 0xFF;
            // premultiplyAlpha is ignored, whereas OpenCV premultiplies the colours when it is
            // set.
            px[i] = a << 24 | r << 16 | g << 8 | b;
        }
        bmp.setPixels(px, 0, w, 0, 0, w, h);
    }
}
