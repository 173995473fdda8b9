// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.endpointApi.dto;

import java.util.Map;

/** The endpoint properties sent to the server on update. */
public class UpdateProperties {

    private Map<EndpointApiProperty, String> properties;

    public UpdateProperties withProperties(Map<EndpointApiProperty, String> properties) {
        this.properties = properties;
        return this;
    }

    public Map<EndpointApiProperty, String> getProperties() {
        return properties;
    }
}
