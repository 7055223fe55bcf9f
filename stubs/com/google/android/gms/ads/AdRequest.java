// Stands in for Google Mobile Ads' AdRequest and its Builder (no targeting is sent anywhere).
package com.google.android.gms.ads;

public class AdRequest {
    AdRequest() {}

    public static final class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
