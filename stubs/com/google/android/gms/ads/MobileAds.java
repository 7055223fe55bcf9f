// Stands in for Google Mobile Ads' MobileAds: initialisation only records that it happened.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static boolean initialized;

    public static void initialize(Context context) {
        if (context == null) throw new IllegalArgumentException("Context cannot be null.");
        initialized = true;
    }
}
