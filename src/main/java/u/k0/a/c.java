/*
 * Reads a response body as a single JSON document through the adapter, skipping a leading byte
 * order mark and always closing the body.
 */
package u.k0.a;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;

import java.io.IOException;

import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.ByteString;

import retrofit2.Converter;

public final class c<T> implements Converter<ResponseBody, T> {
  // UTF-8 byte order mark, skipped when present at the start of the body.
  public static final ByteString UTF8_BOM = ByteString.decodeHex("EFBBBF");

  public final JsonAdapter<T> a;

  public c(JsonAdapter<T> adapter) {
    this.a = adapter;
  }

  @Override
  public T convert(ResponseBody body) throws IOException {
    BufferedSource source = body.source();
    try {
      if (source.rangeEquals(0, UTF8_BOM)) {
        source.skip(UTF8_BOM.size());
      }
      JsonReader reader = JsonReader.of(source);
      T result = a.fromJson(reader);
      // Any token left after the value, such as a second top-level value, makes the call fail
      // rather than silently ignoring trailing data.
      if (reader.peek() != JsonReader.Token.END_DOCUMENT) {
        throw new JsonDataException("JSON document was not fully consumed.");
      }
      return result;
    } finally {
      // Runs on success and on every exception, so the body is released either way.
      body.close();
    }
  }
}
