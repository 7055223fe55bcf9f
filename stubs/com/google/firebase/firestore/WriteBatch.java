// Stand-in for Firebase Firestore's WriteBatch: writes applied together on commit, all or none.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WriteBatch {
    private final List<FirebaseFirestore.Write> writes = new ArrayList<>();

    WriteBatch() {
    }

    public WriteBatch set(DocumentReference documentRef, Object data) {
        writes.add(documentRef.setter(data));
        return this;
    }

    public WriteBatch update(DocumentReference documentRef, Map<String, Object> data) {
        writes.add(documentRef.updater(data));
        return this;
    }

    public WriteBatch delete(DocumentReference documentRef) {
        writes.add(documentRef.deleter());
        return this;
    }

    /**
     * Firestore refuses further writes to a batch after commit, but this stub leaves it usable.
     */
    public Task<Void> commit() {
        return FirebaseFirestore.commit(writes);
    }
}
