/*
 * Holds the details of an emergency call (number, message, tracking flag, tip type id), filled in
 * through a fluent Builder.
 */
package com.dorralio.livesafesdk.tip;

public class EmergencyCall {
    String number;
    String message;
    boolean track;
    Integer tipTypeId;

    public String getMessage() {
        return message;
    }

    public String getNumber() {
        return number;
    }

    /**
     * Null when the builder never set a tip type id, since the field is a boxed Integer.
     */
    public Integer getTipTypeId() {
        return tipTypeId;
    }

    public boolean isTrack() {
        return track;
    }

    /**
     * The builder creates one EmergencyCall up front and each setter writes straight into it.
     * build() returns that same instance, so setters called after build() still change the
     * returned object.
     */
    public static class Builder {
        private EmergencyCall emergencyCall;

        public Builder() {
            emergencyCall = new EmergencyCall();
        }

        public Builder setMessage(String message) {
            emergencyCall.message = message;
            return this;
        }

        public Builder setNumber(String number) {
            emergencyCall.number = number;
            return this;
        }

        public Builder setTipTypeId(int tipTypeId) {
            emergencyCall.tipTypeId = tipTypeId;
            return this;
        }

        public Builder setTrack(boolean track) {
            emergencyCall.track = track;
            return this;
        }

        public EmergencyCall build() {
            return emergencyCall;
        }
    }
}
