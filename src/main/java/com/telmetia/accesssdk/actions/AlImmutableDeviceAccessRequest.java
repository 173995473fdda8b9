/*
 * Wraps an AlAccessRequest by keeping only its payload, which goes through
 * AlObjects.requireNonNull at construction; the request object itself is not retained.
 */
package com.telmetia.accesssdk.actions;

import com.telmetia.accesssdk.exceptions.AlObjects;
import com.telmetia.accesssdk.models.AlAccessRequest;
import com.telmetia.accesssdk.models.AlPayload;

final class AlImmutableDeviceAccessRequest
{
    private final AlPayload payload;

    public AlImmutableDeviceAccessRequest(AlAccessRequest request)
    {
        this.payload = AlObjects.requireNonNull(request.getPayload(), "Request must not be null");
    }

    public AlPayload getPayload()
    {
        return payload;
    }
}
