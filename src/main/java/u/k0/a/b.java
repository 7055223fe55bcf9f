package u.k0.a;

import java.io.IOException;

import l.h.a.o_2;
import l.h.a.t_2;

import r.f0;
import r.y;

import s.g_2;

import u.j_2;

public final class b<T> implements j_2 {
  public static final y b = y.b("application/json; charset=UTF-8");

  public final o_2<T> a;

  public b(o_2<T> adapter) {
    this.a = adapter;
  }

  /**
   * Serializes the whole value into memory first, then labels the body with media type b.
   */
  @Override
  public Object a(Object value) throws IOException {
    g_2 buffer = new g_2();
    t_2 writer = new t_2(buffer);
    a.c(writer, (T) value);
    return new f0(buffer.s(), b);
  }
}
