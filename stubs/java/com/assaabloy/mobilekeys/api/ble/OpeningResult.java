// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble;

/** How an opening ended, with the reader's payload. */
public class OpeningResult {

    private final OpeningStatus status;
    private final byte[] payload;
    private final OpeningType openingType;

    public OpeningResult(OpeningStatus status, byte[] payload, OpeningType openingType) {
        this.status = status;
        this.payload = payload == null ? new byte[0] : payload.clone();
        this.openingType = openingType;
    }

    public OpeningStatus status() {
        return status;
    }

    public byte[] payload() {
        return payload.clone();
    }

    public OpeningType openingType() {
        return openingType;
    }
}
