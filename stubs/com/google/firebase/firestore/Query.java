// Stand-in for Firebase Firestore's Query: filters, orders (dotted field paths) and a limit over the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters; // {field, "==" or "array-contains", stored value}
    private final List<Object[]> orders;  // {field, Direction}
    private final long limit;

    Query(FirebaseFirestore firestore, String path) {
        this(firestore, path, Collections.emptyList(), Collections.emptyList(), -1);
    }

    private Query(FirebaseFirestore firestore, String path, List<Object[]> filters, List<Object[]> orders, long limit) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
    }

    private static List<Object[]> plus(List<Object[]> list, Object... item) {
        List<Object[]> copy = new ArrayList<>(list);
        copy.add(item);
        return copy;
    }

    public Query whereEqualTo(String field, Object value) {
        return new Query(firestore, path, plus(filters, field, "==", Mapper.toStored(value, null)), orders, limit);
    }

    public Query whereArrayContains(String field, Object value) {
        return new Query(firestore, path, plus(filters, field, "array-contains", Mapper.toStored(value, null)), orders, limit);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(firestore, path, filters, plus(orders, field, direction), limit);
    }

    public Query limit(long limit) {
        // Any limit is accepted here and a negative one means none; Firestore throws for a limit
        // that is not positive.
        return new Query(firestore, path, filters, orders, limit);
    }

    private boolean matches(Map<String, Object> data) {
        for (Object[] f : filters) {
            Object value = Mapper.getPath(data, (String) f[0]);
            if ("==".equals(f[1])) {
                if (!Mapper.sameValue(value, f[2])) return false;
            } else if (!(value instanceof List) || ((List<?>) value).stream().noneMatch(v -> Mapper.sameValue(v, f[2]))) {
                return false;
            }
        }
        // Ordering by a field leaves out the documents that lack it.
        for (Object[] o : orders) {
            // A field present but null also excludes the document here, unlike Firestore, which
            // keeps it and sorts null first.
            if (Mapper.getPath(data, (String) o[0]) == null) return false;
        }
        return true;
    }

    /** Reads the collection's documents now: those matching, sorted (then by id), at most limit of them. */
    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> docs = new ArrayList<>();
        synchronized (FirebaseFirestore.class) {
            String prefix = path + "/";
            for (Map.Entry<String, Map<String, Object>> e : FirebaseFirestore.documents.subMap(prefix, path + "0").entrySet()) {
                if (e.getKey().indexOf('/', prefix.length()) >= 0 || !matches(e.getValue())) continue;
                docs.add(new QueryDocumentSnapshot(new DocumentReference(firestore, e.getKey()), Mapper.toStoredMap(e.getValue())));
            }
        }
        docs.sort((a, b) -> {
            for (Object[] o : orders) {
                int c = Mapper.compare(a.get((String) o[0]), b.get((String) o[0]));
                if (c != 0) return o[1] == Direction.DESCENDING ? -c : c;
            }
            // Ties stay in ascending id order even after a DESCENDING order; Firestore breaks ties
            // by id in the last order's direction.
            return 0; // the store is in path order, and the sort is stable
        });
        if (limit >= 0 && docs.size() > limit) docs = new ArrayList<>(docs.subList(0, (int) limit));
        return Tasks.forResult(new QuerySnapshot(this, docs));
    }
}
