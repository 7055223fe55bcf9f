// Stand-in for Firebase Firestore's DocumentSnapshot: a copy of one document as read.
package com.google.firebase.firestore;

import java.util.Date;
import java.util.Map;

public class DocumentSnapshot {
    private final DocumentReference reference;
    private final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return reference.getId();
    }

    public DocumentReference getReference() {
        return reference;
    }

    public Map<String, Object> getData() {
        return data == null ? null : Mapper.toStoredMap(data);
    }

    public boolean contains(String field) {
        // A field stored as null counts as absent here, unlike Firestore, whose contains is true
        // for a field set to null.
        return data != null && Mapper.getPath(data, field) != null;
    }

    public Object get(String field) {
        return data == null ? null : Mapper.toStored(Mapper.getPath(data, field), null);
    }

    public String getString(String field) {
        return (String) get(field);
    }

    public Long getLong(String field) {
        Number n = (Number) get(field);
        return n == null ? null : n.longValue();
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public Date getDate(String field) {
        return (Date) get(field);
    }

    /** Maps the document onto a new instance of valueType (no-argument constructor, setters or fields). */
    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : valueType.cast(Mapper.fromStored(data, valueType));
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{" + reference.getPath() + "=" + data + "}";
    }
}
