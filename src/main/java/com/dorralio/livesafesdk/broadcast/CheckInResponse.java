package com.dorralio.livesafesdk.broadcast;

import com.google.gson.annotations.SerializedName;
import com.dorralio.livesafesdk.location.LatLng;

import java.util.Date;

/**
 * The response that a users sends to an {@link Broadcast} that is considered a Check In.
 */
class CheckInResponse {

    static class Builder {

        /**
         * One instance is shared across the builder's life; build returns that same object rather
         * than a copy.
         */
        private CheckInResponse checkInResponse;

        Builder() {
            checkInResponse = new CheckInResponse();
        }

        Builder setStatusCode(final StatusCode statusCode) {
            this.checkInResponse.statusCode = statusCode;
            return this;
        }

        Builder setLatLng(final LatLng latLng) {
            this.checkInResponse.latLng = latLng;
            return this;
        }

        CheckInResponse build() {
            return checkInResponse;
        }
    }

    /**
     * The possible status codes of a check in response.
     */
    @SuppressWarnings("unused")
    public enum StatusCode {
        /**
         * The names in SerializedName are the wire values Gson reads and writes; renaming the
         * constants doesn't change the JSON.
         */
        @SerializedName(value = "Ok")
        OK,
        @SerializedName(value = "Help")
        HELP,
        @SerializedName(value = "Location")
        LOCATION,
        @SerializedName(value = "None")
        NONE
    }

    /**
     * The status code that the user sends when checking in.
     */
    @SerializedName(value = "statusCodeType")
    private StatusCode statusCode;

    /**
     * Location of this checked in response.
     */
    @SerializedName(value = "location")
    private LatLng latLng;

    /**
     * The date in seconds since epoch that this CheckInResponse was created
     */
    @SuppressWarnings("unused")
    @SerializedName("dateCreated")
    private long dateCreatedInSeconds;

    /**
     * The response code.
     */
    @SerializedName(value = "responseCode")
    private StatusCode responseCode;

    /**
     * @return the {@link #responseCode}
     */
    public StatusCode getResponseCode() {
        return responseCode;
    }

    /**
     * @return the {@link #latLng}
     */
    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * @return the {@link #statusCode}
     */
    public StatusCode getStatusCode() {
        return statusCode;
    }

    /**
     * @return the Date that this CheckInResponse was created
     */
    public Date getDateCreated() {
        // Seconds from the server converted to milliseconds; this is 0 (the epoch) on a response
        // built locally.
        return new Date(dateCreatedInSeconds * 1000);
    }
}
