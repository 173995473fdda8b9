package app.ble.scan;

/**
 * Readback client over the SDK's HTTP client: the open step is a POST to the readback URL, each
 * further step a PUT with the APDUs read back.
 */
public class DefaultClientApi implements ClientApi {

    private final HttpClient httpClient;

    public DefaultClientApi() {
        // Uses SeosHttpClient unless a client is given.
        this(new SeosHttpClient());
    }

    public DefaultClientApi(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public ClientResponse send(String url, String json, Phase phase) {
        // Any phase other than OPEN is sent as a PUT.
        HttpClient.Method method = phase == Phase.OPEN ? HttpClient.Method.POST : HttpClient.Method.PUT;
        try {
            HttpResponse response = httpClient.send(url, json, method);
            // The error message is null on success and otherwise "HTTP " plus the code, for
            // example "HTTP 404".
            return new ClientResponse(response.getStatusCode(), response.getBody(),
                    response.isSuccessful() ? null : "HTTP " + response.getStatusCode());
        } catch (CommunicationException e) {
            // A transport failure is not rethrown. It becomes status 0 with a null body and the
            // exception's message.
            return new ClientResponse(0, null, e.getMessage());
        }
    }
}
