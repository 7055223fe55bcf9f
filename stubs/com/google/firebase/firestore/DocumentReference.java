// Stand-in for Firebase Firestore's DocumentReference (in-memory store).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {
    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    public Task<DocumentSnapshot> get() {
        // The task is already complete when returned, unlike Firestore, whose reads finish
        // asynchronously.
        return Tasks.forResult(read());
    }

    DocumentSnapshot read() {
        synchronized (FirebaseFirestore.class) {
            Map<String, Object> data = FirebaseFirestore.documents.get(path);
            return new DocumentSnapshot(this, data == null ? null : Mapper.toStoredMap(data));
        }
    }

    /** Replaces the document with data (a map or an object mapped by its getters and public fields). */
    public Task<Void> set(Object data) {
        return FirebaseFirestore.commit(Collections.singletonList(setter(data)));
    }

    FirebaseFirestore.Write setter(Object data) {
        Map<String, Object> stored = Mapper.toStoredMap(data);
        return () -> FirebaseFirestore.documents.put(path, stored);
    }

    /** Changes the given fields (dotted paths reach into nested maps); fails if the document does not exist. */
    public Task<Void> update(Map<String, Object> data) {
        return FirebaseFirestore.commit(Collections.singletonList(updater(data)));
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return update(pairs(field, value, moreFieldsAndValues));
    }

    static Map<String, Object> pairs(String field, Object value, Object[] more) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(field, value);
        // An odd trailing argument is silently dropped here, whereas Firestore throws
        // IllegalArgumentException when fields and values do not come in pairs.
        for (int i = 0; i + 1 < more.length; i += 2) data.put((String) more[i], more[i + 1]);
        return data;
    }

    FirebaseFirestore.Write updater(Map<String, Object> data) {
        return () -> {
            Map<String, Object> old = FirebaseFirestore.documents.get(path);
            if (old == null) {
                throw new FirebaseFirestoreException("No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND);
            }
            Map<String, Object> doc = Mapper.toStoredMap(old);
            for (Map.Entry<String, Object> e : data.entrySet()) Mapper.setPath(doc, e.getKey(), e.getValue());
            FirebaseFirestore.documents.put(path, doc);
        };
    }

    public Task<Void> delete() {
        return FirebaseFirestore.commit(Collections.singletonList(deleter()));
    }

    FirebaseFirestore.Write deleter() {
        return () -> FirebaseFirestore.documents.remove(path);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
