/*
 * Stamps the user document's lastSignIn field with a server timestamp once a read of that document
 * completes. The read result picks the path: a failed read is only logged, a null or non-existent
 * document is skipped with no write, and an existing document gets an update. That update's
 * completion listener runs on the main thread, clears the loading flag in the shared
 * LoadingStateStore and logs the outcome.
 */
package app.purchases.flow;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;

import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class SignInTimeUpdateListener implements OnCompleteListener<DocumentSnapshot> {
    public final DocumentReference firestore;
    public final LoadingStateStore preferences;

    @Override
    public final void onComplete(Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            DocumentSnapshot snapshot = task.getResult();
            if (snapshot != null) {
                HashMap<String, Object> map = MapsKt.hashMapOf(
                        new Pair<String, Object>("lastSignIn", FieldValue.serverTimestamp()));
                // Only an existing document is updated; when it is absent, nothing is written and
                // the loading flag is not changed here.
                if (snapshot.exists()) {
                    Task<Void> update = firestore.update(map);
                    OnCompleteListener<Void> listener = new OnCompleteListener<Void>() {
                        @Override
                        public final void onComplete(Task<Void> task) {
                            // Posted before success is checked, so the flag is cleared after both
                            // outcomes; postValue allows the call from any thread.
                            preferences.loading.postValue(false);
                            if (task.isSuccessful()) {
                                Log.d("FirestoreDataSource", "Update user last sign in successful");
                            } else {
                                Log.e("FirestoreDataSource", "Unknown error during user last sign in update");
                            }
                        }
                    };
                    update.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
                }
            }
        } else {
            Log.e("FirestoreDataSource", "Unknown error during user last sign in update");
        }
    }

    public SignInTimeUpdateListener(DocumentReference firestore, LoadingStateStore preferences) {
        this.firestore = firestore;
        this.preferences = preferences;
    }
}
