/*
 * Serializes a value to JSON with the adapter into an in-memory buffer and returns it as a request
 * body tagged with the JSON UTF-8 media type.
 */
package u.k0.a;

import java.io.IOException;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;

import retrofit2.Converter;

public final class b<T> implements Converter<T, RequestBody> {
  public static final MediaType b = MediaType.get("application/json; charset=UTF-8");

  public final JsonAdapter<T> a;

  public b(JsonAdapter<T> adapter) {
    this.a = adapter;
  }

  @Override
  public RequestBody convert(T value) throws IOException {
    Buffer buffer = new Buffer();
    JsonWriter writer = JsonWriter.of(buffer);
    a.toJson(writer, value);
    // readByteString drains the whole buffer, so the body holds exactly the bytes that were
    // written.
    return RequestBody.create(b, buffer.readByteString());
  }
}
