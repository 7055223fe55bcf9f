/*
 * Home screen ad listener: on a failed load it logs the error and sends an ad_error analytics
 * event carrying code, message and source, then shows the current styles if the ad loader has
 * stopped loading. HomeAdsLoadListener runs the same idle check after each loaded ad, so whichever
 * callback finds the loader idle displays the styles.
 */
package app.favourites;

import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.os.BundleKt;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrarel.pastiche.PasticheApplication;
import com.dalrarel.pastiche.data.Style;
import com.dalrarel.pastiche.fragments.HomeFragment;

import java.util.List;

import kotlin.Pair;

public final class HomeAdListener
        extends AdListener
{
    public final HomeFragment fragment;

    public HomeAdListener(HomeFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(@Nullable LoadAdError error)
    {
        // A null error skips logging but still falls through to the display check below.
        if (error != null)
        {
            Log.e("HomeFragment", error.getMessage());
            int code = error.getCode();
            String message = error.getMessage();
            FirebaseAnalytics analytics = PasticheApplication.getAnalytics();
            analytics.logEvent("ad_error", BundleKt.bundleOf(new Pair[] { new Pair("ad_error_code", Integer.valueOf(code)), new Pair("ad_error_msg", message), new Pair("ad_error_fun", "HomeFragment@onAdFailedToLoad") }));
        }
        AdLoader adLoader = fragment.adLoader;
        // A missing loader, or one still loading, means display is left to a later callback.
        if ((adLoader != null) && (!adLoader.isLoading()))
        {
            List<Style> styles = fragment.stylesViewModel().styles.getValue();
            // Nothing is shown while the styles value is unset or empty.
            if (styles != null)
            {
                if (!styles.isEmpty()) {
                    HomeFragment.displayStyles(fragment, styles);
                }
            }
        }
    }
}
