/*
 * Handles clicks on the home screen's buttons, with each listener fixed to one index when it is
 * built. Index 0 hands off to HomeFragment's camera handler and 1 to its gallery handler. Index 2
 * opens settings, and index 3 logs an edit event, saves the current bitmaps and opens the picture
 * editor.
 */
package com.dalrarel.pastiche.fragments

import android.view.View
import androidx.core.os.bundleOf
import app.imaging.ImageUtils
import com.dalrarel.pastiche.PasticheApplication
import com.dalrarel.pastiche.R
import unnamed.FragmentUtils

class ClickListener(
    private val index: Int,
    private val fragment: HomeFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Any index other than 0 to 3 throws NullPointerException.
        when (index) {
            0 -> {
                HomeFragment.onCameraClick(fragment)
            }
            1 -> {
                HomeFragment.onGalleryClick(fragment)
            }
            2 -> {
                FragmentUtils.navigate(fragment, R.id.action_home_to_settings)
            }
            3 -> {
                val context = fragment.context

                // A detached fragment has no context, so the click does nothing.
                if (context != null) {
                    // The edit event is logged only when a style is selected, and navigation still
                    // happens when none is. with_watermark is the inverse of the watermark
                    // button's selected state.
                    fragment.selectedStyle?.let { style ->
                        val logParams = bundleOf(
                                "style_id" to style.id,
                                "style_name" to style.title,
                                "art_gen_mode" to fragment.artGenMode(),
                                "with_watermark" to !fragment.binding.watermarkButton.isSelected,
                                "content_type" to "stylized_art"
                        )

                        PasticheApplication.analytics.logEvent(
                                "edit",
                                logParams
                        )
                    }

                    // The result of the save is passed to the editor under are_bitmaps_saved.
                    val bitmapSaved = ImageUtils.saveTempBitmaps(context, fragment.contentBitmap, fragment.styleBitmap, fragment.resultBitmap)

                    FragmentUtils.navigate(
                            fragment,
                            R.id.action_home_to_picture_editor,
                            bundleOf("are_bitmaps_saved" to bitmapSaved)
                    )
                }
            }
            else -> throw NullPointerException()
        }
    }
}
