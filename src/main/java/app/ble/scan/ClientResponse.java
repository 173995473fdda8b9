package app.ble.scan;

/** The server's answer to a readback request. */
public class ClientResponse {

    private final int statusCode;
    private final String body;
    private final String errorMessage;

    public ClientResponse(int statusCode, String body, String errorMessage) {
        this.statusCode = statusCode;
        this.body = body;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccessful() {
        // Only 2xx counts as success. Status 0, which DefaultClientApi uses when no response
        // arrived, is never successful.
        return statusCode >= 200 && statusCode < 300;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
