/*
 * Supplies a new, empty HashMap on each get() call, checked non-null through Dagger's
 * Preconditions before it is returned.
 */
package app.enums;

import dagger.internal.Preconditions;

import java.util.HashMap;

import javax.inject.Provider;

public final class HashMapProvider implements Provider<Object> {
    @Override
    public final Object get() {
        HashMap map = new HashMap<>();
        Preconditions.checkNotNull(map, "Cannot return null from a non-@Nullable @Provides method");
        return map;
    }
}
