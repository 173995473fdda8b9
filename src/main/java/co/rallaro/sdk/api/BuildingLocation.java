/*
 * Latitude and longitude held as strings, not parsed into numbers here.
 */
package co.rallaro.sdk.api;

public class BuildingLocation {
    public String latitude;
    public String longitude;
}
