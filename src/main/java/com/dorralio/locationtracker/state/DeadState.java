/*
 * Tracking state for stopped tracking: it reports DEAD and returns a null LocationRequest, so
 * callers must check for null before requesting updates.
 */
package com.dorralio.locationtracker.state;

import com.google.android.gms.location.LocationRequest;
import com.dorralio.locationtracker.RequestingType;

public class DeadState extends TrackingState {


    @Override
    public RequestingType getRequestType() {
        return RequestingType.DEAD;
    }

    @Override
    public LocationRequest getLocationRequest() {
        return null;
    }
}
