/*
 * Returns the hosting activity's ViewModelStore on each call, letting a fragment share
 * activity-scoped view models.
 */
package com.dalrarel.pastiche.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val fragment : Fragment) :()-> ViewModelStore {

    override fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
