/*
 * Shows the style list through data binding: the layout reads allStyles from the shared
 * StylesViewModel2 given to it, and the adapter's click listener navigates to the details screen
 * with the tapped style under "style". Swipe-to-refresh asks the view model to reload, and each
 * new allStyles value stops the spinner.
 */
package com.dalrarel.pastiche.fragments

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import app.gallery.adapters.StyleGalleryAdapter
import app.viewmodel.StylesViewModel2
import by.kirich1409.viewbindingdelegate.viewBinding
import com.dalrarel.pastiche.R
import com.dalrarel.pastiche.databinding.FragmentStyleInfoGalleryBinding

/**
 * Lists all styles; tapping one opens its details. The binding submits allStyles to the adapter.
 */
class StyleInfoGalleryFragment : Fragment(R.layout.fragment_style_info_gallery) {

    private val binding by viewBinding(FragmentStyleInfoGalleryBinding::bind)
    private val stylesViewModel: StylesViewModel2 by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.infoList.adapter = StyleGalleryAdapter(StyleGalleryAdapter.StyleClickListener { style ->
            NavHostFragment.findNavController(this).navigate(R.id.action_styles_main_to_style_details, bundleOf("style" to style))
        })
        binding.swipeRefresh.setOnRefreshListener { stylesViewModel.loadStyles() }
        // Needed so the LiveData expressions in the layout update while the view is alive.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setInfoData(stylesViewModel)
        // Clears the spinner on every value, including the first one delivered when observing
        // starts.
        stylesViewModel.allStyles.observe(viewLifecycleOwner, Observer { binding.swipeRefresh.isRefreshing = false })
    }
}
