/*
 * Gson-mapped notification whose single outer field is read from the JSON key "default". That
 * field holds a nested object with alert, badge, data, sound and title.
 */
package com.dallanex.kastlesdk.services.api.model.request;

import com.google.gson.annotations.SerializedName;

public class KSNotificationData {

    @SerializedName("default")
    KSData mData;

    /**
     * A non-static inner class, so code outside this class needs an enclosing instance to create
     * one, as in notification.new KSData().
     */
    public class KSData{
        @SerializedName("alert")
        private String mAlert;

        /**
         * An int, so a missing "badge" key leaves it at 0.
         */
        @SerializedName("badge")
        private int mBadge;

        /**
         * A String, unlike the outer mData of type KSData, so the getData methods at the two
         * levels have different return types.
         */
        @SerializedName("data")
        private String mData;

        @SerializedName("sound")
        private String mSound;

        @SerializedName("title")
        private String mTitle;


        public int getBadge() {
            return mBadge;
        }


        public String getAlert() {
            return mAlert;
        }


        public String getData() {
            return mData;
        }


        public String getSound() {
            return mSound;
        }

        public String getTitle() {
            return mTitle;
        }


        public void setAlert(String alert) {
            this.mAlert = alert;
        }


        public void setBadge(int badge) {
            this.mBadge = badge;
        }

        public void setData(String data) {
            this.mData = data;
        }


        public void setSound(String sound) {
            this.mSound = sound;
        }

        public void setTitle(String title) {
            this.mTitle = title;
        }

    }
    public KSData getData() {
        return mData;
    }

    public void setData(KSData data) {
        mData = data;
    }
}
