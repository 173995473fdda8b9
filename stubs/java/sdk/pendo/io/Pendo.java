// Stand-in for the Pendo Android SDK, which no registry serves. A plain local stand-in: it keeps
// the session's visitor, account and their data in memory and sends nothing anywhere.
package sdk.pendo.io;

import android.app.Application;

import java.util.Collections;
import java.util.Map;

public final class Pendo {
    private static String apiKey;
    private static String visitorId;
    private static String accountId;
    private static Map<String, ?> visitorData = Collections.emptyMap();
    private static Map<String, ?> accountData = Collections.emptyMap();

    private Pendo() {
    }

    public static void setup(Application application, String key) {
        apiKey = key;
    }

    public static void startSession(String visitor, String account, Map<String, ?> visitorInfo, Map<String, ?> accountInfo) {
        if (apiKey == null) throw new IllegalStateException("Pendo.setup was not called");
        visitorId = visitor;
        accountId = account;
        visitorData = visitorInfo;
        accountData = accountInfo;
    }

    public static String getVisitorId() { return visitorId; }
    public static String getAccountId() { return accountId; }
    public static Map<String, ?> getVisitorData() { return visitorData; }
    public static Map<String, ?> getAccountData() { return accountData; }
}
