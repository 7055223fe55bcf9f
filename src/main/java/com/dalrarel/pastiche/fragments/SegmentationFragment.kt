/*
 * Lets the user select a region of the content image, shows the styled image inside that region
 * and the content outside it (or the reverse), and saves the result to the cache for the previous
 * screen. onCreate decodes three bitmaps from cache files, and onDestroy recycles them.
 * fgMaskBitmap is the selection mask shared by every step; it stays null until the first path is
 * captured. When the image view reports a path, manual mode fills the path into the mask. Assisted
 * mode instead runs OpenCV GrabCut on a background executor, seeded by the path, and merges its
 * result into the mask. Both modes then build the displayed image through applyIntelligentMask.
 */
package com.dalrarel.pastiche.fragments

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalrarel.pastiche.IntelligentScissorsImageView
import com.dalrarel.pastiche.PasticheApplication
import com.dalrarel.pastiche.R
import com.dalrarel.pastiche.databinding.FragmentSegmentationBinding
import app.favourites.SegmentationShowcaseListener
import app.favourites.SegmentationToolsShowcaseListener
import app.imaging.ImageUtils
import app.viewmodel.StylesViewModel
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import de.mateware.snacky.Snacky
import java.io.File
import java.io.FileOutputStream
import jp.wasabeef.glide.transformations.BlurTransformation
import org.opencv.android.Utils
import org.opencv.core.Core
import org.opencv.core.CvType
import org.opencv.core.Mat
import org.opencv.core.Rect
import org.opencv.core.Scalar
import org.opencv.imgproc.Imgproc

/**
 * The fragment expects the cache files tmp_content.jpg, tmp_art.jpg and tmp_interpolated.jpg to
 * exist before it is created, and its Done button overwrites tmp_interpolated.jpg.
 */
class SegmentationFragment:  Fragment(R.layout.fragment_segmentation) {

    private val binding by viewBinding(FragmentSegmentationBinding::bind)
    private val homeViewModel: StylesViewModel by activityViewModels()

    /**
     * Decoded in onCreate and recycled in onDestroy, so these bitmaps are valid only between those
     * two callbacks.
     */
    private lateinit var contentBitmap: Bitmap
    private lateinit var styledBitmap: Bitmap
    private lateinit var interpolatedStyledBitmap: Bitmap

    /**
     * The mask is opaque white where a pixel is selected and transparent elsewhere. Later
     * selections add to it, and the undo button recycles it and sets it back to null.
     */
    private var fgMaskBitmap: Bitmap? = null

    /**
     * Runs for every instance, but System.loadLibrary ignores repeated loads of the same library,
     * so the OpenCV native code is loaded only once per process.
     */
    init {
        System.loadLibrary("opencv_java4")
    }

    /**
     * Turned off while GrabCut runs in the background and turned back on when it finishes, so no
     * second path or mask change can start in the meantime.
     */
    private fun enableControls(enable: Boolean) {

        binding.apply {

            fabSegmentation.isEnabled = enable
            fabClear.isEnabled = enable
            fabDone.isEnabled = enable
            intelligentSegmentationButton.isEnabled = enable
            invertSegmentationButton.isEnabled = enable
            undoButton.isEnabled = enable
        }
    }

    private fun logSegmentationClearEvent() {
        PasticheApplication.analytics.logEvent("segmentation_clear", bundleOf())
    }

    /**
     * The reported type comes from the assisted button's state at the moment the event is logged.
     */
    private fun logSegmentationDoneEvent() {
        val segmentationType = if (binding.intelligentSegmentationButton.isSelected) {
            "assisted"
        } else {
            "manual"
        }
        PasticheApplication.analytics.logEvent("segmentation_done", bundleOf("segmentation_type" to segmentationType))
    }

    private fun logSegmentationInvertedEvent() {
        PasticheApplication.analytics.logEvent("segmentation_inverted", bundleOf())
    }

    private fun logSegmentationSavedEvent() {
        PasticheApplication.analytics.logEvent("segmentation_saved", bundleOf())
    }

    private fun logSegmentationUndoEvent() {
        PasticheApplication.analytics.logEvent("segmentation_undo", bundleOf())
    }

    /**
     * Returns without drawing when there is no mask yet. Otherwise it shows overlayBitmap where
     * the mask is opaque and underlyingBitmap everywhere else. The bitmaps are assumed to match
     * the mask's size, because all three are drawn at the origin.
     */
    fun applyIntelligentMask(underlyingBitmap: Bitmap, overlayBitmap: Bitmap) {
        if (fgMaskBitmap == null)
            return

        val scaledMaskBitmap = Bitmap.createBitmap(overlayBitmap.width, overlayBitmap.height, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
        }
        val maskCanvas = Canvas(scaledMaskBitmap)
        val maskPaint = Paint().apply {
            isAntiAlias = true
        }

        // Draws the overlay over the white fill. The bitmap then holds the overlay's pixels before
        // the mask cuts them.
        maskCanvas.drawBitmap(overlayBitmap, 0f, 0f, null)
        // DST_IN multiplies each pixel by the mask's alpha. A mask pixel with alpha 255 keeps the
        // overlay pixel, alpha 0 makes it transparent, and antialiased edges keep it partly.
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        maskCanvas.drawBitmap(fgMaskBitmap!!, 0f, 0f, maskPaint)

        val finalOverlayBitmap = Bitmap.createBitmap(overlayBitmap.width, overlayBitmap.height, Bitmap.Config.ARGB_8888)
        val finalOverlayCanvas = Canvas(finalOverlayBitmap)

        // Resets the mode from DST_IN to normal blending, so the cut-out overlay is painted on top
        // of the underlying image.
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OVER)
        finalOverlayCanvas.drawBitmap(underlyingBitmap, 0f, 0f, null)
        finalOverlayCanvas.drawBitmap(scaledMaskBitmap, 0f, 0f, maskPaint)

        binding.imageView.setImageBitmap(finalOverlayBitmap)
    }

    /**
     * Adds the image view's current path to the mask, then composites through
     * applyIntelligentMask. Earlier paths stay in the mask, so repeated calls grow the selection.
     */
    fun applyManualMask(underlyingBitmap: Bitmap, overlayBitmap: Bitmap) {
        if (fgMaskBitmap == null)
            // A new ARGB_8888 bitmap starts fully transparent, so nothing is selected until a path
            // is drawn into it.
            fgMaskBitmap = Bitmap.createBitmap(overlayBitmap.width, overlayBitmap.height, Bitmap.Config.ARGB_8888)

        val maskCanvas = Canvas(fgMaskBitmap!!)
        val maskPaint = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
        }
        // The default paint style is FILL, so the inside of the path, not just its outline,
        // becomes opaque white.
        maskCanvas.drawPath(binding.imageView.pathCapturer.path, maskPaint)

        applyIntelligentMask(underlyingBitmap, overlayBitmap)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // All three images come from the app's external cache directory. This fragment only reads
        // them here.
        contentBitmap = ImageUtils.decodeUprightBitmap(requireContext(), File(requireContext().externalCacheDir, "tmp_content.jpg"))
        styledBitmap = ImageUtils.decodeUprightBitmap(requireContext(), File(requireContext().externalCacheDir, "tmp_art.jpg"))
        interpolatedStyledBitmap = ImageUtils.decodeUprightBitmap(requireContext(), File(requireContext().externalCacheDir, "tmp_interpolated.jpg"))
    }

    override fun onDestroy() {
        super.onDestroy()

        // fgMaskBitmap may still be null when the fragment is destroyed, so it is recycled only if
        // present.
        fgMaskBitmap?.recycle()
        contentBitmap.recycle()
        styledBitmap.recycle()
        interpolatedStyledBitmap.recycle()
    }

    override fun onResume() {
        super.onResume()

        PasticheApplication.analytics
            .logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to "SegmentationFragment"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The blurred background is loaded only when the view model already holds a resized image
        // URI.
        homeViewModel.resizedImage.value?.let { uri ->
            val currentContext = context
            // Skip loading when the hosting activity is gone
            val isContextValid = when {
                currentContext == null -> false
                currentContext is Activity -> !(currentContext.isDestroyed || currentContext.isFinishing)
                else -> true
            }
            if (isContextValid) {
                context?.let {
                    // Glide scales the image to fit 512 by 512 and blurs it with radius 25 and
                    // sampling 3 before setting it on the background ImageView.
                    Glide.with(it)
                        .asBitmap()
                        .load(uri)
                        .override(512, 512)
                        .apply(bitmapTransform(BlurTransformation(25, 3)))
                        .into(requireView().findViewById<ImageView>(R.id.picture_bg))
                }
            }
        }

        // Outline paint for assisted mode. It uses the image view's own outline colour and width,
        // with rounded joins and caps.
        val pathPaint = Paint().apply {
            isAntiAlias = true
            color = binding.imageView.selectionOutlineColor
            style = Paint.Style.STROKE
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            strokeWidth = binding.imageView.selectionOutlineWidth
        }
        // Outline paint for manual mode: a white 5 px dashed line, 10 px drawn and 20 px skipped.
        val outlinePaint = Paint().apply {
            isAntiAlias = true
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = 5F
            pathEffect = DashPathEffect(floatArrayOf(10F, 20F), 0F)
        }

        binding.apply {

            // The fragment starts in drawing mode. Each tap switches between drawing, where only
            // the assisted toggle is visible, and reviewing, where only the undo and invert
            // buttons are visible.
            fabSegmentation.apply {
                isSelected = true
                setOnClickListener { segmentationButton ->
                    segmentationButton.isSelected = !segmentationButton.isSelected

                    imageView.setSelectionEnabled(segmentationButton.isSelected)
                    intelligentSegmentationButton.visibility = if (segmentationButton.isSelected) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    undoButton.visibility = if (segmentationButton.isSelected) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                    invertSegmentationButton.visibility = if (!segmentationButton.isSelected) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    if (segmentationButton.isSelected) {
                        // Set the currently shown bitmap on the image view again
                        imageView.setImageBitmap((imageView.drawable as BitmapDrawable).bitmap)
                    }
                }
            }

            // Selected means assisted (GrabCut) segmentation and unselected means manual filling.
            // The only visible sign of the mode is the outline paint it switches to.
            intelligentSegmentationButton.apply {
                isSelected = true
                setOnClickListener { styleSelectButton ->
                    styleSelectButton.isSelected = !styleSelectButton.isSelected
                    if (styleSelectButton.isSelected) {
                        imageView.setSelectionOutlinePaint(pathPaint)
                    } else {
                        imageView.setSelectionOutlinePaint(outlinePaint)
                    }
                }
            }

            // Each tap swaps the roles of the two images. When selected, the content appears
            // inside the selection and the style outside it; when unselected, the reverse.
            invertSegmentationButton.apply {
                setOnClickListener { segmentationButton ->
                    logSegmentationInvertedEvent()

                    segmentationButton.isSelected = !segmentationButton.isSelected
                    if (segmentationButton.isSelected) {
                        // Without an assisted mask, applyManualMask draws the image view's current
                        // path into the mask again before compositing.
                        if (intelligentSegmentationButton.isSelected && fgMaskBitmap != null)
                            applyIntelligentMask(styledBitmap, contentBitmap)
                        else
                            applyManualMask(styledBitmap, contentBitmap)
                    } else {
                        if (intelligentSegmentationButton.isSelected && fgMaskBitmap != null)
                            applyIntelligentMask(contentBitmap, styledBitmap)
                        else
                            applyManualMask(contentBitmap, styledBitmap)
                    }
                }
            }

            // Shows the plain content again, hides the review buttons and drops the mask, so the
            // next selection starts from an empty mask.
            undoButton.apply {
                setOnClickListener {
                    logSegmentationUndoEvent()

                    imageView.setImageBitmap(contentBitmap)
                    invertSegmentationButton.visibility = View.GONE
                    undoButton.visibility = View.GONE
                    fgMaskBitmap?.recycle()
                    fgMaskBitmap = null
                }
            }

            fabClear.apply {
                setOnClickListener {
                    logSegmentationClearEvent()

                    // Leaves without writing anything, so tmp_interpolated.jpg keeps the contents
                    // it had when the fragment opened.
                    activity?.onBackPressed()
                }
            }

            fabDone.apply {
                setOnClickListener {
                    logSegmentationSavedEvent()

                    // Overwrites the same file that was decoded into interpolatedStyledBitmap in
                    // onCreate.
                    val interpolatedStyleFile = File(requireContext().externalCacheDir, "tmp_interpolated.jpg")
                    // Saves whatever bitmap the image view is currently showing, which is the
                    // plain content image if no selection was made.
                    val croppedBitmap = (imageView.drawable as BitmapDrawable).bitmap
                    FileOutputStream(interpolatedStyleFile).use {
                        croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 95, it)
                        it.flush()
                    }

                    // Sets the flag before navigating back, so the previous screen sees it when it
                    // returns.
                    homeViewModel.isSaveEnabled.value = true
                    activity?.onBackPressed()
                }
            }

            imageView.apply {
                setImageBitmap(contentBitmap)
                setSelectionOutlinePaint(pathPaint)

                setPathCapturedListener(object : IntelligentScissorsImageView.PathCapturedListener {
                    override fun onPathCaptured(pathCapturer: IntelligentScissorsImageView.PathCapturer) {
                        // The mode is read when the path is finished, not when drawing starts.
                        val isIntelligentSegmentation = intelligentSegmentationButton.isSelected
                        if (!isIntelligentSegmentation) {
                            applyManualMask(contentBitmap, styledBitmap)
                            logSegmentationDoneEvent()
                        } else {
                            val path = pathCapturer.path
                            val rectF = RectF()
                            pathCapturer.path.computeBounds(rectF, false)
                            if (rectF.top != rectF.bottom || rectF.left != rectF.right) {

                                binding.overlay.visibility = View.VISIBLE
                                enableControls(false)

                                val executors = (activity?.application as PasticheApplication).executors
                                executors.apply {
                                    // The background task works on a mutable copy, made on the
                                    // main thread, so contentBitmap stays free for the view; the
                                    // copy is recycled when the task ends.
                                    val contentBitmapCopy = contentBitmap.copy(contentBitmap.config, true)
                                    fast.execute {

                                        // The path is painted with the default black fill on a
                                        // white bitmap, giving a black-and-white picture of the
                                        // selection.
                                        val drawnPathBitmap = Bitmap.createBitmap(contentBitmapCopy.width, contentBitmapCopy.height, Bitmap.Config.ARGB_8888).apply {
                                            eraseColor(Color.WHITE)
                                        }

                                        val drawnPathCanvas = Canvas(drawnPathBitmap)
                                        val drawnPathPaint = Paint().apply {
                                            isAntiAlias = true
                                        }
                                        drawnPathCanvas.drawPath(path, drawnPathPaint)

                                        val pathMat = Mat()
                                        Utils.bitmapToMat(drawnPathBitmap, pathMat)
                                        // After the grey conversion, pixels inside the path read 0
                                        // and the rest read 255; antialiased edge pixels fall in
                                        // between.
                                        Imgproc.cvtColor(pathMat, pathMat, Imgproc.COLOR_BGR2GRAY)

                                        // Pixels covered by the drawn path become probable foreground
                                        val maskMat = Mat(pathMat.rows(), pathMat.cols(), CvType.CV_8UC1, Scalar(Imgproc.GC_BGD.toDouble()))
                                        val bgMask = Mat()
                                        // Only pixels exactly 0, fully inside the path, fall in
                                        // the 0 to 0 range. Grey edge pixels therefore stay
                                        // definite background.
                                        Core.inRange(pathMat, Scalar(0.0), Scalar(0.0), bgMask)
                                        maskMat.setTo(Scalar(Imgproc.GC_PR_FGD.toDouble()), bgMask)

                                        val contentMat = Mat()
                                        Utils.bitmapToMat(contentBitmapCopy, contentMat)
                                        // GrabCut takes an 8-bit three-channel image, so the alpha
                                        // channel from the RGBA bitmap is dropped.
                                        Imgproc.cvtColor(contentMat, contentMat, Imgproc.COLOR_RGBA2RGB)

                                        val bgdModel = Mat()
                                        val fgdModel = Mat()
                                        try {
                                            // The Rect is empty because GC_INIT_WITH_MASK takes
                                            // its starting labels from maskMat. Pixels labelled
                                            // GC_BGD keep that label, so only pixels inside the
                                            // path can end up as probable foreground. bgdModel and
                                            // fgdModel are the working models that grabCut fills
                                            // in.
                                            Imgproc.grabCut(contentMat, maskMat, Rect(), bgdModel, fgdModel, binding.imageView.numGrabcutIterations, Imgproc.GC_INIT_WITH_MASK)

                                            // The first selection becomes the mask directly. Later
                                            // results are added on top of it.
                                            if (fgMaskBitmap == null)
                                                fgMaskBitmap = matToBitmap(maskMat)
                                            else {
                                                fgMaskBitmap?.let { currentMask ->
                                                    val maskCanvas = Canvas(currentMask)
                                                    val maskPaint = Paint().apply {
                                                        isAntiAlias = true
                                                        // ADD sums channels and saturates. Transparent
                                                        // pixels of the new mask leave the old mask
                                                        // unchanged, and opaque ones become or stay opaque,
                                                        // so the mask ends up as the union of the
                                                        // selections.
                                                        xfermode = PorterDuffXfermode(PorterDuff.Mode.ADD)
                                                    }
                                                    val maskBitmap = matToBitmap(maskMat)
                                                    maskCanvas.drawBitmap(maskBitmap, 0f, 0f, maskPaint)
                                                }
                                            }

                                            // Views are only touched on the main thread, and only while they exist.
                                            activity?.runOnUiThread {
                                            if (this@SegmentationFragment.view == null) return@runOnUiThread
                                            applyIntelligentMask(contentBitmap, styledBitmap)
                                            logSegmentationDoneEvent()
                                            }

                                        } catch (e: Exception) {
                                            FirebaseCrashlytics.getInstance().recordException(e)
                                            activity?.runOnUiThread {
                                            if (this@SegmentationFragment.view == null) return@runOnUiThread
                                            Snacky.builder()
                                                .setView(binding.root)
                                                .setText(getString(R.string.assisted_segmentation_error))
                                                .setDuration(Snacky.LENGTH_INDEFINITE)
                                                .setActionText(android.R.string.ok)
                                                .error()
                                                .show()
                                            binding.fabSegmentation.performClick()
                                            binding.intelligentSegmentationButton.performClick()
                                            }
                                        }

                                        // Runs after both success and failure. pathMat and bgMask
                                        // are released with the others.
                                        activity?.runOnUiThread {
                                        // Posted after the success or error block, so the main
                                        // thread applies the mask or shows the error before the
                                        // overlay hides.
                                        if (this@SegmentationFragment.view == null) return@runOnUiThread
                                        binding.overlay.visibility = View.GONE
                                        enableControls(true)
                                        }
                                        // This cleanup runs on the worker thread right after
                                        // posting, and the posted blocks use only the fragment's
                                        // own bitmaps, not these objects.
                                        drawnPathBitmap.recycle()
                                        contentBitmapCopy.recycle()
                                        contentMat.release()
                                        maskMat.release()
                                        pathMat.release()
                                        bgMask.release()
                                        bgdModel.release()
                                        fgdModel.release()
                                    }
                                }
                            }
                        }

                        val preferences = (activity?.application as PasticheApplication).sharedPrefs
                        val segmentationToolsShowcaseKey = "showcase_segmentation_tools"
                        // The tools tour, pointing at the invert and undo buttons, runs only while
                        // this preference is false or absent.
                        var showShowcase = !preferences.getBoolean(segmentationToolsShowcaseKey, false)
                        if (showShowcase) {
                            val showcaseSequence = TapTargetSequence(requireActivity())
                            showcaseSequence.targets(
                                TapTarget.forView(
                                    binding.invertSegmentationButton,
                                    getString(R.string.showcase_invert_segmentation)
                                ).apply {
                                    tintTarget(true)
                                },
                                TapTarget.forView(
                                    binding.undoButton,
                                    getString(R.string.showcase_undo_segmentation)
                                ).apply {
                                    tintTarget(true)
                                }
                            )
                            showcaseSequence.listener(SegmentationToolsShowcaseListener(preferences))
                            showcaseSequence.start()
                        }

                        // Runs on the main thread just after the background task is submitted, so
                        // the screen switches to review mode while GrabCut is still running.
                        binding.fabSegmentation.performClick()
                    }
                })
            }

            // The intro tour points at the assisted toggle and runs only while its preference is
            // false or absent.
            val preferences = (activity?.application as PasticheApplication).sharedPrefs
            val segmentationShowcaseKey = "showcase_segmentation_intro"
            var showSegmentationShowcase = !preferences.getBoolean(segmentationShowcaseKey, false)
            if (showSegmentationShowcase) {
                val showcaseSequence = TapTargetSequence(requireActivity())
                showcaseSequence.targets(
                    TapTarget.forView(
                        binding.intelligentSegmentationButton,
                        getString(R.string.showcase_intelligent_segmentation)
                    ).apply {
                        tintTarget(true)
                    }
                )
                showcaseSequence.listener(SegmentationShowcaseListener(preferences))
                showcaseSequence.start()
            }

            // The hint stays up until the user taps OK.
            Snacky.builder()
                .setView(binding.root)
                .setText(R.string.segmentation_hint)
                .setDuration(Snacky.LENGTH_INDEFINITE)
                .setActionText(android.R.string.ok)
                .setBackgroundColor(Color.BLACK)
                .build()
                .show()
        }
    }

    /**
     * Builds a mask bitmap of the same size as the GrabCut label Mat. Pixels labelled GC_PR_FGD
     * become opaque white and every other label becomes transparent white. Definite foreground
     * (GC_FGD) is excluded, but the seeding above never assigns that label.
     */
    fun matToBitmap(mask: Mat): Bitmap {
        return try {
            // Four channels, so that alpha alone carries the selection when the result is drawn
            // with DST_IN or ADD.
            val maskRgba = Mat(mask.rows(), mask.cols(), CvType.CV_8UC4, Scalar(255.0, 255.0, 255.0, 0.0))
            val maskGcPrFgd = Mat()
            Core.inRange(mask, Scalar(Imgproc.GC_PR_FGD.toDouble()), Scalar(Imgproc.GC_PR_FGD.toDouble()), maskGcPrFgd)
            maskRgba.setTo(Scalar(255.0, 255.0, 255.0, 255.0), maskGcPrFgd)

            val resultBitmap = Bitmap.createBitmap(maskRgba.cols(), maskRgba.rows(), Bitmap.Config.ARGB_8888)
            Utils.matToBitmap(maskRgba, resultBitmap)
            maskRgba.release()
            maskGcPrFgd.release()
            resultBitmap

        } catch (e: OutOfMemoryError) {
            // If memory runs out, the caller receives a 200 by 200 RGB_565 bitmap in place of the
            // mask. RGB_565 has no alpha channel.
            Toast.makeText(requireContext(), requireContext().getText(R.string.oom_error), Toast.LENGTH_LONG).show()
            Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565)
        }
    }
}
