/*
 * Mutable organization record with public fields for its id, name, building location and address,
 * photo reference and photo flags.
 */
package co.rallaro.sdk.api;

public class Org {
    public String id;
    public Name name;
    public BuildingLocation buildingLocation;
    public BuildingAddress buildingAddress;
    public String photo;
    public PhotoFlags photoFlags;
}
