/*
 * Holds SDK settings for enterprise type and the notification's small icon, title, BLE-service
 * text and color. They are built once through the nested Builder and then read by
 * KSConfigurationManager.configure, which copies each value into preferences. The outer object has
 * only private setters and a private constructor, so its values are fixed once build() returns. A
 * separate flag records whether a color was chosen, because an int color cannot otherwise tell an
 * unset value from a chosen 0.
 */
package com.dallanex.kastlesdk.config;

public class KSConfiguration {

     private int enterpriseType;
    private int notificationSmallIconResId;
    private CharSequence notificationContentTitle;
    private CharSequence notificationBLEServiceContentText;

    private int notificationColor;
    /**
     * True only when the Builder's setNotificationColor was called; without it notificationColor
     * stays 0 and the manager clears any stored color instead of storing 0.
     */
    private boolean notificationColorConfigured;

    /**
     * Private so that instances come only from Builder.build().
     */
    private KSConfiguration() {

    }

    public int getEnterpriseType() {
        return enterpriseType;
    }

    private void setEnterpriseType(int enterpriseType) {
        this.enterpriseType = enterpriseType;
    }

    public int getNotificationSmallIconResId() {
        return notificationSmallIconResId;
    }

    private void setNotificationSmallIconResId(int notificationSmallIconResId) {
        this.notificationSmallIconResId = notificationSmallIconResId;
    }

    public CharSequence getNotificationContentTitle() {
        return notificationContentTitle;
    }

    private void setNotificationContentTitle(CharSequence notificationContentTitle) {
        this.notificationContentTitle = notificationContentTitle;
    }

    public CharSequence getNotificationBLEServiceContentText() {
        return notificationBLEServiceContentText;
    }

    private void setNotificationBLEServiceContentText(CharSequence notificationBLEServiceContentText) {
        this.notificationBLEServiceContentText = notificationBLEServiceContentText;
    }

    public int getNotificationColor() {
        return notificationColor;
    }

    private void setNotificationColor(int notificationColor) {
        this.notificationColor = notificationColor;
    }

    public boolean isNotificationColorConfigured() {
        return notificationColorConfigured;
    }

    private void setNotificationColorConfigured(boolean notificationColorConfigured) {
        this.notificationColorConfigured = notificationColorConfigured;
    }

    public static class Builder {
        /**
         * Zero defaults for the icon and enterprise type read as unset: the manager removes the
         * stored icon for 0 and keeps an enterprise type only when it is 1 or 2.
         */
        private int notificationSmallIconResId = 0;
        private int enterpriseType = 0;
        private CharSequence notificationContentTitle;
        private CharSequence notificationBLEServiceContentText;
        private int notificationColor;
        private boolean notificationColorConfigured;


        public Builder setNotificationSmallIconResId(int notificationSmallIconResId) {
            this.notificationSmallIconResId = notificationSmallIconResId;
            return this;
        }

        public Builder setNotificationContentTitle(CharSequence notificationContentTitle) {
            this.notificationContentTitle = notificationContentTitle;
            return this;
        }

        public Builder setBLEServiceNotificationContentText(CharSequence notificationBLEServiceContentText) {
            this.notificationBLEServiceContentText = notificationBLEServiceContentText;
            return this;
        }

        /**
         * Also sets the configured flag, so calling this even with 0 makes 0 the stored color.
         */
        public Builder setNotificationColor(int notificationColor) {
            this.notificationColor = notificationColor;
            this.notificationColorConfigured = true;
            return this;
        }

        public Builder setEnterpriseType(int enterpriseType) {
            this.enterpriseType = enterpriseType;
            return this;
        }

        /**
         * Copies the builder's values into a new instance; the color and its flag are copied only
         * when a color was set, leaving 0 and false otherwise. A null title or text passes through
         * as null. Each call gives a separate object, so later builder changes do not touch
         * earlier results.
         */
        public KSConfiguration build() {
            KSConfiguration appConfiguration = new KSConfiguration();
            appConfiguration.setEnterpriseType(this.enterpriseType);
            if (this.notificationColorConfigured) {
                appConfiguration.setNotificationColor(this.notificationColor);
                appConfiguration.setNotificationColorConfigured(true);
            }
            appConfiguration.setNotificationSmallIconResId(this.notificationSmallIconResId);
            appConfiguration.setNotificationContentTitle(this.notificationContentTitle);
            appConfiguration.setNotificationBLEServiceContentText(this.notificationBLEServiceContentText);

            return appConfiguration;
        }
    }
}
