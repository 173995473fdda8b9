package com.dorralio.locationtracker.state;

import com.google.android.gms.location.LocationRequest;
import com.dorralio.locationtracker.RequestingType;

public class ActiveState extends TrackingState {

    private static final long ACTIVE_UPDATE_INTERVAL = 1000L * 20; // every 20 seconds try to get a new location
    private static final long ACTIVE_FASTEST_UPDATE_INTERVAL = 1000L * 10; // every 10 seconds but no more
    private static final long ACTIVE_MAX_WAIT_TIME = 1000L * 60 * 10; // at even 10 minutes, batch updates
    private static final float ACTIVE_SMALLEST_DISPLACEMENT = 10f; // minimum of 10 meters moved before considering an update

    @Override
    public LocationRequest getLocationRequest() {
        // Interval 20000 ms, fastest 10000 ms, batched for up to 600000 ms (10 minutes), and only
        // after 10 m of movement.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(ACTIVE_UPDATE_INTERVAL);
        locationRequest.setFastestInterval(ACTIVE_FASTEST_UPDATE_INTERVAL);
        // High accuracy priority, unlike PassiveState, which asks for low power.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setSmallestDisplacement(ACTIVE_SMALLEST_DISPLACEMENT);
        locationRequest.setMaxWaitTime(ACTIVE_MAX_WAIT_TIME);
        return locationRequest;
    }

    @Override
    public RequestingType getRequestType() {
        return RequestingType.ACTIVE;
    }
}
