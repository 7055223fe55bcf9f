package app.favourites;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.dalrarel.pastiche.data.Style;
import com.dalrarel.pastiche.fragments.StyleGalleryFragment;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Collects each loaded native ad on StyleGalleryFragment and shows the styles when the loader
 * check passes.
 */
public final class StyleGalleryLoadListener
        implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener
{
    public final StyleGalleryFragment fragment;

    public StyleGalleryLoadListener(StyleGalleryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(@NotNull UnifiedNativeAd ad)
    {
        // The ad is stored before the check, so displayStyles sees it. A null or empty style list
        // skips display.
        fragment.nativeAds.add(ad);
        AdLoader adLoader = fragment.adLoader;
        // Show the styles once the loader has finished
        if ((adLoader != null) && (!adLoader.isLoading()))
        {
            ArrayList<Style> styles = fragment.stylesViewModel().allStyles.getValue();
            if (styles != null)
            {
                if (!styles.isEmpty()) {
                    StyleGalleryFragment.displayStyles(fragment, styles);
                }
            }
        }
    }
}
