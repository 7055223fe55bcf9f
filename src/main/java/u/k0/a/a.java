package u.k0.a;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import l.h.a.l_2;
import l.h.a.m_2;
import l.h.a.n_2;
import l.h.a.o_2;
import l.h.a.q_2;
import l.h.a.y;

import r.g0;
import r.j0;

import u.f0;
import u.j_2;

/**
 * A converter factory which uses Moshi to read and write JSON.
 */
public final class a extends j_2.a {
  public final y a;
  public final boolean b;
  public final boolean c;
  public final boolean d;

  public a(y moshi, boolean nullSafe, boolean lenient,
                                boolean structured) {
    this.a = moshi;
    this.b = nullSafe;
    this.c = lenient;
    this.d = structured;
  }

  /**
   * Request body converter. Its wrapping must match the response converter below so both
   * directions honour the same flags.
   */
  @Override
  public j_2<?, g0> a(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, f0 retrofit) {
    o_2 adapter = a.d(type, c(parameterAnnotations), null);

    // Each enabled flag wraps the previous adapter, so b ends up innermost and d outermost.
    // Reordering these blocks changes which wrapper handles a value first.
    if (b) {
      adapter = new m_2(adapter, adapter);
    }
    if (c) {
      adapter = new n_2(adapter, adapter);
    }
    if (d) {
      adapter = new l_2(adapter, adapter);
    }

    return new b<>(adapter);
  }

  @Override
  public j_2<j0, ?> b(Type type,
                                                    Annotation[] annotations, f0 retrofit) {
    o_2 adapter = a.d(type, c(annotations), null);

    if (b) {
      adapter = new m_2(adapter, adapter);
    }
    if (c) {
      adapter = new n_2(adapter, adapter);
    }
    if (d) {
      adapter = new l_2(adapter, adapter);
    }

    return new c<>(adapter);
  }

  /**
   * Keeps only the JSON qualifier annotations from {@code annotations} and returns them.
   */
  public static Set<? extends Annotation> c(Annotation[] annotations) {
    // Allocated only on the first match. Equal annotations collapse and encounter order is kept;
    // with no match the shared empty set is returned.
    Set<Annotation> result = null;
    for (Annotation annotation : annotations) {
      if (annotation.annotationType().isAnnotationPresent(q_2.class)) {
        if (result == null) result = new LinkedHashSet<>();
        result.add(annotation);
      }
    }
    return result != null
        ? Collections.unmodifiableSet(result)
        : Collections.<Annotation>emptySet();
  }
}
