package app.enums;

import app.util.ObjectChecks;

import java.util.HashMap;

public final class HashMapProvider implements ObjectSupplier {
    @Override
    public final Object get() {
        // Each call returns a new empty map, so the check below cannot fail.
        HashMap map = new HashMap<>();
        ObjectChecks.checkNotNull(map, "Cannot return null from a non-@Nullable @Provides method");
        return map;
    }
}
