// Stands in for Google Mobile Ads' UnifiedNativeAd: a plain native ad carrying a headline.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    private final String headline;
    private boolean destroyed;

    public UnifiedNativeAd(String headline) { this.headline = headline; }

    public String getHeadline() { return destroyed ? null : headline; }

    public void destroy() { destroyed = true; }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
