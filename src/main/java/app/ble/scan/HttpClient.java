package app.ble.scan;

import kotlin.jvm.functions.Function0;

/** The SDK's HTTP client towards its server. */
public interface HttpClient {

    enum Method {
        GET, POST, PUT, DELETE;

        /**
         * Matches case-insensitively. An unknown or null name falls back to GET instead of
         * failing.
         */
        public static Method fromName(String name) {
            for (Method m : values()) {
                if (m.name().equalsIgnoreCase(name)) {
                    return m;
                }
            }
            return GET;
        }
    }

    HttpResult send(String url, String contentType, String body, Method method) throws HttpException;

    HttpResult call(String url, String body, Method method) throws HttpException;

    HttpResult callNoBody(String url, Method method) throws HttpException;

    Function0<HttpResult> callAsync(String url, Method method) throws HttpException;

    /** Sends a JSON body (or none). */
    default HttpResponse send(String url, String body, Method method) throws CommunicationException {
        // Only a null body uses callNoBody. An empty body still goes through call.
        return body == null ? callNoBody(url, method) : call(url, body, method);
    }
}
