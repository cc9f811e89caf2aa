/*
 * A handler's answer together with the JSONP callback it is written for; a null callback means the
 * payload is written as plain JSON.
 */
package unnamed;

public class JsonpBody {
  private final String callback;
  private Object payload;

  public JsonpBody(String callback) {
    this.callback = callback;
  }

  public String getCallback() {
    return callback;
  }

  public Object getPayload() {
    return payload;
  }

  public void setPayload(Object payload) {
    this.payload = payload;
  }
}
