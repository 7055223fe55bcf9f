/*
 * Handles the result of a task that removes a style from favourites. On success it removes the
 * style from the favourites list, republishes that list, then republishes a copied allStyles list
 * with the style's fav flag cleared and shows a snackbar. A failed task, or a style missing from
 * favStyles, goes to FavStylesFragment.onRemoveFailed. When favStyles holds no value, nothing
 * happens.
 */
package app.favourites

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.dalrarel.pastiche.R
import com.dalrarel.pastiche.data.Style
import com.dalrarel.pastiche.fragments.FavStylesFragment
import de.mateware.snacky.Snacky

class FavRemoveListener(private val host: FavStylesFragment.RemoveFavouriteAction, private val style: Style) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            FavStylesFragment.accessViewModel(host.fragment).favStyles.value?.let{
                val index = it.indexOf(style)
                if (index >= 0) {
                    // The list held by the LiveData is changed in place, so republishing the same
                    // reference on the next line is what notifies observers.
                    it.removeAt(index)
                    host.fragment.favViewModel().favStyles.value = it

                    host.fragment.favViewModel().allStyles.value?.let {
                        // Each element is copied before fav is cleared, so the Style objects in
                        // the previous allStyles list stay unchanged for anything still holding
                        // it.
                        val styles = it.map { it.copy() }.toCollection(ArrayList())
                        // When the style is absent, indexOf gives -1, getOrNull returns null and
                        // no flag changes, but the copied list is still published.
                        styles.getOrNull(styles.indexOf(style))?.fav = false

                        host.fragment.favViewModel().allStyles.value = styles

                        // The snackbar appears only when allStyles already held a value.
                        Snacky.builder()
                                .setView(host.fragment.binding().root)
                                .setText(host.view.context.getString(R.string.style_removed_favourites))
                                .setDuration(Snacky.LENGTH_SHORT)
                                .info().show()
                    }
                } else {
                    // Reached when the task succeeded but the style was not in favStyles.
                    FavStylesFragment.onRemoveFailed(host.fragment, host.view.context)
                }
            }
        } else {
            FavStylesFragment.onRemoveFailed(host.fragment, host.view.context)
        }
    }
}
