package app.favourites;

import androidx.annotation.Nullable;
import androidx.core.os.BundleKt;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalrarel.pastiche.PasticheApplication;
import com.dalrarel.pastiche.data.Style;
import com.dalrarel.pastiche.fragments.StyleGalleryFragment;

import java.util.ArrayList;

import kotlin.Pair;

/**
 * On ad failure, records the error and still runs the display check, so the gallery can appear
 * without the ad.
 */
public final class StyleGalleryAdListener
        extends AdListener
{
    public final StyleGalleryFragment fragment;

    public StyleGalleryAdListener(StyleGalleryFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onAdFailedToLoad(@Nullable LoadAdError error)
    {
        // A null error skips logging but still reaches the display check below.
        if (error != null)
        {
            int code = error.getCode();
            String message = error.getMessage();
            FirebaseAnalytics analytics = PasticheApplication.getAnalytics();
            // The event carries the code, the message and the calling method, so failures from
            // each screen can be told apart.
            analytics.logEvent("ad_error", BundleKt.bundleOf(new Pair[] { new Pair("ad_error_code", Integer.valueOf(code)), new Pair("ad_error_msg", message), new Pair("ad_error_fun", "StyleGalleryFragment@onAdFailedToLoad") }));
        }
        AdLoader adLoader = fragment.adLoader;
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
