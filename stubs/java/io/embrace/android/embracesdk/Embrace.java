// Stand-in for the Embrace Android SDK, which no registry serves. A plain local stand-in: the
// session's user, properties and logged errors are kept in memory and written to the log.
package io.embrace.android.embracesdk;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Embrace {
    private static final Embrace INSTANCE = new Embrace();
    private final Map<String, String> sessionProperties = new LinkedHashMap<>();
    private String userIdentifier;
    private String userEmail;
    private String username;

    public static Embrace getInstance() {
        return INSTANCE;
    }

    public void setUserIdentifier(String userIdentifier) { this.userIdentifier = userIdentifier; }
    public void setUserEmail(String userEmail) { this.userEmail = userEmail; }
    public void setUsername(String username) { this.username = username; }

    public boolean addSessionProperty(String value, String key, boolean permanent) {
        sessionProperties.put(key, value);
        return true;
    }

    public Map<String, String> getSessionProperties() { return sessionProperties; }

    public void logError(Throwable error) {
        Log.e("Embrace", "user " + userIdentifier, error);
    }

    public void logError(String message) {
        Log.e("Embrace", message);
    }

    public void logError(Throwable error, String message, Map<String, ?> properties, boolean allowScreenshot) {
        Log.e("Embrace", message + (properties == null ? "" : " " + properties), error);
    }

    public void logInfo(String message, Map<String, ?> properties) {
        Log.i("Embrace", message + (properties == null ? "" : " " + properties));
    }
}
