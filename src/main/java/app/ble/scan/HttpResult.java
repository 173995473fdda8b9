package app.ble.scan;

/** An answer as the HTTP client returns it. */
public class HttpResult extends HttpResponse {

    public HttpResult(int statusCode, String body) {
        super(statusCode, body);
    }

    /**
     * Uses the same 2xx range as isSuccessful, for when only a status code is at hand.
     */
    public static boolean isSuccess(int statusCode) {
        return statusCode >= 200 && statusCode < 300;
    }
}
