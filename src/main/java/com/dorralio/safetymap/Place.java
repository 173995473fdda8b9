/*
 * Value describing a point of interest on the map, with equality defined over its text fields,
 * position, icon URL and directions flag. The address is carried for display but takes no part in
 * equals or hashCode.
 */
package com.dorralio.safetymap;

import com.google.android.gms.maps.model.LatLng;

public final class Place {

    private String title;
    private String subTitle;
    private String description;
    private LatLng latLng;
    private String iconUrl;
    private String address;
    private boolean directionsEnabled;

    public Place(String title, String subTitle, String description, LatLng latLng, String iconUrl, String address, boolean directionsEnabled) {
        this.title = title;
        this.subTitle = subTitle;
        this.description = description;
        this.latLng = latLng;
        this.iconUrl = iconUrl;
        this.address = address;
        this.directionsEnabled = directionsEnabled;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getDescription() {
        return description;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isDirectionsEnabled() {
        return directionsEnabled;
    }

    public String getAddress() {
        return address;
    }


    @Override
    public int hashCode() {
        // Uses the usual 17 and 31 multiply-and-add scheme over title, description, latLng,
        // iconUrl and subTitle; each of these must be non-null or this throws. Places that are
        // equal under equals still hash alike, since every field hashed here is also compared
        // there.
        int result = 17;
        result = 31 * result + title.hashCode();
        result = 31 * result + description.hashCode();
        result = 31 * result + latLng.hashCode();
        result = 31 * result + iconUrl.hashCode();
        result = 31 * result + subTitle.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;
        if (!(o instanceof Place)) return false;

        Place other = (Place) o;
         // Two places with different addresses but otherwise identical fields compare equal, while
         // places differing only in directionsEnabled are unequal yet share a hash code.
         return title.equals(other.title)
                    && description.equals(other.description)
                    && latLng.equals(other.latLng)
                    && iconUrl.equals(other.iconUrl)
                    && subTitle.equals(other.subTitle)
                    && directionsEnabled == other.directionsEnabled;
    }
}
