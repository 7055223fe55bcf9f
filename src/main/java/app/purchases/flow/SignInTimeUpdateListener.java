package app.purchases.flow;

import android.util.Log;

import e.r.j_2;

import java.util.HashMap;

import l.e.b.b.o.d0;
import l.e.e.j.f;
import l.e.e.j.g_2;
import l.e.e.j.k_2;

/**
 * Writes lastSignIn once the first task completes; if that task fails, the failure is only logged.
 */
public final class SignInTimeUpdateListener<TResult> implements l.e.b.b.o.c<g_2> {
    public final f firestore;
    public final LoadingStateStore preferences;

    @Override
    public final void onComplete(l.e.b.b.o.g_2<g_2> task) {
        if (task.m()) {
            g_2 snapshot = task.j();
            // A null result ends here without writing or logging.
            if (snapshot != null) {
                HashMap<String, Object> map = j_2.n(
                        new e.i_2<>("lastSignIn", k_2.a));
                // Only this branch writes; otherwise nothing is written and the loading flag keeps
                // its value.
                if (snapshot.a()) {
                    l.e.b.b.o.g_2<Void> update = firestore.e(map);
                    l.e.b.b.o.c<Void> listener = new l.e.b.b.o.c<Void>() {
                        @Override
                        public final void onComplete(l.e.b.b.o.g_2<Void> task) {
                            // The flag is cleared before the success check, so a failure also ends
                            // loading.
                            preferences.loading.i(false);
                            if (task.m()) {
                                Log.d("FirestoreDataSource", "Update user last sign in successful");
                            } else {
                                Log.e("FirestoreDataSource", "Unknown error during user last sign in update");
                            }
                        }
                    };
                    ((d0) update).b(l.e.b.b.o.i_2.a, listener);
                }
            }
        } else {
            Log.e("FirestoreDataSource", "Unknown error during user last sign in update");
        }
    }

    public SignInTimeUpdateListener(f firestore, LoadingStateStore preferences) {
        this.firestore = firestore;
        this.preferences = preferences;
    }
}
