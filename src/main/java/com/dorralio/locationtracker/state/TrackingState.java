/*
 * Base type for tracking states: each subclass supplies its own LocationRequest and
 * RequestingType, while the PendingIntent stored here is held per instance and stays null until
 * set.
 */
package com.dorralio.locationtracker.state;

import android.app.PendingIntent;

import com.google.android.gms.location.LocationRequest;
import com.dorralio.locationtracker.RequestingType;

public abstract class TrackingState {

    protected PendingIntent pendingIntent;

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public abstract LocationRequest getLocationRequest();
    public abstract RequestingType getRequestType();

}
