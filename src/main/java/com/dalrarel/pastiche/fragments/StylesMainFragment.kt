/*
 * Hosts three tabs in a ViewPager2: the styles gallery, the favourite styles and the style info
 * list, each created as a child fragment by a FragmentStateAdapter. TabLayoutMediator labels each
 * tab by position from TAB_TITLES, so the adapter's positions and the title array must stay in the
 * same order.
 */
package com.dalrarel.pastiche.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import by.kirich1409.viewbindingdelegate.viewBinding
import com.dalrarel.pastiche.R
import com.dalrarel.pastiche.databinding.FragmentStylesMainBinding
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Tabs over the styles gallery, the favourite styles and the style info list.
 */
class StylesMainFragment : Fragment(R.layout.fragment_styles_main) {

    private val binding by viewBinding(FragmentStylesMainBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            // The page count follows TAB_TITLES, so a title added without its own branch below
            // opens a StyleInfoGalleryFragment.
            override fun getItemCount() = TAB_TITLES.size

            // Position 2 and any higher position fall to the else branch.
            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> StyleGalleryFragment()
                1 -> FavStylesFragment()
                else -> StyleInfoGalleryFragment()
            }
        }
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.setText(TAB_TITLES[position])
        }.attach()
    }

    companion object {
        private val TAB_TITLES = intArrayOf(R.string.styles_tab, R.string.favourites_tab, R.string.style_info_tab)
    }
}
