/*
 * Gson model of one recent report, converted to a Place whose description starts with the
 * formatted creation time.
 */
package com.dorralio.safetymap.layers.report;

import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.utils.DateUtils;
import com.dorralio.safetymap.ZensaRixLocation;
import com.dorralio.safetymap.Place;

import java.util.Date;

final class Report {

    @SerializedName("eventTypeId")
    private int typeId;

    @SerializedName("text")
    private String description;

    @SerializedName("dateCreated")
    private long dateCreatedInSeconds;

    @SerializedName("location")
    private ZensaRixLocation zensaRixLocation;

    private String organizationName;

    /**
     * Gson uses this no-argument constructor, so a report without a location keeps an empty
     * location instead of null.
     */
    Report() {
        zensaRixLocation = new ZensaRixLocation();
    }

    Place toPlace(String name, String iconUrl) {
        String fullDescription = String.format("%s\n\n%s",
                DateUtils.dateToString(getDateCreated(), "MMM dd, yyyy, hh:mm a"), description);
        return new Place(name, zensaRixLocation.getAddress(), fullDescription,
                zensaRixLocation.toLatLng(), iconUrl, "", true);
    }

    int getTypeId() {
        return typeId;
    }

    public Date getDateCreated() {
        // The server sends seconds; multiplying by 1000 gives the milliseconds Date expects, e.g.
        // 90 becomes 90000, and the long type keeps the product from overflowing.
        return new Date(dateCreatedInSeconds * 1000);
    }
}
