/*
 * Builds the Request of an ApiCallback: GET sends the parameters in the query, POST as a form.
 */
package unnamed;

import java.util.LinkedHashMap;

public class ApiRequest {
    public static final String REQUEST_GET = "GET";
    public static final String REQUEST_POST = "POST";

    public static class Builder {
        private String method = REQUEST_GET;
        private final LinkedHashMap<String, String> params = new LinkedHashMap<>();

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder param(String name, String value) {
            params.put(name, value == null ? "" : value);
            return this;
        }

        public Request build() {
            return new Request(method, params);
        }
    }
}
