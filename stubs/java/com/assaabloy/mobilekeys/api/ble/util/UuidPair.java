// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble.util;

import java.util.UUID;

/** A GATT service UUID with its characteristic UUID. */
public class UuidPair {

    private final UUID serviceUuid;
    private final UUID characteristicUuid;

    public UuidPair(UUID serviceUuid, UUID characteristicUuid) {
        this.serviceUuid = serviceUuid;
        this.characteristicUuid = characteristicUuid;
    }

    public UUID getServiceUuid() {
        return serviceUuid;
    }

    public UUID getCharacteristicUuid() {
        return characteristicUuid;
    }
}
