/*
 * Sends a DELETE request. The constructor only forwards its arguments to RequestBase, and
 * postRequest builds the request path from inherited session state.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

public class DeviceRequest extends RequestBase {
    public DeviceRequest(final String cloudUrl, final String sdkVersion,
                         final EndpointStore endpoint, final HttpClient store,
                         final SessionFactory sessionManager,
                         final MobileKeysCallback callback, final ConnectionListener connectionListener) {
        super(cloudUrl, sdkVersion, endpoint, store, sessionManager, callback, connectionListener);
    }

    @Override
    public HttpResponse postRequest(final HttpClient keys) throws CommunicationException {
        // The path combines the inherited session id, device address and key data, and the request
        // is sent with no body.
        return keys.send(MessageFormatter.formatTripleDetail(getSessionId(),
          getDeviceAddress(), getKeyData()), null, HttpClient.Method.DELETE);
    }
}
