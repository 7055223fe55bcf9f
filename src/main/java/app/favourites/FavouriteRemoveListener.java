/*
 * Reacts to a finished task for removing a style from favourites. Only when the task succeeded and
 * the style is in the shared list does it clear the style's favourite flag, drop it from the list,
 * post the list to the favourites view model and show an info snackbar; every other case shows an
 * error snackbar.
 */
package app.favourites;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.dalrarel.pastiche.R;
import com.dalrarel.pastiche.data.Style;
import com.dalrarel.pastiche.fragments.StyleGalleryFragment;

import de.mateware.snacky.Snacky;

import java.util.ArrayList;

public final class FavouriteRemoveListener
implements OnCompleteListener<Void>
{
    public final ArrayList favourites;
    public final FirebaseUser dataStore;
    public final StyleGalleryFragment.FavouriteClickListener holder;
    public final Style style;

    public FavouriteRemoveListener(ArrayList favourites, FirebaseUser dataStore, StyleGalleryFragment.FavouriteClickListener holder, boolean flag, Style style)
    {
        this.favourites = favourites;
        this.dataStore = dataStore;
        this.holder = holder;
        this.style = style;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task)
    {
        // A successful task for a style missing from the list still takes the error branch, so
        // nothing is posted then.
        if ((task.isSuccessful()) && (favourites.contains(style)))
        {
            style.setFav(false);
            // ArrayList.remove(Object) drops only the first element equal to the style, so a
            // duplicate entry would remain.
            favourites.remove(style);
            StyleGalleryFragment.favouritesViewModel(holder.gallery).favStyles.postValue(favourites);
            Snacky.builder().setView(holder.gallery.getBinding().getRoot()).setText(holder.anchor.getResources().getString(R.string.style_removed_favourites)).setDuration(Snacky.LENGTH_SHORT).info().show();
        }
        else
        {
            Snacky.builder().setView(StyleGalleryFragment.bindingOf(holder.gallery).getRoot()).setText(holder.anchor.getResources().getString(R.string.error_style_removed_favourites)).setDuration(Snacky.LENGTH_SHORT).error().show();
        }
    }
}
