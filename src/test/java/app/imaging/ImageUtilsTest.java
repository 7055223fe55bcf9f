/*
 * Checks ImageUtils.ImageOps on real pixels, with Robolectric's native graphics mode so bitmap
 * drawing and JPEG coding run. blend mixes two bitmaps by a weight. decodeUprightBitmap reads a
 * saved file and turns it by its EXIF orientation tag.
 */
package app.imaging;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import androidx.exifinterface.media.ExifInterface;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The picture rules home rests on: blending and upright decoding. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    private static Bitmap filled(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void blendWeighsBothPicturesAndTakesTheFirstOnesSize() {
        // The weight goes to the second picture: red 200·0.75 + 40·0.25 = 160, green 100·0.75 +
        // 20·0.25 = 80, blue 0·0.75 + 240·0.25 = 60; the tolerance of 1 covers rounding.
        Bitmap out = ImageUtils.ImageOps.blend(filled(8, 6, Color.rgb(200, 100, 0)), filled(10, 10, Color.rgb(40, 20, 240)), 0.25f);
        assertEquals(8, out.getWidth());
        assertEquals(6, out.getHeight());
        int pixel = out.getPixel(4, 3);
        assertEquals(160, Color.red(pixel), 1);
        assertEquals(80, Color.green(pixel), 1);
        assertEquals(60, Color.blue(pixel), 1);
        assertEquals(255, Color.alpha(pixel));
    }

    @Test
    public void decodeTurnsPicturesUprightByTheirExifOrientation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Left half red, right half blue.
        Bitmap picture = filled(40, 20, Color.BLUE);
        // Paints columns 0 to 19 over the full height of 20.
        for (int x = 0; x < 20; x++) for (int y = 0; y < 20; y++) picture.setPixel(x, y, Color.RED);
        File file = new File(context.getCacheDir(), "picture.jpg");
        // JPEG is lossy, which is why the colour checks below use thresholds rather than exact
        // values.
        ImageUtils.ImageOps.saveJpeg(picture, file);

        // No orientation tag: as it is.
        Bitmap plain = ImageUtils.ImageOps.decodeUprightBitmap(context, file);
        assertEquals(40, plain.getWidth());
        assertEquals(20, plain.getHeight());

        ExifInterface exif = new ExifInterface(file.getPath());
        // The tag is written after saving, so the same pixels now decode turned.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Bitmap turned = ImageUtils.ImageOps.decodeUprightBitmap(context, file);
        // A quarter turn swaps the sides: 40 × 20 becomes 20 × 40.
        assertEquals(20, turned.getWidth());
        assertEquals(40, turned.getHeight());
        // Turned 90° clockwise, the left half is on top.
        assertTrue(Color.red(turned.getPixel(10, 5)) > 200 && Color.blue(turned.getPixel(10, 5)) < 60);
        // The right half, blue, ends up at the bottom.
        assertTrue(Color.blue(turned.getPixel(10, 35)) > 200 && Color.red(turned.getPixel(10, 35)) < 60);

        // A file that is no picture decodes to a blank 200 × 200 one.
        File text = new File(context.getCacheDir(), "note.txt");
        java.nio.file.Files.write(text.toPath(), "not a picture".getBytes());
        // Decoding does not throw on a file that is not a picture.
        assertEquals(200, ImageUtils.ImageOps.decodeUprightBitmap(context, text).getWidth());
    }
}
