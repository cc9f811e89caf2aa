/*
 * The JSON message converter (Gson) that also writes JSONP. A JsonpBody with a callback is written
 * as "callback(json);" with the JavaScript media type; one without a callback, and every other
 * body, is written as plain JSON.
 */
package unnamed;

import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.Type;

import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

public class JsonpConverter extends GsonHttpMessageConverter {
  public static final MediaType JAVASCRIPT = new MediaType("application", "javascript");

  @Override
  protected void addDefaultHeaders(HttpHeaders headers, Object body, MediaType contentType)
      throws IOException {
    if (body instanceof JsonpBody && ((JsonpBody) body).getCallback() != null) {
      headers.setContentType(JAVASCRIPT);
    }
    super.addDefaultHeaders(headers, body, contentType);
  }

  @Override
  protected void writeInternal(Object object, Type type, Writer writer) throws Exception {
    if (!(object instanceof JsonpBody)) {
      super.writeInternal(object, type, writer);
      return;
    }
    JsonpBody body = (JsonpBody) object;
    if (body.getCallback() == null) {
      super.writeInternal(body.getPayload(), type, writer);
      return;
    }
    writer.append(body.getCallback()).append('(');
    super.writeInternal(body.getPayload(), type, writer);
    writer.append(");");
  }
}
