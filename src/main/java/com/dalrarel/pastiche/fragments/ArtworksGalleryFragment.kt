/*
 * Lists the user's artworks from the activity-shared ArtworkViewModel and lets the user open or
 * delete them. onViewCreated wires the adapter and the delete button, then starts the first load.
 * Later loads come from pull-to-refresh and from every queryDone delivery. deleteArtwork sends its
 * deletions without waiting on any of them, and only the document's completion reaches the view
 * model, through SuccessListener. Opening chains two Glide loads so that BitmapSaveTarget receives
 * the content bitmap together with the artwork.
 */
package com.dalrarel.pastiche.fragments

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import app.favourites.BitmapSaveTarget
import app.gallery.adapters.ArtworkAdapter
import app.viewmodel.ArtworkViewModel
import app.viewmodel.StylesViewModel
import app.viewmodel.SuccessListener
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.dalrarel.pastiche.R
import com.dalrarel.pastiche.data.Artwork
import com.dalrarel.pastiche.databinding.FragmentArtworksGalleryBinding
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.storage.FirebaseStorage
import unnamed.DeleteResultListener

/**
 * The user's artworks. Tapping one opens it on home; long-pressed artworks with a source are
 * selected and the delete button removes their documents and images.
 */
class ArtworksGalleryFragment : Fragment(R.layout.fragment_artworks_gallery) {

    /**
     * Tied to the view's lifecycle, so it can only be used while the fragment's view exists.
     */
    private val binding by viewBinding(FragmentArtworksGalleryBinding::bind)
    /**
     * Scoped to the activity, so the loaded list and queryDone outlive this fragment's view.
     */
    private val artworkViewModel: ArtworkViewModel by activityViewModels()
    /** Home's view model, flagged by BitmapSaveTarget once the artwork's bitmaps are saved. */
    @JvmField val viewModel = activityViewModels<StylesViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter gets the fab itself; a plain tap on an artwork goes to SaveListener.
        val adapter = ArtworkAdapter(ArtworkAdapter.ArtworkClickListener(SaveListener(this)), binding.fab)
        binding.list.adapter = adapter
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(artworkViewModel)
        binding.refreshLayout.setOnRefreshListener { artworkViewModel.loadUserArtworks() }
        binding.fab.setOnClickListener {
            // takeSelection's artworks are deleted one by one, and each document deletion later
            // causes its own reload through queryDone.
            adapter.takeSelection().forEach { deleteArtwork(it) }
            // Hidden at once, because the selection has just been taken and emptied.
            binding.fab.visibility = View.GONE
        }
        // Any delivery, empty or not, ends the pull-to-refresh spinner.
        artworkViewModel.artworks.observe(viewLifecycleOwner, Observer { artworks ->
            binding.refreshLayout.isRefreshing = false
            binding.root.visibility = if (artworks.isEmpty()) View.VISIBLE else View.GONE
        })
        // Each deleted document reloads the list.
        artworkViewModel.queryDone.observe(viewLifecycleOwner, Observer { artworkViewModel.loadUserArtworks() })
        // The first load; refresh and deletions trigger the later ones.
        artworkViewModel.loadUserArtworks()
    }

    /**
     * Starts up to three independent requests: the artwork image, the content image only when
     * srcContent is non-null, and the Firestore document. The two image listeners run on success
     * alone. The document listener runs on any completion.
     */
    private fun deleteArtwork(artwork: Artwork) {
        val storage = FirebaseStorage.getInstance()
        storage.getReferenceFromUrl(artwork.srcArtwork).delete().addOnSuccessListener(DeleteResultListener.artworkListener)
        artwork.srcContent?.let { storage.getReferenceFromUrl(it).delete().addOnSuccessListener(DeleteResultListener.contentListener) }
        FirebaseFirestore.getInstance()
                .collection("artworks")
                .document(artwork.id)
                .delete()
                .addOnCompleteListener(SuccessListener<Void>(artworkViewModel))
    }

    /**
     * Opens a tapped artwork on home: its content picture is loaded first, then the artwork itself
     * into BitmapSaveTarget.
     */
    class SaveListener(@JvmField val fragment: ArtworksGalleryFragment) : (Artwork) -> Unit {
        override fun invoke(artwork: Artwork) {
            Glide.with(fragment).asBitmap().load(artwork.srcContent).into(SaveTask(fragment.requireContext(), this, artwork))
        }

        /**
         * Receives the content bitmap and keeps the artwork, so the second load knows which source
         * to fetch.
         */
        class SaveTask(@JvmField val context: Context, @JvmField val host: SaveListener, private val artwork: Artwork) : CustomTarget<Bitmap>() {
            /**
             * The artwork load starts only after the content bitmap is ready. Both loads go into
             * BitmapSaveTarget at Target.SIZE_ORIGINAL, so neither bitmap is scaled down to a
             * view's size.
             */
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                @Suppress("UNCHECKED_CAST")
                Glide.with(host.fragment).asBitmap().load(artwork.srcArtwork)
                        .into(BitmapSaveTarget(this, resource, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) as Target<Bitmap>)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        }
    }
}
