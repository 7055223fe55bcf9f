/*
 * Lets the user adjust the picture home saved with brightness, contrast, saturation and exposure
 * sliders, or open segmentation. The shown filter list lives in the activity-shared
 * ItemListViewModel. Tapping a filter builds a single slider whose changes rewrite that filter's
 * value, then rebuild one GPUImage filter group from every entry in tempFilters. Native ads are
 * requested each time the view is made, and applyFilters mixes them into the list once the loader
 * has finished or ads are removed. prepareSave raises StylesViewModel's isSaveEnabled and logs the
 * values; discardChanges puts back the list captured in onCreate.
 */
package com.dalrarel.pastiche.fragments

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.account.Filter
import app.fragment.binding.FragmentViewBinder
import app.favourites.EditorShowcaseListener
import app.favourites.PictureEditorAdListener
import app.favourites.PictureEditorLoadListener
import app.gallery.adapters.FilterAdapter
import app.imaging.FilterType
import app.imaging.ImageUtils
import app.viewmodel.ItemListViewModel
import app.viewmodel.PurchaseLists
import app.viewmodel.RepositoryViewModel
import app.viewmodel.StylesViewModel
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions.bitmapTransform
import com.dalrarel.pastiche.PasticheApplication
import com.dalrarel.pastiche.R
import com.dalrarel.pastiche.databinding.FragmentPictureEditorBinding
import com.dalrarel.pastiche.databinding.PictureEditorItemBinding
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.File
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.FragmentUtils

/**
 * Edits the picture home saved to tmp_interpolated.jpg with filters: choosing a filter shows its
 * slider and moving the slider applies all filters to the original picture. Reset, discard and
 * save are handled by [ActionClickListener].
 */
class PictureEditorFragment : Fragment(R.layout.fragment_picture_editor) {

    val binding by viewBinding(FragmentBindingFunction(FragmentViewBinder(FragmentPictureEditorBinding::class.java)))
    /**
     * Only isSaveEnabled is used from it here.
     */
    val vtm: StylesViewModel by activityViewModels()
    /**
     * Holds the shown filter list and is shared with the activity.
     */
    val filtersVm: ItemListViewModel by activityViewModels()
    private val repositoryVm: RepositoryViewModel by activityViewModels()

    @JvmField
    var adLoader: AdLoader? = null
    @JvmField
    val nativeAds = mutableListOf<UnifiedNativeAd>()

    /**
     * Stays null unless are_bitmaps_saved is true when the view is made; with null, no picture is
     * drawn.
     */
    var originalBitmap: Bitmap? = null
    // The filters being edited; their slider values are changed in place.
    var tempFilters: List<Filter> = emptyList()
    // The filter values kept by the last save, put back by discardChanges.
    private var savedFilters: List<Filter>? = null
    /**
     * Created in onViewCreated; applyFilters and onFilterClick must not run before that.
     */
    private lateinit var filterAdapter: FilterAdapter

    fun filtersViewModel() = filtersVm

    /** The remove-ads purchase is owned: no ad is shown. */
    fun adsRemoved() = PurchaseLists.adsRemoved(repositoryVm.styleList.value)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Captured before the view exists, so it holds the list as it stood before this fragment's
        // editing.
        savedFilters = filtersVm.items.value
    }

    override fun onResume() {
        super.onResume()
        PasticheApplication.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to "PictureEditorFragment"))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read again after segmentation, which overwrites the same file.
        if (arguments?.getBoolean("are_bitmaps_saved") == true) {
            originalBitmap = ImageUtils.decodeUprightBitmap(requireContext(), File(requireContext().externalCacheDir, "tmp_interpolated.jpg"))
        }
        // Without a decoded bitmap, the picture and its blurred background are left empty.
        originalBitmap?.let {
            binding.picture.setImage(it)
            Glide.with(this).load(it).apply(bitmapTransform(BlurTransformation(25, 3))).into(binding.pictureBg)
        }

        // Clicks arrive as adapter positions, and those positions count ad rows too.
        filterAdapter = FilterAdapter(FilterAdapter.FilterClickListener { position -> onFilterClick(position) })
        binding.filtersList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.filtersList.adapter = filterAdapter

        binding.resetButton.setOnClickListener(ActionClickListener(0, this))
        binding.fabClear.setOnClickListener(ActionClickListener(1, this))
        binding.fabDone.setOnClickListener(ActionClickListener(2, this))

        // Loading starts first, so the listeners show the filters once, with the ads, when the
        // loader has finished.
        nativeAds.clear()
        adLoader = AdLoader.Builder(requireContext(), getString(R.string.editor_native_ad_unit_id))
            .forUnifiedNativeAd(PictureEditorLoadListener(this))
            .withAdListener(PictureEditorAdListener(this))
            .build()
        // One ad at most, which applyFilters places after the fourth filter.
        adLoader?.loadAds(AdRequest.Builder().build(), 1)

        // A fresh list at neutral values each time the view is made, so every slider starts
        // neutral and replaces the view model's earlier list.
        tempFilters = getAspectAdjustedFilter(requireContext())
        initializeActionsColor()
        addFilterItems(tempFilters)
        // The purchases may arrive later: shown again, without ads once they are removed.
        repositoryVm.styleList.observe(viewLifecycleOwner) { showFilters(filtersVm.items.value) }

        val preferences = (requireActivity().application as PasticheApplication).sharedPrefs
        // Shown while the key is unset.
        if (!preferences.getBoolean("showcase_editor_intro", false)) {
            TapTargetSequence(requireActivity())
                .targets(TapTarget.forView(binding.filtersList, getString(R.string.showcase_editor_intro)).tintTarget(true))
                .listener(EditorShowcaseListener(preferences))
                .start()
        }
    }

    /**
     * The filters offered, at their neutral values: brightness and exposure -100..100 at 0,
     * contrast and saturation 0..200 at 100 (percent), and the segmentation entry.
     */
    fun getAspectAdjustedFilter(context: Context): List<Filter> = listOf(
        Filter(context.getString(R.string.filter_brightness), FilterType.BRIGHTNESS, "0", -100, 100, 0, 0, 64),
        Filter(context.getString(R.string.filter_contrast), FilterType.CONTRAST, "100", 0, 200, 100, 0, 64),
        Filter(context.getString(R.string.filter_saturation), FilterType.SATURATION, "100", 0, 200, 100, 0, 64),
        Filter(context.getString(R.string.filter_exposure), FilterType.EXPOSURE, "0", -100, 100, 0, 0, 64),
        Filter(context.getString(R.string.filter_segmentation), FilterType.SEGMENTATION, "", 0, 100, 0, 0, 64)
    )

    /**
     * Makes filters the shown list; it is shown at once unless ads are still loading (and not removed).
     */
    fun addFilterItems(filters: List<Filter>) {
        // The view model always gets the list, even when showing it is deferred until the ads
        // finish.
        filtersVm.items.value = filters
        showFilters(filters)
    }

    private fun showFilters(filters: List<Filter>?) {
        // A null adLoader counts as not loading.
        if (filters != null && (adLoader?.isLoading != true || adsRemoved())) applyFilters(this, filters)
    }

    // Reset and done stay grey until a slider is moved.
    fun initializeActionsColor() = setActionsColor(R.color.placeholder)

    /**
     * Reset and done always share one tint.
     */
    private fun setActionsColor(colorRes: Int) {
        val color = ColorStateList.valueOf(ContextCompat.getColor(requireContext(), colorRes))
        binding.resetButton.backgroundTintList = color
        binding.fabDone.backgroundTintList = color
    }

    fun discardChanges() {
        // Only the view model is updated here; nothing is resubmitted to the adapter. The captured
        // list may be null.
        filtersVm.items.value = savedFilters
    }

    fun prepareSave() {
        vtm.isSaveEnabled.value = true
        // Each filter becomes one bundle entry keyed by its type name, such as BRIGHTNESS to 30. A
        // repeated type would overwrite the earlier entry.
        PasticheApplication.analytics.logEvent("edit_saved", bundleOf(*tempFilters.map { it.type.name to it.sliderValue }.toTypedArray()))
    }

    private fun onFilterClick(position: Int) {
        val filter = filterAdapter.currentList[position] as Filter
        // Segmentation has its own screen and no slider.
        if (filter.type == FilterType.SEGMENTATION) {
            FragmentUtils.navigate(this, R.id.action_picture_editor_to_segmentation)
            return
        }
        // Only one slider is shown at a time, so the previous filter's slider is removed first.
        binding.sliders.removeAllViews()
        val itemBinding = PictureEditorItemBinding.inflate(layoutInflater)
        itemBinding.item = filter
        // Bound at once, so the slider shows the filter's range and value before it is added.
        itemBinding.executePendingBindings()
        itemBinding.slider.addOnChangeListener { _, value, _ ->
            filter.sliderValue = value.toInt()
            filter.value = filter.sliderValue.toString()
            itemBinding.descriptionText.text = filter.value
            // Every move rebuilds the group from all filters, so each one is applied to the
            // original picture with its current value. Segmentation maps to null and is left out.
            binding.picture.setFilter(GPUImageFilterGroup(tempFilters.mapNotNull { gpuImageFilter(it) }))
            // The accent tint marks that there are changes to reset or save.
            setActionsColor(R.color.colorAccent)
        }
        binding.sliders.addView(itemBinding.root)
    }

    private fun gpuImageFilter(filter: Filter): GPUImageFilter? = when (filter.type) {
        // Slider values are divided by 100. The neutral settings (brightness 0, contrast 100,
        // saturation 100, exposure 0) become 0f, 1f, 1f and 0f, which are GPUImage's neutral
        // values. For example, brightness 50 becomes 0.5f.
        FilterType.BRIGHTNESS -> GPUImageBrightnessFilter(filter.sliderValue / 100f)
        FilterType.CONTRAST -> GPUImageContrastFilter(filter.sliderValue / 100f)
        FilterType.SATURATION -> GPUImageSaturationFilter(filter.sliderValue / 100f)
        FilterType.EXPOSURE -> GPUImageExposureFilter(filter.sliderValue / 100f)
        else -> null
    }

    companion object {
        /**
         * Shows filters with the loaded native ads mixed in, one ad after every four filters.
         */
        @JvmStatic
        fun applyFilters(fragment: PictureEditorFragment, filters: List<Filter>) {
            val items = mutableListOf<Any>()
            filters.forEachIndexed { i, filter ->
                items.add(filter)
                // An ad follows each filter at i = 3, 7 and so on, taking ad i / 4. Five filters
                // and one ad give four filters, the ad, then segmentation. getOrNull skips ads
                // that have not loaded.
                if (i % 4 == 3 && !fragment.adsRemoved()) fragment.nativeAds.getOrNull(i / 4)?.let { items.add(it) }
            }
            fragment.filterAdapter.submitList(items)
        }
    }
}
