/*
 * Holds the display settings for notifications: icon, title, text, color, launcher activity,
 * channel name and three notification ids. Values are collected through the nested Builder's
 * chained setters, and build() passes them to the private constructor. The constructor stores the
 * launcher activity as a class name, which getLauncherActivity resolves back to a Class on each
 * call. Apart from the feedback intent action, which has its own setter, no field changes after
 * building.
 */
package co.rallaro.sdk.services;

import timber.log.Timber;

public class NotificationInfo {

    private int smallIcon;
    private String title;
    private String text;
    private String launcherActivity;
    private int color;
    private int geoFenceNotificationId;
    private int foregroundServiceNotificationId;

    private String notificationChannelName;
    private int appNotificationId;

    private String intentActionSendFeedback;

    private NotificationInfo(int smallIcon, String title, String text, Class launcherActivity, int color, int geoFenceNotificationId, int foregroundServiceNotificationId, String notificationChannelName, int appNotificationId) {
        this.smallIcon = smallIcon;
        this.title = title;
        this.text = text;
        // Requires setLauncherActivity to have been called on the builder, since a null class
        // throws NullPointerException here; only the name is kept.
        this.launcherActivity = launcherActivity.getCanonicalName();
        this.color = color;
        this.geoFenceNotificationId = geoFenceNotificationId;
        this.foregroundServiceNotificationId = foregroundServiceNotificationId;
        this.notificationChannelName = notificationChannelName;
        this.appNotificationId = appNotificationId;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the value set through Builder.setText.
     */
    public String getMessage() {
        return text;
    }

    /**
     * Resolves the stored name with Class.forName on every call; if no class by that name can be
     * loaded, it logs and returns null, so callers must handle a null result.
     */
    public Class getLauncherActivity() {
        Class clazz = null;
        try {
            clazz = Class.forName(launcherActivity);
        } catch (ClassNotFoundException e) {
            Timber.e(new Exception(e), "Could not load class from name (launcher activity class)");
        }
        return clazz;
    }

    public int getColor() {
        return color;
    }

    /**
     * Not part of the builder; it stays null until set after build().
     */
    public void setIntentActionSendFeedback(String intentActionSendFeedback) {
        this.intentActionSendFeedback = intentActionSendFeedback;
    }

    public String getIntentActionSendFeedback() {
        return intentActionSendFeedback;
    }

    public int getGeoFenceNotificationId() {
        return geoFenceNotificationId;
    }

    public int getAppNotificationId() {
        return appNotificationId;
    }

    public int getForegroundServiceNotificationId() {
        return foregroundServiceNotificationId;
    }

    public String getNotificationChannelName() {
        return notificationChannelName;
    }


    /**
     * In the built object, unset int fields default to 0 and unset strings to null; every setter
     * returns this for chaining.
     */
    public static class Builder {

        private int smallIcon;
        private String title;
        private String text;
        private Class launcherActivity;
        private int color;
        private int geoFenceNotificationId;
        private int foregroundServiceNotificationId;

        private String notificationChannelName;
        private int appNotificationId;

        public Builder setSmallIcon(int smallIcon) {
            this.smallIcon = smallIcon;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setLauncherActivity(Class launcherActivity) {
            this.launcherActivity = launcherActivity;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setGeoFenceNotificationId(int notificationId) {
            this.geoFenceNotificationId = notificationId;
            return this;
        }

        public Builder setForegroundServiceNotificationId(int notificationId) {
            this.foregroundServiceNotificationId = notificationId;
            return this;
        }

        public Builder setNotificationChannelName(String channelName) {
            this.notificationChannelName = channelName;
            return this;
        }

        public Builder setAppNotificationId(int appMessageNotificationId) {
            this.appNotificationId = appMessageNotificationId;
            return this;
        }

        public NotificationInfo build() {
            return new NotificationInfo(smallIcon, title, text, launcherActivity, color, geoFenceNotificationId, foregroundServiceNotificationId, notificationChannelName, appNotificationId);
        }

    }

}
