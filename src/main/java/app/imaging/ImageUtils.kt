/*
 * Bitmap helpers held in the ImageOps companion object, with no state shared between calls. They
 * turn pixels into a normalized float buffer, create blank bitmaps, save JPEGs, and blend two
 * bitmaps. decodeUprightBitmap reads EXIF orientation and applies the Matrix built by
 * orientationMatrix. saveTempBitmaps writes up to three bitmaps through saveJpeg to fixed files in
 * the external cache.
 */
package app.imaging

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrixColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.Log
import android.widget.Toast
import androidx.exifinterface.media.ExifInterface
import com.dalrarel.pastiche.R
import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

abstract class ImageUtils {

    companion object ImageOps
    {
        // Writes each pixel row by row as three floats, R, G, B, each (channel - mean) / std, and
        // drops alpha. With the defaults, 255 becomes 1.0 and 0 becomes 0.0. With mean and std
        // both 127.5, the range becomes -1.0 to 1.0.
        fun toFloatBuffer(bitmapIn: Bitmap, mean: Float = 0f, std: Float = 255f): ByteBuffer {
            val width = bitmapIn.width
            val height = bitmapIn.height
            val n = 1

            var channels = 3
            // For a 2x2 bitmap this is 2 * 2 * 3 * 4 = 48 bytes.
            var byteOffset = n * width * height * channels * 4 // 4 bytes per float

            val inputImage = ByteBuffer.allocateDirect(byteOffset)
            // putFloat follows this order, so readers must expect native-endian floats.
            inputImage.order(ByteOrder.nativeOrder())
            inputImage.rewind()


            val pixels = IntArray(width * height)

            // A stride equal to width packs rows back to back, so index pxl advances in step with
            // the x/y loops.
            bitmapIn.getPixels(pixels, 0, width, 0, 0, width, height)
            var pxl = 0

            for (y in 0 until height) {
                for (x in 0 until width) {
                    // Assuming input is in RGB channels order
                    val r = (pixels[pxl] shr 16 and 0xFF) - mean
                    val g = (pixels[pxl] shr 8 and 0xFF) - mean
                    val b = (pixels[pxl] and 0xFF) - mean
                    inputImage.putFloat(r / std)
                    inputImage.putFloat(g / std)
                    inputImage.putFloat(b / std)
                    pxl++
                }
            }

            // Writing left the position at the end; rewinding lets the consumer read from the
            // first float.
            inputImage.rewind()
            return inputImage
        }

        // RGB_565 has no alpha channel. With the default TRANSPARENT colour, eraseColor is skipped
        // and the freshly allocated pixels are left as they are.
        fun createBlankBitmap(width: Int, height: Int, color: Int = Color.TRANSPARENT) : Bitmap {
            val ret = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            if (color != Color.TRANSPARENT) {
                ret.eraseColor(color)
            }

            return ret
        }

        fun saveJpeg(bitmap: Bitmap, file: File) {
            // Save as JPEG with quality 95
            FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos)
                fos.flush()
            }
        }

        // A file BitmapFactory cannot decode yields a 200x200 blank bitmap, and so does running
        // out of memory. An orientation value that orientationMatrix does not handle throws
        // IllegalArgumentException, which this catch does not cover.
        fun decodeUprightBitmap(context: Context, file: File): Bitmap {
            try {
                val exif = ExifInterface(file.absolutePath)

                // A missing orientation tag is treated as normal.
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

                val matrix = orientationMatrix(orientation)

                val regularBitmap = BitmapFactory.decodeFile(file.absolutePath)
                var upright = regularBitmap?.let {
                    val bitmap = BitmapFactory.decodeFile(file.absolutePath)
                    // Passing the full width and height with the matrix gives the whole image
                    // transformed. Rotations of 90 or 270 swap the result's width and height. The
                    // filter flag smooths the resampling.
                    Bitmap.createBitmap(
                            bitmap,
                            0, 0,
                            regularBitmap.width, regularBitmap.height,
                            matrix, true)
                } ?: createBlankBitmap(200, 200)

                return upright
            } catch (e: OutOfMemoryError) {
                Toast.makeText(context, context.getText(R.string.oom_error), Toast.LENGTH_LONG).show()
                return createBlankBitmap(200, 200)
            }
        }

        // post* calls append, so in the two-step cases the horizontal flip applies before the
        // rotation. For TRANSVERSE, the point (1, 0) flips to (-1, 0), then rotates 90 degrees
        // clockwise to (0, -1).
        fun orientationMatrix(orientation: Int) : Matrix {
            val matrix = Matrix()

            // Orientation values outside the listed cases reach the else branch and throw.
            when (orientation) {
                ExifInterface.ORIENTATION_UNDEFINED, ExifInterface.ORIENTATION_NORMAL -> { } // Do nothing
                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> // Flip horizontal
                    matrix.postScale(-1f, 1f)
                ExifInterface.ORIENTATION_ROTATE_180 -> // Rotate 180
                    matrix.postRotate(180f)
                ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                    // Flip vertical
                    matrix.postScale(1f, -1f)
                }
                ExifInterface.ORIENTATION_TRANSPOSE -> {
                    // Flip horizontal and rotate 270 clockwise
                    matrix.postScale(-1f, 1f)
                    matrix.postRotate(270f)
                }
                ExifInterface.ORIENTATION_ROTATE_90 -> // Rotate 90 clockwise
                    matrix.postRotate(90f)
                ExifInterface.ORIENTATION_TRANSVERSE -> {
                    // Flip horizontal and rotate 90 clockwise
                    matrix.postScale(-1f, 1f)
                    matrix.postRotate(90f)
                }
                ExifInterface.ORIENTATION_ROTATE_270 -> // Rotate 270 clockwise
                    matrix.postRotate(270f)
                else -> throw IllegalArgumentException("Invalid orientation: $orientation")
            }

            return matrix
        }

        // Each RGB channel becomes A * (1 - alpha) + B * alpha. For example, with alpha 0.25, a
        // red of 200 in A and 100 in B gives 150 + 25 = 175. The output takes A's size, and B is
        // drawn at the origin, so any part of B beyond that is clipped.
        fun blend(bitmapA: Bitmap, bitmapB: Bitmap, alpha: Float) : Bitmap {
            val outputBitmap = Bitmap.createBitmap(
                    bitmapA!!.width,
                    bitmapA.height,
                    Bitmap.Config.ARGB_8888)
            val canvas = Canvas(outputBitmap)

            val paint = Paint()

            // draw bitmap A with its colours scaled by 1 - alpha
            var cM = floatArrayOf(
                    1 - alpha, 0f, 0f, 0f, 0f,
                    0f, 1 - alpha, 0f, 0f, 0f,
                    0f, 0f, 1 - alpha, 0f, 0f,
                    0f, 0f, 0f, 1f, 0f)

            // The fourth row passes source alpha through unscaled. Only the colour channels are
            // weighted.
            paint.colorFilter = ColorMatrixColorFilter(cM)

            canvas.drawBitmap(bitmapA, 0f, 0f, paint)

            // add bitmap B on top of the first bitmap, its colours scaled by alpha
            // with ColorMatrix/ColorFilter
            cM = floatArrayOf(alpha,
                    0f, 0f, 0f, 0f,
                    0f, alpha, 0f, 0f, 0f,
                    0f, 0f, alpha, 0f, 0f,
                    0f, 0f, 0f, 1f, 0f)

            paint.colorFilter = ColorMatrixColorFilter(cM)
            // ADD sums B's scaled colours onto A's, clamped at the maximum. The default
            // source-over mode would instead cover A wherever B is opaque.
            paint.xfermode = PorterDuffXfermode(
                    PorterDuff.Mode.ADD)

            canvas.drawBitmap(bitmapB, 0f, 0f, paint);

            return outputBitmap
        }

        // A null bitmap skips its write but not the existence check. A file left by an earlier
        // call therefore still counts as saved, and non-null bitmaps overwrite the same fixed
        // names each time.
        fun saveTempBitmaps(context: Context,
                            bmContent:Bitmap?,
                            bmArt:Bitmap?,
                            bmInterpolated:Bitmap?) : Boolean
        {
            val fileContent = File(context.externalCacheDir, "tmp_content.jpg")
            bmContent?.let {
                saveJpeg(bmContent, fileContent)
            }

            val fileArt = File(context.externalCacheDir, "tmp_art.jpg")
            bmArt?.let {
                saveJpeg(it, fileArt)
            }

            val fileImageInterpolation = File(context.externalCacheDir, "tmp_interpolated.jpg")
            bmInterpolated?.let {
                saveJpeg(it, fileImageInterpolation)
            }

            val filesSaved = listOf(fileContent, fileArt, fileImageInterpolation).all{ it.exists() }

            if (filesSaved) {
                Log.d("Utils", "Bitmaps saved to disk")
            } else {
                // The toast only signals that at least one of the three files is missing. It does
                // not say which.
                Toast.makeText(context, context.getString(R.string.error_bitmaps_not_saved_to_disk), Toast.LENGTH_LONG).show()
            }

            return filesSaved
        }
    }
}
