/*
 * Reacts to a finished task for adding a style to favourites. On success it marks the style as
 * favourite, appends it to the shared list, posts that list to the gallery's favourites view model
 * and shows an info snackbar. On failure it shows an error snackbar and leaves both the list and
 * the style untouched.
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

public final class FavouriteAddListener
implements OnCompleteListener<Void>
{
    /**
     * This list instance is changed in place and then posted, so observers get the same list
     * object the listener holds.
     */
    public final ArrayList favourites;
    public final FirebaseUser dataStore;
    public final StyleGalleryFragment.FavouriteClickListener holder;
    public final Style style;

    public FavouriteAddListener(ArrayList favourites, FirebaseUser dataStore, StyleGalleryFragment.FavouriteClickListener holder, boolean flag, Style style)
    {
        this.favourites = favourites;
        this.dataStore = dataStore;
        this.holder = holder;
        this.style = style;
    }

    @Override
    public final void onComplete(@NonNull Task<Void> task)
    {
        if (task.isSuccessful())
        {
            style.setFav(true);
            // ArrayList.add allows duplicates, so completing twice for one style puts it in the
            // list twice.
            favourites.add(style);
            StyleGalleryFragment.favouritesViewModel(holder.gallery).favStyles.postValue(favourites);
            Snacky.builder().setView(holder.gallery.getBinding().getRoot()).setText(holder.anchor.getContext().getString(R.string.style_added_favourites)).setDuration(Snacky.LENGTH_SHORT).info().show();
        }
        else
        {
            // The error snackbar uses the gallery's root view as well, reached through the static
            // bindingOf helper.
            Snacky.builder().setView(StyleGalleryFragment.bindingOf(holder.gallery).getRoot()).setText(holder.anchor.getContext().getString(R.string.error_style_added_favourites)).setDuration(Snacky.LENGTH_SHORT).error().show();
        }
    }
}
