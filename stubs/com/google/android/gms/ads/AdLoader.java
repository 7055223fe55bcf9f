// Stands in for Google Mobile Ads' AdLoader: delivers plain local native ads (a headline each) on the main thread, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int pending;

    AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        nativeListener = builder.nativeListener;
        adListener = builder.adListener;
    }

    public boolean isLoading() { return pending > 0; }

    /** Up to 5 ads, as the real loader; each arrives in its own main-thread message, isLoading turns false before the last. */
    public void loadAds(AdRequest request, int maxNumberOfAds) {
        // Unlike the real loader, which requests ads from the network, this stub ignores request
        // and makes count local ads whose only content is a numbered headline.
        final int count = Math.max(1, Math.min(5, maxNumberOfAds));
        if (adUnitId == null || adUnitId.isEmpty() || nativeListener == null) {
            handler.post(() -> {
                if (adListener != null) adListener.onAdFailedToLoad(new LoadAdError(1, adUnitId == null || adUnitId.isEmpty() ? "Missing ad unit ID." : "No ad format requested."));
            });
            return;
        }
        pending += count;
        for (int i = 0; i < count; i++) {
            final String headline = "Sponsored " + (i + 1) + "/" + count;
            handler.post(() -> {
                pending--;
                nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(headline));
                if (adListener != null) adListener.onAdLoaded();
            });
        }
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            if (context == null) throw new NullPointerException("context cannot be null");
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() { return new AdLoader(this); }
    }
}
