package com.norvevik.mobileaccesscore;

/**
 * Whether NFC is present and on, or the error met while asking.
 */
public class OpenpathNfcStatus extends OpenpathResponse {
    public boolean isNfcSupported;
    public boolean isNfcEnabled;

    OpenpathNfcStatus(boolean isNfcSupported, boolean isNfcEnabled) {
        this.isNfcSupported = isNfcSupported;
        this.isNfcEnabled = isNfcEnabled;
    }

    /**
     * Used when the query failed; both flags stay false, so callers check the error first.
     */
    OpenpathNfcStatus(OpenpathError error) {
        super(error);
    }
}
