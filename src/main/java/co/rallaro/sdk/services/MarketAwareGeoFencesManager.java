/*
 * Declares scheduling of geofence watch add, start and stop, each returning a boolean.
 */
package co.rallaro.sdk.services;

public interface MarketAwareGeoFencesManager {

    boolean scheduleAddWatch(String name);

    boolean scheduleStartWatch();

    boolean scheduleStopWatch();

}
