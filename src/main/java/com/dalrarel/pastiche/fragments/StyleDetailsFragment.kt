/*
 * Reads the style from the navigation arguments through StyleDetailsArgs and hands it to the
 * data-bound layout; requireArguments throws if the fragment was opened without arguments.
 */
package com.dalrarel.pastiche.fragments

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.favourites.StyleDetailsArgs
import by.kirich1409.viewbindingdelegate.viewBinding
import com.dalrarel.pastiche.R
import com.dalrarel.pastiche.databinding.FragmentStyleDetailsBinding

/**
 * Shows the title, creator, date, rights and image of the style passed as "style".
 */
class StyleDetailsFragment : Fragment(R.layout.fragment_style_details) {

    private val binding by viewBinding(FragmentStyleDetailsBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setStyle(StyleDetailsArgs.fromBundle(requireArguments()).style)
    }
}
