package com.dalrarel.pastiche.fragments

import androidx.fragment.app.Fragment
import com.dalrarel.pastiche.databinding.FragmentPictureEditorBinding

// Binds the picture editor fragment's view through the given binder's bind(Fragment)
class FragmentBindingFunction(private val binder: k.a.a.a<FragmentPictureEditorBinding>) :
    (Fragment) -> FragmentPictureEditorBinding {
    /**
     * Wraps the binder in a plain (Fragment) -> binding function so it can be passed as one.
     */
    override fun invoke(fragment: Fragment): FragmentPictureEditorBinding = binder.a(fragment)
}
