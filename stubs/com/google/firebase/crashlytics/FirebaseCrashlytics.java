// Stand-in for Firebase Crashlytics: records exceptions in memory and logs them, for running the app on the host.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseCrashlytics {
    /** Exceptions recorded while collection is enabled, in order. */
    public static final List<Throwable> recordedExceptions = Collections.synchronizedList(new ArrayList<>());
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();
    private volatile boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) return;
        Log.w("FirebaseCrashlytics", "recorded non-fatal", throwable);
        if (collectionEnabled) recordedExceptions.add(throwable);
    }
}
