/*
 * Registration step whose first request is a GET to a path built from the session id, device
 * address and key data.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

public class RegistrationTask extends RequestBase {
    public RegistrationTask(String sessionId, String deviceAddress, EndpointStore endpointStore, HttpClient httpClient, SessionFactory sessionManager, MobileKeysCallback callback, ConnectionListener connectionListener) {
        super(sessionId, deviceAddress, endpointStore, httpClient, sessionManager, callback, connectionListener);
    }

    @Override
    public HttpResponse postRequest(HttpClient httpClient) throws CommunicationException {
        // The second argument is the request body, so passing null sends the GET without one.
        return httpClient.send(MessageFormatter.formatTripleSummary(getSessionId(), getDeviceAddress(), getKeyData()), null, HttpClient.Method.GET);
    }
}
