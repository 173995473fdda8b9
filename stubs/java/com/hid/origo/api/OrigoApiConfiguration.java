// Stand-in for the Origo mobile-keys SDK class of this name (com.hid.origo.api, not served by any registry).
package com.hid.origo.api;

/**
 * What the application tells the SDK: its id and description, and the mobile-keys server. The
 * server defaults to the stand-in on this machine: system property {@code hid.origo.url}, else
 * http://127.0.0.1:18080/.
 */
public class OrigoApiConfiguration {

    public static final String DEFAULT_SERVER_URL =
            System.getProperty("hid.origo.url", "http://127.0.0.1:18080/");

    private final String applicationId;
    private final String applicationDescription;
    private final int lockServiceCode;
    private final String serverUrl;

    private OrigoApiConfiguration(Builder builder) {
        this.applicationId = builder.applicationId;
        this.applicationDescription = builder.applicationDescription;
        this.lockServiceCode = builder.lockServiceCode;
        String url = builder.serverUrl;
        this.serverUrl = url.endsWith("/") ? url : url + "/";
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getApplicationDescription() {
        return applicationDescription;
    }

    public int getLockServiceCode() {
        return lockServiceCode;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public static class Builder {
        private String applicationId = "";
        private String applicationDescription = "";
        private int lockServiceCode;
        private String serverUrl = DEFAULT_SERVER_URL;

        public Builder setApplicationId(String applicationId) {
            this.applicationId = applicationId;
            return this;
        }

        public Builder setApplicationDescription(String applicationDescription) {
            this.applicationDescription = applicationDescription;
            return this;
        }

        public Builder setLockServiceCode(int lockServiceCode) {
            this.lockServiceCode = lockServiceCode;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public OrigoApiConfiguration build() {
            return new OrigoApiConfiguration(this);
        }
    }
}
