package app.favourites;

import app.account.Filter;

import com.dalrarel.pastiche.fragments.PictureEditorFragment;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Collects each loaded native ad on PictureEditorFragment and applies the filters when the loader
 * check passes.
 */
public final class PictureEditorLoadListener
  implements l.e.b.b.a.u.j_2.a
{
  public final PictureEditorFragment fragment;

  public PictureEditorLoadListener(PictureEditorFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void a(@NotNull l.e.b.b.a.u.j_2 ad)
  {
    // The ad is stored before the check, so applyFilters sees it. A null or empty filter list
    // skips it.
    fragment.nativeAds.add(ad);
    l.e.b.b.a.d adLoader = fragment.adLoader;
    // Apply the filters once the loader has finished
    if ((adLoader != null) && (!adLoader.a()))
    {
      List<Filter> filters = fragment.filtersViewModel().filters.d();
      if (filters != null)
      {
        if (!filters.isEmpty()) {
          PictureEditorFragment.applyFilters(fragment, filters);
        }
      }
    }
  }
}
