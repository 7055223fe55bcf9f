/*
 * Returns the host activity's default view model factory, so view models made with it are scoped
 * to the activity and shared by its fragments.
 */
package com.dalrarel.pastiche.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ViewModelFactorySupplier(private val index: Int, private val fragment: Any): (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        val fragment = fragment
        return when (index) {
            // requireActivity throws IllegalStateException if the fragment is detached, and index
            // 1 gives the same factory.
            0 -> (fragment as Fragment).requireActivity().defaultViewModelProviderFactory
            1 -> (fragment as Fragment).requireActivity().run { defaultViewModelProviderFactory }
            else -> throw NullPointerException()
        }
    }
}
