/*
 * Handles clicks on the picture editor's action buttons, with the behaviour chosen by index: 0
 * resets the picture and filters, 1 discards changes and closes, and 2 writes the filtered picture
 * to a cache JPEG, publishes it through the view models and closes. Every branch casts the target
 * to PictureEditorFragment, and any other index throws NullPointerException.
 */
package com.dalrarel.pastiche.fragments

import android.graphics.Bitmap
import android.view.View
import java.io.File
import java.io.FileOutputStream
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter

class ActionClickListener(private val index: Int, private val target: Any): View.OnClickListener {
    override fun onClick(view: View?) {
        val target = this.target
        val index = this.index
        when (index) {
            //Reset picture and filters
            0 -> {
                with(target as PictureEditorFragment) {
                    // The working filters are rebuilt first, so that addFilterItems below refills
                    // the sliders from the reset list and not the edited one.
                    tempFilters = getAspectAdjustedFilter(requireContext())
                    originalBitmap?.let {
                        // With no original bitmap, the view keeps its current image and only the
                        // filter is cleared.
                        binding.picture.setImage(it)
                    }
                    with(binding.picture) {
                        // A plain GPUImageFilter applies no effect.
                        setFilter(GPUImageFilter())
                    }
                    // Old sliders are removed so they aren't left beside the rebuilt ones.
                    binding.sliders.removeAllViews()

                    initializeActionsColor()
                    addFilterItems(tempFilters)
                }
            }
            //Discard changes and close picture editor
            1 -> {
                with(target as PictureEditorFragment) {
                    discardChanges()
                    activity?.onBackPressed()
                }
            }
            //Save filtered picture and close picture editor
            2 -> {
                with(target as PictureEditorFragment) {
                    prepareSave()

                    // The name is fixed, so each save overwrites the previous cached picture.
                    val pictureFile = File(requireContext().externalCacheDir, "tmp_interpolated.jpg")

                    // The bitmap is rendered with the current filter, so the file matches the
                    // preview.
                    val tmpBitmap: Bitmap = binding.picture.gpuImage.bitmapWithFilterApplied
                    FileOutputStream(pictureFile).use { fos ->
                        tmpBitmap.compress(Bitmap.CompressFormat.JPEG, 95, fos)
                        fos.flush()
                    }
                    // This is set only after use has closed the stream, so the file is completely
                    // written.
                    vtm.onPictureAdded.value = true

                    with(filtersVm.items) {
                        // Branch 1 never writes filtersVm.items.
                        value = tempFilters
                    }

                    activity?.onBackPressed()
                }
            }
            else -> throw NullPointerException()
        }

    }
}
