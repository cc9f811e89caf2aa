/*
 * A request that ApiRequest.Builder made: its method and its parameters, in order.
 */
package unnamed;

import java.util.LinkedHashMap;

public class Request {
    public final String method;
    public final LinkedHashMap<String, String> params;

    Request(String method, LinkedHashMap<String, String> params) {
        this.method = method;
        this.params = params;
    }
}
