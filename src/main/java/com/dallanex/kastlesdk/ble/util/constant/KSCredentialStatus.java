/*
 * Credential status codes: 0 for none, 1 for valid, 2 for invalid.
 */
package com.dallanex.kastlesdk.ble.util.constant;

public interface KSCredentialStatus {
    int NONE = 0;
    int VALID_CREDENTIAL = 1;
    int INVALID_CREDENTIAL = 2;
}
