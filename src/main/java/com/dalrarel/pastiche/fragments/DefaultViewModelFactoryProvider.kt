/*
 * Supplies the hosting activity's default ViewModel factory on demand, so view models can be
 * created with activity scope.
 */
package com.dalrarel.pastiche.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class DefaultViewModelFactoryProvider(private val fragment : Fragment) :()-> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = fragment.requireActivity().defaultViewModelProviderFactory
}
