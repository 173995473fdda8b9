package app.ble.scan;

/** A server request kept until it can be sent. */
public class QueuedRequest {

    private final String url;
    private final String body;
    private final HttpClient.Method method;

    public QueuedRequest(String url, String body, HttpClient.Method method) {
        this.url = url;
        this.body = body;
        this.method = method;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    public HttpClient.Method getMethod() {
        return method;
    }

    /**
     * getName, getValue and getType return the same fields as getUrl, getBody and getMethod.
     */
    public String getName() {
        return url;
    }

    public String getValue() {
        return body;
    }

    public HttpClient.Method getType() {
        return method;
    }
}
