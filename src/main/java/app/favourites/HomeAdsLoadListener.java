/*
 * Collects each native ad loaded for the home screen into the fragment, then shows the styles once
 * the ad loader is idle and styles are available; it shares this check with HomeAdListener.
 */
package app.favourites;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.dalrarel.pastiche.data.Style;
import com.dalrarel.pastiche.fragments.HomeFragment;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class HomeAdsLoadListener
        implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener
{
    public final HomeFragment fragment;

    public HomeAdsLoadListener(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onUnifiedNativeAdLoaded(@NotNull UnifiedNativeAd ad)
    {
        // The ad is added before the idle check, so it is already in fragment.nativeAds when
        // displayStyles runs.
        fragment.nativeAds.add(ad);
        AdLoader adLoader = fragment.adLoader;
        // Show the styles once the loader has finished
        if ((adLoader != null) && (!adLoader.isLoading()))
        {
            List<Style> styles = fragment.stylesViewModel().styles.getValue();
            if (styles != null)
            {
                // An empty or unset style list defers display until another callback finds styles
                // present.
                if (!styles.isEmpty()) {
                    HomeFragment.displayStyles(fragment, styles);
                }
            }
        }
    }
}
