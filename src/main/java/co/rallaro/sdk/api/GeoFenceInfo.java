package co.rallaro.sdk.api;

/**
 * A geofence watched by the SDK, cached as JSON: its request id and the centre it was built on.
 */
public class GeoFenceInfo {
    public final String id;
    public final double lat;
    public final double lon;

    public GeoFenceInfo(String id, double lat, double lon) {
        this.id = id;
        this.lat = lat;
        this.lon = lon;
    }
}
