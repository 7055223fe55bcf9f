/*
 * Shows the favourite styles held in the activity-shared StylesViewModel2, and removes a style
 * from the favourites when it is tapped. The list reaches the adapter through data binding, after
 * the view model and lifecycle owner are set. The tap runs RemoveFavouriteAction, which updates
 * the user's Firestore document and hands the outcome to FavRemoveListener on the main thread. The
 * public accessors and companion helpers expose the private binding and view model to code outside
 * the class. onRemoveFailed shows an error snackbar on the list's root.
 */
package com.dalrarel.pastiche.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.favourites.FavRemoveListener
import app.gallery.adapters.StyleGalleryAdapter
import app.viewmodel.StylesViewModel2
import by.kirich1409.viewbindingdelegate.viewBinding
import com.dalrarel.pastiche.R
import com.dalrarel.pastiche.data.Style
import com.dalrarel.pastiche.databinding.FragmentFavStylesBinding
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import de.mateware.snacky.Snacky

/**
 * Lists the user's favourite styles; tapping one removes it from the favourites. The binding
 * submits favStyles to the adapter.
 */
class FavStylesFragment : Fragment(R.layout.fragment_fav_styles) {

    private val binding by viewBinding(FragmentFavStylesBinding::bind)
    private val stylesViewModel: StylesViewModel2 by activityViewModels()

    fun binding() = binding

    fun favViewModel() = stylesViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The tap listener is given this fragment and its root view.
        binding.list.adapter = StyleGalleryAdapter(StyleGalleryAdapter.StyleClickListener(RemoveFavouriteAction(this, view)))
        binding.lifecycleOwner = viewLifecycleOwner
        // The lifecycle owner is set first, so the binding can observe the view model's live data.
        binding.setViewModel(stylesViewModel)
    }

    /**
     * Removes the style's id from the user's favStyles; FavRemoveListener then updates the lists.
     */
    class RemoveFavouriteAction(val fragment: FavStylesFragment, val view: View) : (Style) -> Unit {
        override fun invoke(style: Style) {
            // A signed-in user is required: with none, the !! throws before any request is sent.
            val user = FirebaseAuth.getInstance().currentUser!!
            // arrayRemove drops every occurrence of the id and leaves the array unchanged if the
            // id is absent. The listener runs on the main thread, so it may touch views.
            FirebaseFirestore.getInstance()
                    .collection("users")
                    .document(user.uid)
                    .update("favStyles", FieldValue.arrayRemove(style.id))
                    .addOnCompleteListener(TaskExecutors.MAIN_THREAD, FavRemoveListener(this, style))
        }
    }

    companion object {
        fun accessViewModel(fragment: FavStylesFragment) = fragment.stylesViewModel

        /**
         * The context supplies only the string. The snackbar attaches to the fragment's binding
         * root, so the fragment's view must still exist.
         */
        fun onRemoveFailed(fragment: FavStylesFragment, context: Context) {
            Snacky.builder()
                    .setView(fragment.binding.root)
                    .setText(context.getString(R.string.error_style_removed_favourites))
                    .setDuration(Snacky.LENGTH_SHORT)
                    .error()
                    .show()
        }
    }
}
