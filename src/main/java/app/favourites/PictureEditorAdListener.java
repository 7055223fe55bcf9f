/*
 * Picture editor ad listener: on a failed load it sends an ad_error analytics event with code,
 * message and source, then applies the current filters if the ad loader has stopped loading.
 * PictureEditorLoadListener makes the same check after each loaded ad, so whichever callback finds
 * the loader idle applies the filters.
 */
package app.favourites;

import androidx.annotation.Nullable;
import androidx.core.os.BundleKt;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrarel.pastiche.PasticheApplication;
import com.dalrarel.pastiche.fragments.PictureEditorFragment;

import app.account.Filter;

import java.util.List;

import kotlin.Pair;

public final class PictureEditorAdListener
        extends AdListener
{
    public final PictureEditorFragment fragment;

    public PictureEditorAdListener(PictureEditorFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(@Nullable LoadAdError error)
    {
        // A null error skips the analytics event but still reaches the filter check.
        if (error != null)
        {
            int code = error.getCode();
            String message = error.getMessage();
            FirebaseAnalytics analytics = PasticheApplication.getAnalytics();
            analytics.logEvent("ad_error", BundleKt.bundleOf(new Pair[] { new Pair("ad_error_code", Integer.valueOf(code)), new Pair("ad_error_msg", message), new Pair("ad_error_fun", "PictureEditorFragment@onAdFailedToLoad") }));
        }
        AdLoader adLoader = fragment.adLoader;
        // A missing loader, or one still loading, leaves applying the filters to a later callback.
        if ((adLoader != null) && (!adLoader.isLoading()))
        {
            List<Filter> filters = fragment.filtersViewModel().items.getValue();
            // Unset or empty filter items mean nothing is applied here.
            if (filters != null)
            {
                if (!filters.isEmpty()) {
                    PictureEditorFragment.applyFilters(fragment, filters);
                }
            }
        }
    }
}
