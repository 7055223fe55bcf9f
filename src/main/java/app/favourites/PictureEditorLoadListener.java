/*
 * Collects each native ad loaded for the picture editor into the fragment, then applies the
 * filters once the ad loader is idle and filter items exist; it shares this check with
 * PictureEditorAdListener.
 */
package app.favourites;

import app.account.Filter;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.dalrarel.pastiche.fragments.PictureEditorFragment;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PictureEditorLoadListener
  implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener
{
  public final PictureEditorFragment fragment;

  public PictureEditorLoadListener(PictureEditorFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onUnifiedNativeAdLoaded(@NotNull UnifiedNativeAd ad)
  {
    // The ad is stored before the idle check, so it is in fragment.nativeAds when applyFilters can
    // run.
    fragment.nativeAds.add(ad);
    AdLoader adLoader = fragment.adLoader;
    // Apply the filters once the loader has finished
    if ((adLoader != null) && (!adLoader.isLoading()))
    {
      List<Filter> filters = fragment.filtersViewModel().items.getValue();
      if (filters != null)
      {
        // An empty or unset filter list defers applying until another callback finds items
        // present.
        if (!filters.isEmpty()) {
          PictureEditorFragment.applyFilters(fragment, filters);
        }
      }
    }
  }
}
