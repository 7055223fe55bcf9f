/*
 * Runs the home screen. A picture from the camera or gallery goes through StylesViewModel's
 * resizeImage and comes back as resizedImage. Tapping a style loads its image into
 * StyleBitmapTarget together with the content file. MLExecutionViewModel answers with resultLive
 * (a styled bitmap or an error) or stateLive (a server job or an error). The state shared by all
 * of this is three bitmaps: contentBitmap, styleBitmap and resultBitmap. showPicture derives the
 * shown picture and the visible buttons from them and from the compare and watermark buttons.
 * Native ads load from onCreate and join the style list only once the loader is done or ads are
 * removed. Other screens pass work back through view model flags and fixed files in the external
 * cache.
 */
package com.dalrarel.pastiche.fragments

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import app.account.ArtResult
import app.account.ArtWorkerResult
import app.core.ModelLoader
import app.favourites.ContentShowcaseListener
import app.favourites.HomeAdListener
import app.favourites.HomeAdsLoadListener
import app.favourites.MediaScanListener
import app.favourites.StyledShowcaseListener
import app.fragment.binding.FragmentViewBinder
import app.gallery.adapters.HomeAdapter
import app.imaging.Corner
import app.imaging.ImageUtils
import app.imaging.WatermarkOptions
import app.viewmodel.MLExecutionViewModel
import app.viewmodel.PurchaseLists
import app.viewmodel.RepositoryViewModel
import app.viewmodel.StylesViewModel
import app.viewmodel.UserViewModel
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.dalrarel.pastiche.PasticheApplication
import com.dalrarel.pastiche.R
import com.dalrarel.pastiche.data.Style
import com.dalrarel.pastiche.databinding.FragmentHomeBinding
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import de.mateware.snacky.Snacky
import java.io.File
import java.io.IOException
import java.util.UUID
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.FragmentUtils

/**
 * The start screen: picks the content picture, lists the week's styles (with native ads), styles the
 * picture on the device or on the server and offers the result's actions.
 */
class HomeFragment : Fragment(R.layout.fragment_home) {

    val binding by viewBinding(BindingFunction(FragmentViewBinder(FragmentHomeBinding::class.java)))
    private val stylesVm: StylesViewModel by activityViewModels()
    private val mlExecutionVm: MLExecutionViewModel by activityViewModels()
    private val repositoryVm: RepositoryViewModel by activityViewModels()
    /**
     * Holds the lazy delegate itself, not the view model, so callers read .value.
     */
    val userViewModel = activityViewModels<UserViewModel>()

    /**
     * Created in onCreate; its isLoading decides whether showStyles displays at once.
     */
    @JvmField
    var adLoader: AdLoader? = null
    @JvmField
    val nativeAds = ArrayList<UnifiedNativeAd>()

    val styleTransferModelExecutor = ModelLoader()
    /**
     * Set when a style is tapped and cleared by undo.
     */
    var selectedStyle: Style? = null

    /** The picture as picked, the styled picture, and the styled picture as shown (edited, no watermark). */
    var contentBitmap: Bitmap? = null
    /**
     * Cleared with resultBitmap whenever a new content picture arrives, because it belongs to the
     * old picture.
     */
    var styleBitmap: Bitmap? = null
    /**
     * Non-null means a result exists: showPicture switches to the styled buttons, and
     * currentResult can then save or share.
     */
    var resultBitmap: Bitmap? = null
    /**
     * The file the current content picture came from. A resizedImage delivery of the same file is
     * ignored, and this is the file sent with a style run.
     */
    private var contentFile: File? = null

    // Results already shown, so live data delivering them again to a new view changes nothing.
    private var shownResult: ArtResult? = null
    private var shownState: ArtWorkerResult? = null
    /**
     * The file the camera is told to write, read back in onActivityResult.
     */
    private var cameraFile: File? = null

    /**
     * Both accessors below return the same view model.
     */
    fun stylesViewModel() = stylesVm
    fun homeViewModel() = stylesVm
    fun mlExecutionViewModel() = mlExecutionVm

    /** The remove-ads purchase is owned: no ad is shown. */
    fun adsRemoved() = PurchaseLists.adsRemoved(repositoryVm.styleList.value)

    /**
     * Any value other than true, including null before the flag is set, selects server.
     */
    fun artGenMode() = if (stylesVm.isDeviceModeEnabled.value == true) "device" else "server"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        adLoader = AdLoader.Builder(requireContext(), getString(R.string.home_native_ad_unit_id))
            .forUnifiedNativeAd(HomeAdsLoadListener(this))
            .withAdListener(HomeAdListener(this))
            .build()
        // Asks for at most 3 ads, which displayStyles places after the 5th, 10th and 15th style.
        adLoader?.loadAds(AdRequest.Builder().build(), 3)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menu.add(R.string.my_artworks)
    }

    // The one menu entry opens the user's artworks.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        FragmentUtils.navigate(this, R.id.action_home_to_artworks_gallery)
        // Returning true marks the selection as handled.
        return true
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only when the fragment is first created.
        PasticheApplication.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to "HomeFragment"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // Uses the same onStyleClick as styles picked in the styles gallery.
            stylesList.adapter = HomeAdapter(HomeAdapter.StyleClickListener { style -> onStyleClick(style) })
            cameraButton.setOnClickListener(ClickListener(0, this@HomeFragment))
            galleryButton.setOnClickListener(ClickListener(1, this@HomeFragment))
            settingsButton.setOnClickListener(ClickListener(2, this@HomeFragment))
            editButton.setOnClickListener(ClickListener(3, this@HomeFragment))

            // Selected: the watermark is off; selected compare shows the original picture.
            watermarkButton.setOnClickListener {
                it.isSelected = !it.isSelected
                showPicture()
            }
            compareButton.setOnClickListener {
                it.isSelected = !it.isSelected
                showPicture()
            }
            undoButton.setOnClickListener {
                // Clearing resultBitmap returns the screen to the content picture and its buttons.
                // contentBitmap and contentFile stay, so another style can be tried on the same
                // picture.
                styleBitmap = null
                resultBitmap = null
                selectedStyle = null
                showPicture()
            }
            downloadButton.setOnClickListener { download() }
            shareButton.setOnClickListener { share() }
        }
        // Draws whatever the fields already hold before any live data arrives, so bitmaps kept
        // across a view recreation show at once.
        showPicture()

        // A styles update is displayed at once only if the ad loader is not still loading.
        stylesVm.styles.observe(viewLifecycleOwner) { showStyles(it) }
        // The purchases may arrive later: shown again, without ads once they are removed.
        repositoryVm.styleList.observe(viewLifecycleOwner) { showStyles(stylesVm.styles.value) }
        stylesVm.resizedImage.observe(viewLifecycleOwner) { file ->
            if (file != contentFile) {
                contentFile = file
                // Decoded upright. The old style and result are then dropped, since they were made
                // from the previous picture.
                contentBitmap = ImageUtils.decodeUprightBitmap(requireContext(), file)
                styleBitmap = null
                resultBitmap = null
                showPicture()
                showShowcase("showcase_content_intro", ContentShowcaseListener(prefs()),
                    TapTarget.forView(binding.stylesList, getString(R.string.showcase_content_intro)))
            }
        }
        mlExecutionVm.resultLive.observe(viewLifecycleOwner) { result ->
            if (result !== shownResult) {
                shownResult = result
                // Any result ends the progress overlay that onStyleClick started.
                showProgress(false)
                // A non-empty error message takes precedence over any image in the result.
                if (!result.errorMessage.isNullOrEmpty()) {
                    showError(result.errorMessage)
                } else {
                    // Both fields start as the same bitmap. The editor may later replace
                    // resultBitmap, while styleBitmap keeps the unedited one.
                    styleBitmap = result.styledImage
                    resultBitmap = result.styledImage
                    showPicture()
                    showShowcase("showcase_styled_intro_1033", StyledShowcaseListener(prefs()),
                        TapTarget.forView(binding.editButton, getString(R.string.showcase_edit)),
                        TapTarget.forView(binding.watermarkButton, getString(R.string.showcase_watermark)),
                        TapTarget.forView(binding.compareButton, getString(R.string.showcase_compare)))
                }
            }
        }
        mlExecutionVm.stateLive.observe(viewLifecycleOwner) { state ->
            if (state !== shownState) {
                shownState = state
                showProgress(false)
                if (!state.errorMessage.isNullOrEmpty()) {
                    showError(state.errorMessage)
                } else if (!state.jobId.isNullOrEmpty()) {
                    Snacky.builder()
                        .setView(binding.root)
                        .setText(R.string.artwork_on_server)
                        .setDuration(Snacky.LENGTH_LONG)
                        .setActionText(R.string.open_artworks)
                        .setActionClickListener { FragmentUtils.navigate(this, R.id.action_home_to_artworks_gallery) }
                        .success()
                        .show()
                }
            }
        }
        // The picture editor saved the edited picture.
        stylesVm.onPictureAdded.observe(viewLifecycleOwner) { added ->
            if (added == true) {
                // The flag is reset before handling, so each save is handled once and not again
                // when a new view observes.
                stylesVm.onPictureAdded.value = false
                // Only the result is replaced; the style and content stay, so compare and undo
                // still refer to the unedited inputs.
                resultBitmap = BitmapFactory.decodeFile(tempFile("tmp_interpolated.jpg").path)
                showPicture()
            }
        }
        // An artwork opened from the artworks gallery: its pictures wait in the temporary files.
        stylesVm.isProcessing.observe(viewLifecycleOwner) { processing ->
            if (processing == true) {
                stylesVm.isProcessing.value = false
                // contentFile is set as well, so the next style tapped runs on this artwork's
                // picture.
                contentFile = tempFile("tmp_content.jpg")
                contentBitmap = BitmapFactory.decodeFile(contentFile!!.path)
                styleBitmap = BitmapFactory.decodeFile(tempFile("tmp_art.jpg").path)
                resultBitmap = BitmapFactory.decodeFile(tempFile("tmp_interpolated.jpg").path)
                showPicture()
            }
        }
        // A style picked in the styles gallery.
        NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle?.let { handle ->
            handle.getLiveData<Style>("selected_style").observe(viewLifecycleOwner) { style ->
                if (style != null) {
                    // The key is removed before handling, so coming back to this screen does not
                    // apply the same style twice.
                    handle.remove<Style>("selected_style")
                    onStyleClick(style)
                }
            }
        }
    }

    // With ads still loading, the ad listeners show the styles once the loader is done; without ads, at once.
    private fun showStyles(styles: List<Style>?) {
        // A null adLoader counts as not loading.
        if (styles != null && (adLoader?.isLoading != true || adsRemoved())) displayStyles(this, styles)
    }

    private fun prefs() = (requireActivity().application as PasticheApplication).sharedPrefs

    /**
     * These fixed names in the external cache are how this screen exchanges pictures with the
     * editor and the artworks gallery.
     */
    private fun tempFile(name: String) = File(requireContext().externalCacheDir, name)

    /** Shows the result (or, while comparing or before styling, the original) and the buttons that fit. */
    private fun showPicture() {
        // Copied to a local so the null check holds for the whole expression.
        val result = resultBitmap
        // With no result, or with compare selected, the content picture is shown. With watermark
        // selected, the raw result is shown. Otherwise a watermarked copy is shown, made anew on
        // each call.
        val picture = if (result == null || binding.compareButton.isSelected) contentBitmap
        else if (binding.watermarkButton.isSelected) result else watermarked(result)
        binding.picture.setImageBitmap(picture)
        // The blurred background always uses the content picture, even while a result is shown.
        // With no content picture, the background is left as it was.
        contentBitmap?.let {
            Glide.with(this).load(it).apply(bitmapTransform(BlurTransformation(25, 3))).into(binding.pictureBg)
        }
        // The content and styled button areas are mutually exclusive, and undo follows the styled
        // area.
        binding.contentButtonsArea.visibility = if (result == null) View.VISIBLE else View.GONE
        binding.styledButtonsArea.visibility = if (result == null) View.GONE else View.VISIBLE
        binding.undoButton.visibility = binding.styledButtonsArea.visibility
    }

    /**
     * The overlay and spinner always switch together.
     */
    private fun showProgress(show: Boolean) {
        binding.overlay.visibility = if (show) View.VISIBLE else View.GONE
        binding.progress.visibility = binding.overlay.visibility
    }

    private fun showError(message: String) {
        Snacky.builder()
            .setView(binding.root)
            .setText(message)
            .setDuration(Snacky.LENGTH_LONG)
            .error()
            .show()
    }

    private fun showShowcase(key: String, listener: TapTargetSequence.Listener, vararg targets: TapTarget) {
        // A key that was never written reads as false, so the tour runs each time until the key is
        // stored as true.
        if (!prefs().getBoolean(key, false)) {
            TapTargetSequence(requireActivity()).targets(*targets).listener(listener).start()
        }
    }

    /** The picture with the app's name in the corner WatermarkOptions give. */
    private fun watermarked(bitmap: Bitmap, options: WatermarkOptions = WatermarkOptions()): Bitmap {
        // Drawing happens on a mutable ARGB_8888 copy, so the passed bitmap is never changed.
        val marked = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val text = getString(R.string.app_name)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = options.textColor
            // The text size scales with width: with a ratio r, a picture 1000 px wide gets text
            // 1000·r px high.
            textSize = marked.width * options.textSizeToWidthRatio
            options.typeface?.let { typeface = it }
            // The shadow radius is a tenth of the text size, centred with no offset.
            options.shadowColor?.let { setShadowLayer(textSize / 10f, 0f, 0f, it) }
        }
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        val padding = marked.width * options.paddingToWidthRatio
        // The corner sets x and y. Left corners start the text at the padding, and right corners
        // end it there: width 1000, padding 20 and text 200 wide give x = 780. drawText's y is the
        // baseline, so top corners add the text height to the padding.
        val left = options.corner == Corner.TOP_LEFT || options.corner == Corner.BOTTOM_LEFT
        val top = options.corner == Corner.TOP_LEFT || options.corner == Corner.TOP_RIGHT
        Canvas(marked).drawText(text,
            if (left) padding else marked.width - padding - bounds.width(),
            if (top) padding + bounds.height() else marked.height - padding, paint)
        return marked
    }

    private fun onStyleClick(style: Style) {
        // The entry with id "-1" opens the styles screen instead of starting a run.
        if (style.id == "-1") {
            FragmentUtils.navigate(this, R.id.action_home_to_styles_main)
            return
        }
        // Without a picture the run fails on the missing file and its ArtResult tells the user.
        val file = contentFile ?: tempFile("content.jpg")
        // Set before the load, so the selection is known while the run is pending.
        selectedStyle = style
        // Compare is switched off so the coming result is shown rather than the original.
        binding.compareButton.isSelected = false
        showProgress(true)
        Glide.with(this).asBitmap().load(style.src).listener(object : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                // No run starts after a failed load, so progress is hidden here. Returning false
                // lets Glide also report the failure to the target.
                showProgress(false)
                showError(e?.message ?: getString(R.string.style_load_failed))
                return false
            }

            // Success is left to StyleBitmapTarget, which receives the bitmap along with the
            // content file and the style.
            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean) = false
        }).into(StyleBitmapTarget(file, style, this))
    }

    /** Saves the shown result to the pictures folder and has the media store scan it. */
    private fun download() {
        // Nothing is saved before a result exists. The saved copy follows the screen's watermark
        // choice.
        val bitmap = currentResult() ?: return
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Pastiche")
        // mkdirs returns false when the folder already exists, so its result is not checked.
        folder.mkdirs()
        // The millisecond timestamp keeps the names of separate saves apart.
        val file = File(folder, "pastiche_${System.currentTimeMillis()}.jpg")
        try {
            ImageUtils.saveJpeg(bitmap, file)
        } catch (e: IOException) {
            showError(e.message ?: getString(R.string.download_failed))
            return
        }
        // The media scan makes the new file visible to other apps. The review request follows only
        // a save that did not throw.
        MediaScannerConnection.scanFile(requireContext(), arrayOf(file.path), arrayOf("image/jpeg"), MediaScanListener(this, true, file.path))
        launchReviewFlow(this)
    }

    private fun share() {
        val bitmap = currentResult() ?: return
        // Written to the cache and handed to the receiving app through the FileProvider URI with
        // read permission.
        val file = tempFile("share_${System.currentTimeMillis()}.jpg")
        ImageUtils.saveJpeg(bitmap, file)
        val intent = Intent(Intent.ACTION_SEND)
            .setType("image/jpeg")
            .putExtra(Intent.EXTRA_STREAM, uriOf(file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(intent, getString(R.string.share_artwork)))
    }

    /**
     * Shared by download and share, so both export exactly what the watermark button selects.
     */
    private fun currentResult() = resultBitmap?.let { if (binding.watermarkButton.isSelected) it else watermarked(it) }

    /**
     * The authority is the package name plus ".fileprovider", which the app's declared
     * FileProvider has to use for this lookup to succeed.
     */
    private fun uriOf(file: File) = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".fileprovider", file)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed picker changes nothing.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            // The camera wrote into cameraFile through EXTRA_OUTPUT, so data is not read.
            RC_CAMERA -> cameraFile?.let { stylesVm.resizeImage(it) }
            RC_GALLERY -> data?.data?.let { uri ->
                val file = tempFile("content_${UUID.randomUUID()}.jpg")
                requireContext().contentResolver.openInputStream(uri)?.use { input ->
                    file.outputStream().use { input.copyTo(it) }
                }
                stylesVm.resizeImage(file)
            }
        }
    }

    // Listener of a review request; app.favourites.ReviewCompleteListener reads its fragment.
    class ReviewRequestListener(@JvmField val fragment: HomeFragment)

    companion object {
        /**
         * Request codes that tell the two picker results apart in onActivityResult.
         */
        private const val RC_CAMERA = 10
        private const val RC_GALLERY = 11

        /** Shows the styles with the loaded native ads mixed in, one after every fifth entry. */
        @JvmStatic
        fun displayStyles(fragment: HomeFragment, styles: List<Style>) {
            // This can run after the view is destroyed; it then does nothing, since the binding
            // needs the view.
            if (fragment.view == null) return
            val items = ArrayList<Any>(styles)
            if (!fragment.adsRemoved()) fragment.nativeAds.forEachIndexed { i, ad ->
                val position = (i + 1) * 6 - 1
                if (position <= items.size) items.add(position, ad)
            }
            (fragment.binding.stylesList.adapter as HomeAdapter).submitList(items)
        }

        fun onCameraClick(fragment: HomeFragment) {
            val file = fragment.tempFile("content_${UUID.randomUUID()}.jpg")
            // Remembered so onActivityResult can find the picture.
            fragment.cameraFile = file
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, fragment.uriOf(file))
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            fragment.startActivityForResult(intent, RC_CAMERA)
        }

        fun onGalleryClick(fragment: HomeFragment) {
            fragment.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), RC_GALLERY)
        }

        /** Asks Play for a review; ReviewCompleteListener launches its flow. */
        @JvmStatic
        fun launchReviewFlow(fragment: HomeFragment) {
            val manager = ReviewManagerFactory.create(fragment.requireContext())
            manager.requestReviewFlow().addOnCompleteListener(ReviewCompleteListener(manager, fragment))
        }
    }
}
