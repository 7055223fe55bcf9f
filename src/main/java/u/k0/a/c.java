package u.k0.a;

import com.squareup.moshi.JsonDataException;

import java.io.IOException;

import l.h.a.o_2;
import l.h.a.r_2;
import l.h.a.s_2;

import r.j0;

import s.i_2;

import u.j_2;

public final class c<T> implements j_2 {
  // UTF-8 byte order mark, skipped when present at the start of the body.
  public static final s.j_2 b_4 = s.j_2.h("EFBBBF");

  public final o_2<T> a;

  public c(o_2<T> adapter) {
    this.a = adapter;
  }

  @Override
  public Object a(Object value) throws IOException {
    j0 body = (j0) value;
    i_2 source = body.d();
    try {
      // Only a mark at offset 0 is skipped.
      if (source.i0(0, b_4)) {
        source.skip(b_4.m());
      }
      r_2 reader = new s_2(source);
      T result = a.a(reader);
      // Content after the first value fails instead of being silently ignored.
      if (reader.o() != r_2.b.END_DOCUMENT) {
        throw new JsonDataException("JSON document was not fully consumed.");
      }
      return result;
    } finally {
      body.close();
    }
  }
}
