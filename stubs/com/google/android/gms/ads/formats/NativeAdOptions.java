// Stands in for Google Mobile Ads' NativeAdOptions: the options are accepted and have no effect on local ads.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    NativeAdOptions() {}

    public static final class Builder {
        public NativeAdOptions build() { return new NativeAdOptions(); }
    }
}
