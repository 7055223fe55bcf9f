// Stands in for Play Core's ReviewManagerFactory: a manager whose calls succeed; no review sheet is shown on the host.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;

public class ReviewManagerFactory {
    /** How many review flows were launched in this process, for tests. */
    public static int flowsLaunched;

    public static ReviewManager create(Context context) {
        String packageName = context.getPackageName();
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() { return Task.forResult(new ReviewInfo(packageName)); }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                if (activity == null || reviewInfo == null) throw new IllegalArgumentException("activity and reviewInfo are required");
                flowsLaunched++;
                return Task.forResult(null);
            }
        };
    }
}
