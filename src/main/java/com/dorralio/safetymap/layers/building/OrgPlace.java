/*
 * Gson model of one organization place, converted to a Place whose icon is a bundled asset picked
 * by its type.
 */
package com.dorralio.safetymap.layers.building;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;
import com.dorralio.safetymap.Place;

class OrgPlace {
    private String name;
    private int placeId;
    private String organizationName;
    private String description;
    /**
     * The JSON field "center" fills latLng.
     */
    @SerializedName("center")
    private
    LatLng latLng;
    private String address;
    private int type;
    private long dateCreated;

    public Place toPlace() {
        return new Place(name, organizationName, description, latLng, getIconUrl(), address, true);
    }

    private String getIconUrl() {
        // Types 3, 4 and 5 each have their own asset; every other value, including 0 when the
        // field is absent, gets the default point icon.
        switch (type) {
            case 3:
                return "file:///android_asset/annotation_place_type_blue_light.png";
            case 4:
                return "file:///android_asset/annotation_place_type_gas_station.png";
            case 5:
                return "file:///android_asset/annotation_place_type_parking.png";
            default:
                return "file:///android_asset/annotation_place_type_org_point.png";
        }
    }
}
