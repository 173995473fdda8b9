package com.dorralio.locationtracker.state;

import com.google.android.gms.location.LocationRequest;
import com.dorralio.locationtracker.RequestingType;

public class PassiveState extends TrackingState {

    // intervals set in milliseconds
    private static final long PASSIVE_UPDATE_INTERVAL = 1000L * 60; // every 1 minute try to get a new location
    private static final long PASSIVE_FASTEST_UPDATE_INTERVAL = 1000L * 60; // every 1 minute but no more
    private static final long PASSIVE_MAX_WAIT_TIME = 1000L * 60 * 60 * 12; // batch updates every 12 hours
    private static final float PASSIVE_SMALLEST_DISPLACEMENT = 50f; // minimum of 50 meters moved before considering an update


    @Override
    public LocationRequest getLocationRequest() {
        // Interval and fastest interval are both 60000 ms, so updates come at most once a minute.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(PASSIVE_UPDATE_INTERVAL);
        locationRequest.setFastestInterval(PASSIVE_FASTEST_UPDATE_INTERVAL);
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        locationRequest.setSmallestDisplacement(PASSIVE_SMALLEST_DISPLACEMENT);
        // 1000 * 60 * 60 * 12 = 43200000 ms, so results may be held and batched for up to 12
        // hours.
        locationRequest.setMaxWaitTime(PASSIVE_MAX_WAIT_TIME);
        return locationRequest;
    }

    @Override
    public RequestingType getRequestType() {
        return RequestingType.PASSIVE;
    }
}
