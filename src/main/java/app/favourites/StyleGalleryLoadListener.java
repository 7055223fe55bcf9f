package app.favourites;

import com.dalrarel.pastiche.data.Style;
import com.dalrarel.pastiche.fragments.StyleGalleryFragment;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Collects each loaded native ad on StyleGalleryFragment and shows the styles when the loader
 * check passes.
 */
public final class StyleGalleryLoadListener
        implements l.e.b.b.a.u.j_2.a
{
    public final StyleGalleryFragment fragment;

    public StyleGalleryLoadListener(StyleGalleryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void a(@NotNull l.e.b.b.a.u.j_2 ad)
    {
        // The ad is stored before the check, so displayStyles sees it. A null or empty style list
        // skips display.
        fragment.nativeAds.add(ad);
        l.e.b.b.a.d adLoader = fragment.adLoader;
        // Show the styles once the loader has finished
        if ((adLoader != null) && (!adLoader.a()))
        {
            ArrayList<Style> styles = fragment.stylesViewModel().styles.d();
            if (styles != null)
            {
                if (!styles.isEmpty()) {
                    StyleGalleryFragment.displayStyles(fragment, styles);
                }
            }
        }
    }
}
