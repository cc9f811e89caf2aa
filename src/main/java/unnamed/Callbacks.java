/*
 * Decides whether a request's JSONP callback name may be written into a script: one JavaScript
 * identifier, or several joined by dots (e.g. "app.onData"). Anything else, null included, is
 * refused, so no request can put its own code into the answer.
 */
package unnamed;

import java.util.regex.Pattern;

public final class Callbacks {
  private static final Pattern CALLBACK =
      Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");

  private Callbacks() {
  }

  public static boolean isValidCallback(String callback) {
    return callback != null && CALLBACK.matcher(callback).matches();
  }
}
