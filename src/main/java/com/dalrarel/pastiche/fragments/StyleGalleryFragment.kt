package com.dalrarel.pastiche.fragments

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import app.favourites.FavouriteAddListener
import app.favourites.FavouriteRemoveListener
import app.favourites.StyleGalleryAdListener
import app.favourites.StyleGalleryLoadListener
import app.gallery.adapters.StyleAdapter
import app.viewmodel.PurchaseLists
import app.viewmodel.RepositoryViewModel
import app.viewmodel.StylesViewModel2
import by.kirich1409.viewbindingdelegate.viewBinding
import com.dalrarel.pastiche.R
import com.dalrarel.pastiche.data.Style
import com.dalrarel.pastiche.databinding.FragmentStyleGalleryBinding
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore

/**
 * All styles with native ads mixed in, sortable by usage over a time frame. Tapping a style picks
 * it for home; its box adds or removes it from the favourites.
 */
class StyleGalleryFragment : Fragment(R.layout.fragment_style_gallery) {

    val binding by viewBinding(FragmentStyleGalleryBinding::bind)
    private val stylesViewModel: StylesViewModel2 by activityViewModels()
    private val repositoryVm: RepositoryViewModel by activityViewModels()
    @JvmField var adLoader: AdLoader? = null
    @JvmField val nativeAds = arrayListOf<UnifiedNativeAd>()

    fun stylesViewModel() = stylesViewModel

    /** The remove-ads purchase is owned: no ad is shown. */
    fun adsRemoved() = PurchaseLists.adsRemoved(repositoryVm.styleList.value)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.stylesList.adapter = StyleAdapter(StyleAdapter.StyleClickListener { style ->
            // Home reads the picked style from its back stack entry.
            NavHostFragment.findNavController(this).previousBackStackEntry?.savedStateHandle?.set("selected_style", style)
            NavHostFragment.findNavController(this).popBackStack()
        }, StyleAdapter.StyleFavCheckedListener { buttonView, style, isChecked ->
            FavouriteClickListener(this, buttonView).onFavChecked(style, isChecked)
        })
        binding.swipeRefresh.setOnRefreshListener { stylesViewModel.loadStyles() }
        binding.sortButton.setOnClickListener {
            AlertDialog.Builder(requireContext())
                    .setItems(R.array.sort_time_frames) { _, which ->
                        binding.swipeRefresh.isRefreshing = true
                        stylesViewModel.loadStylesByTimeFrame(TIME_FRAMES[which])
                    }
                    .show()
        }

        adLoader = AdLoader.Builder(requireContext(), getString(R.string.styles_native_ad_unit_id))
                .forUnifiedNativeAd(StyleGalleryLoadListener(this))
                .withAdListener(StyleGalleryAdListener(this))
                .build()
        adLoader!!.loadAds(AdRequest.Builder().build(), AD_COUNT)

        stylesViewModel.allStyles.observe(viewLifecycleOwner, Observer { styles -> showStyles(styles) })
        // The purchases may arrive later: shown again, without ads once they are removed.
        repositoryVm.styleList.observe(viewLifecycleOwner) { showStyles(stylesViewModel.allStyles.value) }
    }

    // While ads are loading, the ad listeners show the styles once the loader is done; without ads, at once.
    private fun showStyles(styles: List<Style>?) {
        if (styles != null && (adLoader?.isLoading != true || adsRemoved())) displayStyles(this, styles)
    }

    /**
     * Writes a favourite toggle of `anchor`'s style to the user's document; the listeners then
     * update favStyles and show a snackbar.
     */
    class FavouriteClickListener(@JvmField val gallery: StyleGalleryFragment, @JvmField val anchor: View) {
        fun onFavChecked(style: Style, isChecked: Boolean) {
            val favourites = favouritesViewModel(gallery).favStyles.value!!
            // Binding sets the box from style.fav, so only a tap makes the two differ.
            if (style.fav == isChecked) return
            style.fav = isChecked
            val user = FirebaseAuth.getInstance().currentUser!!
            val userDoc = FirebaseFirestore.getInstance().collection("users").document(user.uid)
            if (isChecked) {
                userDoc.update("favStyles", FieldValue.arrayUnion(style.id))
                        .addOnCompleteListener(TaskExecutors.MAIN_THREAD, FavouriteAddListener(favourites, user, this, isChecked, style))
            } else {
                userDoc.update("favStyles", FieldValue.arrayRemove(style.id))
                        .addOnCompleteListener(TaskExecutors.MAIN_THREAD, FavouriteRemoveListener(favourites, user, this, isChecked, style))
            }
        }
    }

    companion object {
        private const val AD_COUNT = 3
        /** Styles shown before each ad. */
        private const val AD_INTERVAL = 6
        private val TIME_FRAMES = arrayOf("day", "week", "month", "year", "allTime")

        @JvmStatic
        fun favouritesViewModel(fragment: StyleGalleryFragment) = fragment.stylesViewModel

        @JvmStatic
        fun bindingOf(fragment: StyleGalleryFragment) = fragment.binding

        @JvmStatic
        fun displayStyles(fragment: StyleGalleryFragment, styles: List<Style>) {
            val items = ArrayList<Any>(styles)
            if (!fragment.adsRemoved()) fragment.nativeAds.forEachIndexed { index, ad ->
                val position = (index + 1) * (AD_INTERVAL + 1) - 1
                if (position <= items.size) items.add(position, ad)
            }
            (fragment.binding.stylesList.adapter as StyleAdapter).submitList(items)
            fragment.binding.swipeRefresh.isRefreshing = false
        }
    }
}
