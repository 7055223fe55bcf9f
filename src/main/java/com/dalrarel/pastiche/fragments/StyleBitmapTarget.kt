/*
 * Receives a style image that Glide loads at its original size, saves it as a JPEG in the external
 * cache and starts style transfer through the fragment's ML execution view model. In device mode
 * the image is first stretched to 256x256 and run with a content size taken from remote config.
 * Otherwise the full-size image is sent along with the signed-in user's id. When a style is
 * selected, it also logs an art_generation analytics event.
 */
package com.dalrarel.pastiche.fragments

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.core.os.bundleOf
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dalrarel.pastiche.PasticheApplication
import com.dalrarel.pastiche.data.Style
import kotlinx.coroutines.asCoroutineDispatcher
import java.io.File

class StyleBitmapTarget(
        private val contentFile :File,
        private val style:Style,
        private val fragment: HomeFragment
): CustomTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        val context = fragment.requireContext()

        // The file name is fixed, so each load overwrites the previous style image.
        val imageFile = File(context.externalCacheDir, "tmp_style.jpg")

        // Uses fragment.selectedStyle, which shadows the constructor's style here, and logs
        // nothing when no style is selected.
        fragment.selectedStyle?.let { style ->
            val logParams = bundleOf(
                    "style_id" to style.id,
                    "style_name" to style.title,
                    "art_gen_mode" to fragment.artGenMode(),
                    "content_type" to "stylized_art"
            )

            PasticheApplication.analytics.logEvent(
                    "art_generation",
                    logParams
            )
        }

        val mlDispatcher = (fragment.activity?.application as PasticheApplication).executors.executor.asCoroutineDispatcher()
        // Throws if the device-mode LiveData has no value yet.
        val isDeviceMode =fragment.homeViewModel().isDeviceModeEnabled.value!!
        if(isDeviceMode){
            // Scale the style image to 256x256 before saving it
            val bitmap = if ((resource.width != 256) || (resource.height != 256)) {
                val matrix = Matrix()
                // FILL scales each axis on its own, so the aspect ratio is not kept: a 512x384
                // image scales by 0.5 across and about 0.667 down.
                matrix.setRectToRect(RectF(0f, 0f, resource.width.toFloat(), resource.height.toFloat()),
                        RectF(0f, 0f, 256f, 256f), Matrix.ScaleToFit.FILL)
                Bitmap.createBitmap(resource, 0, 0, resource.width, resource.height, matrix, true)

            } else {
                resource
            }

            imageFile.outputStream().use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it)
                it.flush()
            }


            val contentImageSize = Firebase.remoteConfig.getLong("content_image_size").toInt()

            fragment.mlExecutionViewModel().applyStyle(contentFile.path, imageFile.path,
                    fragment.styleTransferModelExecutor, mlDispatcher, contentImageSize)
        }else{
            imageFile.outputStream().use {
                resource.compress(Bitmap.CompressFormat.JPEG, 95, it)
                it.flush()
            }

            val user = fragment.userViewModel.value.currentUser.value
            // With no signed-in user the image is still saved, but no style transfer starts.
            if(user!=null){
                // style here is the constructor's style, and its id must be non-null.
                fragment.mlExecutionViewModel().applyStyleForUser(contentFile, imageFile, user.uid, style.id!!, mlDispatcher)
            }
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
