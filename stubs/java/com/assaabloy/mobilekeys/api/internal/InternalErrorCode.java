// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.internal;

import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;

/** The SDK's internal error codes, each mapped to the public error code it is reported as. */
public enum InternalErrorCode {
    API_SESSION_CLOSED(MobileKeysApiErrorCode.INTERNAL_ERROR),
    DATA_STORAGE_DECRYPTION_FAILED(MobileKeysApiErrorCode.VAULT_CORRUPT),
    DATA_STORAGE_ENCRYPTION_FAILED(MobileKeysApiErrorCode.INTERNAL_ERROR),
    ENDPOINT_ERROR(MobileKeysApiErrorCode.INTERNAL_ERROR),
    ENDPOINT_NOT_SETUP(MobileKeysApiErrorCode.ENDPOINT_NOT_SETUP),
    INTERNAL_ERROR(MobileKeysApiErrorCode.INTERNAL_ERROR),
    SDK_BUSY(MobileKeysApiErrorCode.SDK_BUSY),
    SECURE_ELEMENT_ERROR(MobileKeysApiErrorCode.SECURE_ELEMENT_ERROR),
    SERVER_COMMUNICATION_FAILED(MobileKeysApiErrorCode.SERVER_UNREACHABLE),
    UNKNOWN_ERROR(MobileKeysApiErrorCode.INTERNAL_ERROR),
    UNKNOWN_INVITATION_CODE(MobileKeysApiErrorCode.INVALID_INVITATION_CODE);

    private final MobileKeysApiErrorCode apiErrorCode;

    InternalErrorCode(MobileKeysApiErrorCode apiErrorCode) {
        this.apiErrorCode = apiErrorCode;
    }

    /** The code a failed server answer is reported with. */
    public static InternalErrorCode fromStatusCode(int statusCode) {
        if (statusCode == 404 || statusCode == 400) {
            return UNKNOWN_INVITATION_CODE;
        }
        if (statusCode == 401 || statusCode == 403) {
            return ENDPOINT_ERROR;
        }
        if (statusCode >= 500) {
            return SERVER_COMMUNICATION_FAILED;
        }
        return INTERNAL_ERROR;
    }

    public MobileKeysApiErrorCode apiErrorCode() {
        return apiErrorCode;
    }
}
