package unnamed;

import e.a.a.a.t0.b.h0;
import e.v.c.j_2;

public final class ValueSupplier extends j_2 implements e.v.b.a<h0> {

    public final int kind;

    public final Object value;

    public ValueSupplier(int i, Object obj) {
        super(0);
        this.kind = i;
        this.value = obj;
    }

    @Override
    public final Object a() {
        int i = this.kind;
        if (i == 0) {
            return (h0) this.value;
        }
        // Any other kind throws NullPointerException.
        if (i != 1) {
            throw null;
        }
        return (h0) this.value;
    }
}
