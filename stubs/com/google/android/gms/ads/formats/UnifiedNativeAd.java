// Stands in for Google Mobile Ads' UnifiedNativeAd: a plain native ad carrying a headline.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    private final String headline;

    public UnifiedNativeAd(String headline) { this.headline = headline; }

    public String getHeadline() { return headline; }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
