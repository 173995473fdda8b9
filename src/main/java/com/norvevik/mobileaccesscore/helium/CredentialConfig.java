/*
 * Decodes a JSON configuration into three feature flags and a log level. Two flags and the log
 * level are required, so a missing key throws JSONException, while isBadgeViewEnabled is optional.
 */
package com.norvevik.mobileaccesscore.helium;

import org.json.JSONException;
import org.json.JSONObject;

public class CredentialConfig {
    public boolean isDeveloperToolsEnabled;
    public boolean isReaderDetailEnabled;
    public boolean isBadgeViewEnabled;
    public String  logLevel;

    private CredentialConfig(boolean isDeveloperToolsEnabled, boolean isReaderDetailEnabled, boolean isBadgeViewEnabled, String logLevel) {
        this.isDeveloperToolsEnabled = isDeveloperToolsEnabled;
        this.isReaderDetailEnabled   = isReaderDetailEnabled;
        this.isBadgeViewEnabled      = isBadgeViewEnabled;
        this.logLevel                = logLevel;
    }

    public static CredentialConfig fromJson(String encodedConfig) throws JSONException {
        JSONObject    configJson            = new JSONObject(encodedConfig);
        boolean       envOpalIsDeveloperToolsEnabled  = configJson.getBoolean("isDeveloperToolsEnabled");
        boolean       envOpalIsReaderDetailEnabled    = configJson.getBoolean("isReaderDetailEnabled");
        // optBoolean yields false when the key is absent or not convertible to a boolean, so
        // omitting it disables the badge view rather than failing the parse.
        boolean       envOpalIsBadgeViewEnabled = configJson.optBoolean("isBadgeViewEnabled");
        String        logLevel = configJson.getString("logLevel");

        return new CredentialConfig(envOpalIsDeveloperToolsEnabled, envOpalIsReaderDetailEnabled, envOpalIsBadgeViewEnabled, logLevel);

    }

}
