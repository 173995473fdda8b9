/*
 * Passes the source request's right IDs, payload types and access token, in that order, through
 * AlObjects.requireNonNull, each with a message naming the value being checked.
 */
package com.telmetia.accesssdk.actions;

import com.telmetia.accesssdk.enums.AlDeviceType;
import com.telmetia.accesssdk.exceptions.AlObjects;
import com.telmetia.accesssdk.models.AlUpdatePayloadsRequest;

final class AlImmutablePayloadsUpdateRequest {
    /**
     * The source itself must not be null, since its getters are called directly before any check
     * runs.
     */
    public AlImmutablePayloadsUpdateRequest(final AlUpdatePayloadsRequest source) {

        final int[] rightIds =
                AlObjects.requireNonNull(source.getRightIds(), "RightIds must not be null");
        final AlDeviceType[] payloadTypes =
                AlObjects.requireNonNull(source.getPayloadTypes(), "Payload types must not be null");
        final String accessToken =
                AlObjects.requireNonNull(source.getAccessToken(), "Access token must not be null");

    }
}
