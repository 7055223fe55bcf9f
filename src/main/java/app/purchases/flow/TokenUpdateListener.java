package app.purchases.flow;

import android.util.Log;

import e.r.j_2;

import java.util.HashMap;

import l.e.b.b.o.d0;
import l.e.e.j.f;
import l.e.e.j.g_2;
import l.e.e.j.k_2;

/**
 * Writes the token fields once the first task completes; if that task fails, the failure is only
 * logged.
 */
public final class TokenUpdateListener<TResult> implements l.e.b.b.o.c<g_2> {
    public final f firestore;
    public final LoadingStateStore preferences;
    public final String token;

    @Override
    public final void onComplete(l.e.b.b.o.g_2<g_2> task) {
        if (task.m()) {
            g_2 snapshot = task.j();
            // A null result ends here: nothing is written or logged, and the loading flag is not
            // touched.
            if (snapshot != null) {
                // Both branches send updatedAt and fcmTokens; the else branch adds createdAt to
                // this same map.
                HashMap<String, Object> map = j_2.n(
                        new e.i_2<>("updatedAt", k_2.a),
                        new e.i_2<>("fcmTokens", k_2.a(this.token)));
                // existing documents are updated, new ones get a creation timestamp
                if (snapshot.a()) {
                    l.e.b.b.o.g_2<Void> update = this.firestore.e(map);
                    l.e.b.b.o.c<Void> listener = new l.e.b.b.o.c<Void>() {
                        @Override
                        public final void onComplete(l.e.b.b.o.g_2<Void> task) {
                            // The flag is cleared before the success check, so it drops on failure
                            // too.
                            TokenUpdateListener.this.preferences.loading.i(Boolean.FALSE);
                            if (task.m()) {
                                Log.d("FirestoreDataSource", "Instance ID registration successful");
                            } else {
                                Log.e("FirestoreDataSource", "Unknown error during Instance ID registration");
                            }
                        }
                    };
                    ((d0) update).b(l.e.b.b.o.i_2.a, listener);
                } else {
                    // createdAt takes the same value object as updatedAt.
                    k_2.e_2 a2 = k_2.a;
                    map.put("createdAt", a2);
                    l.e.b.b.o.g_2<Void> write = this.firestore.d(map);
                    l.e.b.b.o.c<Void> listener = new l.e.b.b.o.c<Void>() {
                        @Override
                        public final void onComplete(l.e.b.b.o.g_2<Void> task) {
                            if (task.m()) {
                                Log.d("FirestoreDataSource", "Instance ID registration successful");
                            } else {
                                Log.e("FirestoreDataSource", "Unknown error during Instance ID registration");
                            }
                        }
                    };
                    ((d0) write).b(l.e.b.b.o.i_2.a, listener);
                }
            }
        } else {
            Log.e("FirestoreDataSource", "Unknown error during Instance ID registration");
        }
    }

    public TokenUpdateListener(f firestore, LoadingStateStore preferences, String token) {
        this.firestore = firestore;
        this.preferences = preferences;
        this.token = token;
    }
}
