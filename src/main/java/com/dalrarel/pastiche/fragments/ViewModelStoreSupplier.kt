/*
 * Returns the host activity's view model store, so the fragment and its activity hold the same
 * view model instances.
 */
package com.dalrarel.pastiche.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreSupplier(private val index: Int, private val fragment: Any): (() -> ViewModelStore) {
    override fun invoke(): ViewModelStore {
        val fragment = fragment
        return when (index) {
            // Index 1 gives the same store, and the fragment must be attached for requireActivity
            // to succeed.
            0 -> (fragment as Fragment).requireActivity().viewModelStore
            1 -> (fragment as Fragment).requireActivity().run{viewModelStore}
            else -> throw NullPointerException()
        }
    }
}
