package app.favourites;

import androidx.annotation.NonNull;

import com.dalrarel.pastiche.R;
import com.dalrarel.pastiche.data.Style;
import com.dalrarel.pastiche.fragments.StyleGalleryFragment;

import de.mateware.snacky.Snacky;

import java.util.ArrayList;

/**
 * Finishes removing a favourite and reports the result in a snackbar.
 */
public final class FavouriteRemoveListener
<TResult> implements l.e.b.b.o.c<Void>
{
    public final ArrayList favourites;
    public final l.e.e.d.i_2 dataStore;
    public final StyleGalleryFragment.FavouriteClickListener holder;
    public final Style style;

    public FavouriteRemoveListener(ArrayList favourites, l.e.e.d.i_2 dataStore, StyleGalleryFragment.FavouriteClickListener holder, boolean flag, Style style)
    {
        this.favourites = favourites;
        this.dataStore = dataStore;
        this.holder = holder;
        this.style = style;
    }

    @Override
    public final void onComplete(@NonNull l.e.b.b.o.g_2<Void> task)
    {
        // A successful task still shows the error snackbar when the style is not in the list.
        // contains compares with equals.
        if ((task.m()) && (favourites.contains(style)))
        {
            // remove(Object) drops only the first equal entry.
            favourites.remove(style);
            StyleGalleryFragment.favouritesViewModel(holder.gallery).favouritesLiveData.i(favourites);
            Snacky.builder().setView(holder.gallery.getBinding().rootView).setText(holder.anchor.getResources().getString(R.string.style_removed_favourites)).setDuration(-1).info().j();
        }
        else
        {
            Snacky.builder().setView(StyleGalleryFragment.bindingOf(holder.gallery).rootView).setText(holder.anchor.getResources().getString(R.string.error_style_removed_favourites)).setDuration(-1).error().j();
        }
    }
}
