/*
 * Records a messaging token on the user document after a read of that document completes. A
 * successful, non-null read builds one field map with an updatedAt server timestamp and an
 * arrayUnion of the token. It then either updates an existing document or, for a document that
 * does not exist, adds createdAt and writes the whole map with set. Both write listeners run on
 * the main thread and log the outcome; only the update path resets the loading flag in
 * LoadingStateStore. A failed read or a null result writes nothing.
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

public final class TokenUpdateListener implements OnCompleteListener<DocumentSnapshot> {
    public final DocumentReference firestore;
    public final LoadingStateStore preferences;
    public final String token;

    @Override
    public final void onComplete(Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            DocumentSnapshot snapshot = task.getResult();
            if (snapshot != null) {
                // arrayUnion adds the token only if the array lacks it, so registering the same
                // token twice leaves one copy.
                HashMap<String, Object> map = MapsKt.hashMapOf(
                        new Pair<String, Object>("updatedAt", FieldValue.serverTimestamp()),
                        new Pair<String, Object>("fcmTokens", FieldValue.arrayUnion(this.token)));
                // existing documents are updated, new ones get a creation timestamp
                if (snapshot.exists()) {
                    Task<Void> update = this.firestore.update(map);
                    OnCompleteListener<Void> listener = new OnCompleteListener<Void>() {
                        @Override
                        public final void onComplete(Task<Void> task) {
                            // Cleared before success is checked, so the flag is reset whether the
                            // update worked or failed.
                            TokenUpdateListener.this.preferences.loading.postValue(Boolean.FALSE);
                            if (task.isSuccessful()) {
                                Log.d("FirestoreDataSource", "Instance ID registration successful");
                            } else {
                                Log.e("FirestoreDataSource", "Unknown error during Instance ID registration");
                            }
                        }
                    };
                    update.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
                } else {
                    // Added only in this branch, so createdAt is set once, when the document is
                    // first written, and later updates leave it unchanged.
                    map.put("createdAt", FieldValue.serverTimestamp());
                    Task<Void> write = this.firestore.set(map);
                    OnCompleteListener<Void> listener = new OnCompleteListener<Void>() {
                        @Override
                        public final void onComplete(Task<Void> task) {
                            if (task.isSuccessful()) {
                                Log.d("FirestoreDataSource", "Instance ID registration successful");
                            } else {
                                Log.e("FirestoreDataSource", "Unknown error during Instance ID registration");
                            }
                        }
                    };
                    write.addOnCompleteListener(TaskExecutors.MAIN_THREAD, listener);
                }
            }
        } else {
            Log.e("FirestoreDataSource", "Unknown error during Instance ID registration");
        }
    }

    public TokenUpdateListener(DocumentReference firestore, LoadingStateStore preferences, String token) {
        this.firestore = firestore;
        this.preferences = preferences;
        this.token = token;
    }
}
