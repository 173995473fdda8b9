/*
 * Keeps only the search time of an AlDeviceSearchRequest in a final field, after the request's
 * device types pass through AlObjects.requireNonNull at construction.
 */
package com.telmetia.accesssdk.actions;

import com.telmetia.accesssdk.enums.AlDeviceType;
import com.telmetia.accesssdk.exceptions.AlObjects;
import com.telmetia.accesssdk.models.AlDeviceSearchRequest;

final class AlImmutableDeviceSearchRequest
{
    private final long searchTime;

    public AlImmutableDeviceSearchRequest(AlDeviceSearchRequest request)
    {
        AlDeviceType[] deviceTypes = AlObjects.requireNonNull(request.getDeviceTypes(), "Device types must not be null");
        this.searchTime = request.getSearchTime();
    }

    @SuppressWarnings("WeakerAccess")
    public long getSearchTime()
    {
        return searchTime;
    }
}
