// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;

import java.util.Set;

/** Which opening kinds this device model is verified for. */
public interface DeviceEligibility {

    boolean bleVerified();

    boolean nfcVerified();

    RssiSensitivity recommendedRssiSensitivity();

    boolean supportsSeamless();

    boolean supportsTap();

    boolean supportsTwistAndGo();

    Set<OpeningType> verifiedBleOpeningTypes();
}
