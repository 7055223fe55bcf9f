package com.dalrarel.pastiche.fragments

import androidx.fragment.app.Fragment
import app.fragment.binding.FragmentViewBinder
import com.dalrarel.pastiche.databinding.FragmentPictureEditorBinding

// Binds the picture editor fragment's view through the given binder's bind(Fragment)
class FragmentBindingFunction(private val binder: FragmentViewBinder<FragmentPictureEditorBinding>) :
    (Fragment) -> FragmentPictureEditorBinding {
    /**
     * Wraps the binder in a plain (Fragment) -> binding function so it can be passed as one.
     */
    override fun invoke(fragment: Fragment): FragmentPictureEditorBinding = binder.bind(fragment)
}
