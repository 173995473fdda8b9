/*
 * Gathers the settings the SDK starts with: identifiers, target environment, default notification
 * info, logging and debug flags, and UI theme. The constructor is private, so a config comes only
 * from Builder. Its chained setters may run in any order before build() copies the collected
 * values into a new instance. The fields are protected and have no accessors here, so only this
 * package or subclasses read them.
 */
package co.rallaro.sdk;

import co.rallaro.sdk.services.NotificationInfo;

public class ProxySDKConfig {

    protected String appId;
    protected String clientId;
    protected ProxySDKEnv env;
    protected NotificationInfo defaultNotificationInfo;
    protected boolean fileLoggingEnabled;
    protected boolean debugNotifications;
    protected ProxySDKUITheme uiTheme;

    /**
     * Assigns each argument as given; nothing is checked, so null ids or a null environment pass
     * straight through.
     */
    private ProxySDKConfig(final String appId,
                           final String clientId,
                           final ProxySDKEnv env,
                           final NotificationInfo notificationInfo,
                           final boolean fileLoggingEnabled,
                           final boolean debugNotifications,
                           final ProxySDKUITheme uiTheme) {

        this.appId = appId;
        this.clientId = clientId;
        this.env = env;
        this.defaultNotificationInfo = notificationInfo;
        this.fileLoggingEnabled = fileLoggingEnabled;
        this.debugNotifications = debugNotifications;
        this.uiTheme = uiTheme;
    }

    /**
     * Mutable, and every setter returns the builder itself for chaining; one builder can call
     * build() repeatedly, each time making a separate config from its values at that moment.
     */
    public static class Builder {
        private String appId;
        private String clientId;
        private ProxySDKEnv env;
        private NotificationInfo defaultNotificationInfo;
        private ProxySDKUITheme uiTheme;
        private boolean fileLoggingEnabled;
        private boolean debugNotifications;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder setEnv(ProxySDKEnv env) {
            this.env = env;
            return this;
        }

        public Builder setFileLoggingEnabled(boolean fileLoggingEnabled) {
            this.fileLoggingEnabled = fileLoggingEnabled;
            return this;
        }

        public Builder setDebugNotifications(boolean setDebugNotifications) {
            this.debugNotifications = setDebugNotifications;
            return this;
        }

        public Builder setDefaultNotificationInfo(NotificationInfo notificationInfo) {
            this.defaultNotificationInfo = notificationInfo;
            return this;
        }

        public Builder setUITheme(ProxySDKUITheme uiTheme) {
            this.uiTheme = uiTheme;
            return this;
        }

        /**
         * A setter that is never called leaves its field at the Java default, so ids, env,
         * notification info and theme are null and both flags are false.
         */
        public ProxySDKConfig build() {
            return new ProxySDKConfig(appId,
                    clientId,
                    env,
                    defaultNotificationInfo,
                    fileLoggingEnabled,
                    debugNotifications,
                    uiTheme);
        }

    }
}
