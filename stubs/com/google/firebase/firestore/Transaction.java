// Stand-in for Firebase Firestore's Transaction: reads now, writes buffered until the transaction commits.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Transaction {
    final List<FirebaseFirestore.Write> writes = new ArrayList<>();

    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    Transaction() {
    }

    /**
     * Unlike Firestore, which throws once a transaction reads after it has written, this stub
     * reads the stored document at any point.
     */
    public DocumentSnapshot get(DocumentReference documentRef) throws FirebaseFirestoreException {
        return documentRef.read();
    }

    public Transaction set(DocumentReference documentRef, Object data) {
        writes.add(documentRef.setter(data));
        return this;
    }

    public Transaction update(DocumentReference documentRef, Map<String, Object> data) {
        writes.add(documentRef.updater(data));
        return this;
    }

    public Transaction update(DocumentReference documentRef, String field, Object value, Object... moreFieldsAndValues) {
        return update(documentRef, DocumentReference.pairs(field, value, moreFieldsAndValues));
    }

    public Transaction delete(DocumentReference documentRef) {
        writes.add(documentRef.deleter());
        return this;
    }
}
