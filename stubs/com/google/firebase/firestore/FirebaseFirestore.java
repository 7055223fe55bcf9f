// Stand-in for Firebase Firestore: in memory, one store per process, for running the app on the host.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    /** Every document of the process by path ("styles/abc"), in path order; guarded by the class lock. */
    static final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private static final FirebaseFirestore instance = new FirebaseFirestore();

    interface Write {
        void apply() throws FirebaseFirestoreException;
    }

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    public WriteBatch batch() {
        return new WriteBatch();
    }

    /** Runs the function under the store's lock, so no other write interleaves, then commits its writes. */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> function) {
        synchronized (FirebaseFirestore.class) {
            Transaction transaction = new Transaction();
            TResult result;
            try {
                result = function.apply(transaction);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
            Task<Void> commit = commit(transaction.writes);
            return commit.isSuccessful() ? Tasks.forResult(result) : Tasks.forException(commit.getException());
        }
    }

    /** Applies all writes or, if one fails, none. */
    static Task<Void> commit(List<Write> writes) {
        synchronized (FirebaseFirestore.class) {
            TreeMap<String, Map<String, Object>> before = new TreeMap<>(documents);
            try {
                for (Write write : writes) write.apply();
                return Tasks.forResult(null);
            } catch (FirebaseFirestoreException | RuntimeException e) {
                documents.clear();
                documents.putAll(before);
                return Tasks.forException(e);
            }
        }
    }

    /** Test hook: empties the store. */
    public static void resetForTests() {
        synchronized (FirebaseFirestore.class) {
            documents.clear();
        }
    }
}
