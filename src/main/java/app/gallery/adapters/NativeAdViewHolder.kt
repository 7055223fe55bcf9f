/*
 * Holds one native ad row. The constructor finds the ad view and registers its headline, media and
 * icon views. bind later writes the headline text and attaches the ad.
 */
package app.gallery.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.dalrarel.pastiche.R

class NativeAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val adView : UnifiedNativeAdView = view.findViewById<View>(R.id.ad_view) as UnifiedNativeAdView

    init{

        adView.headlineView = adView.findViewById(R.id.ad_headline)

        adView.mediaView = adView.findViewById(R.id.ad_media)
        // Media is cropped to fill its frame.
        adView.mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP)

        adView.iconView = adView.findViewById(R.id.ad_app_icon)

    }
    companion object{
        /**
         * Expects an ad view whose headline view is a TextView, as the constructor registers it.
         */
        fun bind(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
            (adView.headlineView as TextView).text = nativeAd.headline

            // Assign native ad object to the native view.
            adView.nativeAd = nativeAd
        }
    }

}
