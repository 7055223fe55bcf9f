// Stand-in for Firebase Firestore's FieldValue sentinels, applied to the stored value when written.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class FieldValue {
    private enum Kind { SERVER_TIMESTAMP, ARRAY_UNION, ARRAY_REMOVE, INCREMENT, DELETE }

    private final Kind kind;
    private final Object[] elements;
    private final Number operand;

    private FieldValue(Kind kind, Object[] elements, Number operand) {
        this.kind = kind;
        this.elements = elements;
        this.operand = operand;
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue(Kind.SERVER_TIMESTAMP, null, null);
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(Kind.ARRAY_UNION, elements, null);
    }

    public static FieldValue arrayRemove(Object... elements) {
        return new FieldValue(Kind.ARRAY_REMOVE, elements, null);
    }

    public static FieldValue increment(long l) {
        return new FieldValue(Kind.INCREMENT, null, l);
    }

    public static FieldValue increment(double d) {
        return new FieldValue(Kind.INCREMENT, null, d);
    }

    public static FieldValue delete() {
        return new FieldValue(Kind.DELETE, null, null);
    }

    boolean isDelete() {
        return kind == Kind.DELETE;
    }

    /** The new stored value given the field's current stored value (null if absent). */
    Object applyTo(Object current) {
        switch (kind) {
            case SERVER_TIMESTAMP:
                // The host clock stamps the value at once here, while Firestore stamps it with the
                // server's time.
                return new Date();
            case INCREMENT:
                // Long sums wrap on overflow here, whereas Firestore clamps an integer increment
                // at the long range.
                if (current instanceof Long && operand instanceof Long) return (Long) current + (Long) operand;
                if (current instanceof Number) return ((Number) current).doubleValue() + operand.doubleValue();
                return operand;
            case DELETE:
                return null;
            default:
                List<Object> list = current instanceof List ? new ArrayList<>((List<?>) current) : new ArrayList<>();
                for (Object element : elements) {
                    Object stored = Mapper.toStored(element, null);
                    if (kind == Kind.ARRAY_REMOVE) list.removeIf(e -> Mapper.sameValue(e, stored));
                    else if (list.stream().noneMatch(e -> Mapper.sameValue(e, stored))) list.add(stored);
                }
                return list;
        }
    }
}
