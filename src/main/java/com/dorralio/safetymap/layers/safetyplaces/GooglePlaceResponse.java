/*
 * Turns a Google Places nearby-search JSON reply, filled in by Gson, into the app's Place objects.
 * Each result's coordinates, name and vicinity are copied, and its type strings choose a bundled
 * marker image.
 */
package com.dorralio.safetymap.layers.safetyplaces;

import com.google.android.gms.maps.model.LatLng;
import com.dorralio.safetymap.Place;

import java.util.List;

/**
 * Place data format from Google's maps api
 */
@SuppressWarnings({"unused", "ArraysAsListWithZeroOrOneArgument", "FieldCanBeLocal"})
public final class GooglePlaceResponse {
    // Stays null unless the parsed JSON holds a results array.
    private List<GooglePlace> results;

    public List<GooglePlace> getResults() {
        return results;
    }

    public static class GooglePlace {
        private Geometry geometry;
        private String name;
        private String vicinity;
        private String[] types;

        /**
         * Builds the app-side Place and passes vicinity into three parameter slots. Reads
         * geometry.location, so a result without geometry fails here with a NullPointerException.
         */
        Place toPlace() {
            return new Place(name, vicinity, vicinity, new LatLng(geometry.location.lat, geometry.location.lng), getIcon(), vicinity, true);
        }

        /**
         * Types are checked in array order, and within each type fire station, then hospital, then
         * police. For example, types ["police","hospital"] yields the police icon because "police"
         * comes first. When nothing matches, including an empty array, the generic point icon is
         * used.
         */
        private String getIcon() {
            for (String type : types) {
                if (type.contains("fire_station")) {
                    return "file:///android_asset/annotation_place_type_fire_station.png";
                }
                if (type.contains("hospital")) {
                    return "file:///android_asset/annotation_place_type_hospital_urgent_care.png";
                }
                if (type.contains("police")) {
                    return "file:///android_asset/annotation_place_type_police_station.png";
                }
            }
            return "file:///android_asset/annotation_place_type_org_point.png";
        }
    }

    private static class Location {
        /**
         * Floats keep about seven significant digits of each coordinate before being widened into
         * LatLng.
         */
        private float lat;
        private float lng;
    }

    private static class Geometry {
        private Location location;
    }
}
