// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api;

public enum MobileKeysApiErrorCode {
    INTERNAL_ERROR,
    SDK_BUSY,
    VAULT_CORRUPT,
    ENDPOINT_NOT_SETUP,
    INVALID_INVITATION_CODE,
    SERVER_UNREACHABLE,
    SECURE_ELEMENT_ERROR
}
