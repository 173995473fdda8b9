package com.norvevik.mobileaccesscore;

/**
 * Whether location is on and which location permissions the app holds.
 */
public class OpenpathLocationStatus {
    public boolean isLocationOn;
    public boolean hasLocationPermission;
    /**
     * Reported on its own, since the platform can grant foreground location without background
     * location.
     */
    public boolean hasBackgroundLocationPermission;

    OpenpathLocationStatus(boolean isLocationOn, boolean hasLocationPermission, boolean hasBackgroundLocationPermission) {
        this.isLocationOn = isLocationOn;
        this.hasLocationPermission = hasLocationPermission;
        this.hasBackgroundLocationPermission = hasBackgroundLocationPermission;
    }
}
