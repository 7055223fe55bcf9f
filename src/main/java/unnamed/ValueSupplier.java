/*
 * Wraps a stored value as a zero-argument Kotlin function. invoke returns the value unchanged for
 * kind 0 or 1 and throws NullPointerException for any other kind.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ValueSupplier extends Lambda<Object> implements Function0<Object> {

    public final int kind;

    public final Object value;

    public ValueSupplier(int i, Object obj) {
        super(0);
        this.kind = i;
        this.value = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        if (i == 0) {
            return this.value;
        }
        if (i != 1) {
            throw null;
        }
        return this.value;
    }
}
