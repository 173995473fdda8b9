/*
 * Holds one device's endpoint info, endpoint store, API configuration and session factory, all
 * fixed at construction and read back through getters. SetupTask takes the endpoint store and the
 * session factory from it.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.EndpointInfo;

public class DeviceSession {
    private final EndpointInfo endpointInfo;
    private final EndpointStore endpointStore;
    private final ApiConfiguration apiConfiguration;
    /**
     * Named for the secure element because SetupTask opens reader sessions on the Seos applet
     * through this factory.
     */
    private final SessionFactory secureElement;


    public DeviceSession(EndpointInfo endpointInfo, EndpointStore endpointStore, ApiConfiguration config, SessionFactory secureElement) {
        this.endpointInfo = endpointInfo;
        this.endpointStore = endpointStore;
        this.apiConfiguration = config;
        this.secureElement = secureElement;
    }

    public ApiConfiguration getApiConfiguration() {
        return apiConfiguration;
    }

    public EndpointStore getEndpointStore() {
        return endpointStore;
    }

    public EndpointInfo getEndpointInfo() {
        return endpointInfo;
    }

    public SessionFactory getSecureElement() {
        return secureElement;
    }


}
