package app.favourites;

import androidx.annotation.NonNull;

import com.dalrarel.pastiche.R;
import com.dalrarel.pastiche.data.Style;
import com.dalrarel.pastiche.fragments.StyleGalleryFragment;

import de.mateware.snacky.Snacky;

import java.util.ArrayList;

/**
 * Finishes adding a favourite. On success it marks the style, appends it and confirms; otherwise
 * it shows an error snackbar.
 */
public final class FavouriteAddListener
<TResult> implements l.e.b.b.o.c<Void>
{
    public final ArrayList favourites;
    public final l.e.e.d.i_2 dataStore;
    public final StyleGalleryFragment.FavouriteClickListener holder;
    public final Style style;

    public FavouriteAddListener(ArrayList favourites, l.e.e.d.i_2 dataStore, StyleGalleryFragment.FavouriteClickListener holder, boolean flag, Style style)
    {
        this.favourites = favourites;
        this.dataStore = dataStore;
        this.holder = holder;
        this.style = style;
    }

    @Override
    public final void onComplete(@NonNull l.e.b.b.o.g_2<Void> task)
    {
        if (task.m())
        {
            style.setFav(true);
            // An ArrayList keeps duplicates, so a style already in the list is appended again.
            favourites.add(style);
            StyleGalleryFragment.favouritesViewModel(holder.gallery).favouritesLiveData.i(favourites);
            Snacky.builder().setView(holder.gallery.getBinding().rootView).setText(holder.anchor.getContext().getString(R.string.style_added_favourites)).setDuration(-1).info().j();
        }
        else
        {
            // On failure the style's flag and the list stay as they were.
            Snacky.builder().setView(StyleGalleryFragment.bindingOf(holder.gallery).rootView).setText(holder.anchor.getContext().getString(R.string.error_style_added_favourites)).setDuration(-1).error().j();
        }
    }
}
