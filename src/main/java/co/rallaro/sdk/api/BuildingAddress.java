/*
 * Plain address fields, all strings, with the full address kept alongside its parts.
 */
package co.rallaro.sdk.api;

public class BuildingAddress {
    public String fullAddress;
    public String address;
    public String city;
    public String state;
    public String postCode;
    public String country;
}
