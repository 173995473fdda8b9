package app.ble.scan;

/** A server answer: status code and body. */
public class HttpResponse {

    private final int statusCode;
    private final String body;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Returns the same field as getStatusCode.
     */
    public int statusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    public String body() {
        return body;
    }

    public boolean isSuccessful() {
        return statusCode >= 200 && statusCode < 300;
    }

    /** Whether the server sent a further command: a 200 answer with a body. */
    public boolean hasCommand() {
        // Only exactly 200 counts. A 201 with a body is not a command.
        return statusCode == 200 && body != null && !body.isEmpty();
    }
}
