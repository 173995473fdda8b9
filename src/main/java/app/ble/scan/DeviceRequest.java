package app.ble.scan;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;

public class DeviceRequest extends RequestBase {
    public DeviceRequest(final String cloudUrl, final String sdkVersion,
                         final DeviceInfo endpoint, final RequestBuilder store,
                         final SeosSessionManager sessionManager,
                         final MobileKeysCallback callback, final ConnectionListener connectionListener) {
        super(cloudUrl, sdkVersion, endpoint, store, sessionManager, callback, connectionListener);
    }

    @Override
    public PreparedRequest createRequest(final RequestBuilder keys) throws RequestException {
        return keys.build(MessageFormatter.formatTripleDetail(getCloudUrl(),
          getSdkVersion(), getRequestDetail()), null, RequestBuilder.RequestType.DEVICE);
    }
}
