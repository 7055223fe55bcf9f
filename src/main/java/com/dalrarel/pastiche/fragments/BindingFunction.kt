/*
 * Adapts a FragmentViewBinder into a plain function that turns a fragment into its
 * FragmentHomeBinding.
 */
package com.dalrarel.pastiche.fragments

import androidx.fragment.app.Fragment
import app.fragment.binding.FragmentViewBinder
import com.dalrarel.pastiche.databinding.FragmentHomeBinding

class BindingFunction(private val binder: FragmentViewBinder<FragmentHomeBinding>) : (Fragment) -> FragmentHomeBinding {
    override fun invoke(fragment: Fragment) = binder.bind(fragment)
}
