/*
 * Builds Retrofit converters that write request bodies as JSON and read JSON response bodies into
 * objects, using adapters from one shared Moshi instance. Both factory methods look up an adapter
 * for the declared type, keeping only the JSON-qualifier annotations so that qualified adapters
 * are matched. They then wrap the adapter according to the three flags and hand it to the request
 * converter b or the response converter c.
 */
package u.k0.a;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.Moshi;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * A converter factory which uses Moshi to read and write JSON.
 */
public final class MoshiConverterFactory extends Converter.Factory {
  public final Moshi a;
  /**
   * Flags read by both factory methods: b turns on lenient(), c turns on failOnUnknown() and d
   * turns on serializeNulls(). Each of these calls returns a new wrapping adapter rather than
   * changing the one it is called on.
   */
  public final boolean b;
  public final boolean c;
  public final boolean d;

  public MoshiConverterFactory(Moshi moshi, boolean nullSafe, boolean lenient,
                                boolean structured) {
    this.a = moshi;
    this.b = nullSafe;
    this.c = lenient;
    this.d = structured;
  }

  @Override
  public Converter<?, RequestBody> requestBodyConverter(Type type,
      Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
    JsonAdapter adapter = a.adapter(type, c(parameterAnnotations), null);

    if (b) {
      adapter = adapter.lenient();
    }
    if (c) {
      adapter = adapter.failOnUnknown();
    }
    if (d) {
      adapter = adapter.serializeNulls();
    }

    return new b<>(adapter);
  }

  @Override
  public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                    Annotation[] annotations, Retrofit retrofit) {
    JsonAdapter adapter = a.adapter(type, c(annotations), null);

    if (b) {
      adapter = adapter.lenient();
    }
    if (c) {
      adapter = adapter.failOnUnknown();
    }
    if (d) {
      adapter = adapter.serializeNulls();
    }

    return new c<>(adapter);
  }

  /**
   * Keeps only the JSON qualifier annotations from {@code annotations} and returns them.
   */
  public static Set<? extends Annotation> c(Annotation[] annotations) {
    // The set is created only when the first qualifier is found, so the usual case with no
    // qualifiers returns the shared empty set. LinkedHashSet keeps declaration order and drops
    // equal duplicates.
    Set<Annotation> result = null;
    for (Annotation annotation : annotations) {
      if (annotation.annotationType().isAnnotationPresent(JsonQualifier.class)) {
        if (result == null) result = new LinkedHashSet<>();
        result.add(annotation);
      }
    }
    return result != null
        ? Collections.unmodifiableSet(result)
        : Collections.<Annotation>emptySet();
  }
}
