// Stands in for Google Mobile Ads' AdListener: empty callbacks that screens override.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError error) {}
}
