package app.ble.scan;

import android.content.Context;

import com.assaabloy.mobilekeys.api.tsm.Environment;

/** Where the device eligibility server is: beside the production environment's server. */
public final class ServerSettings {

    private ServerSettings() {
    }

    public static String getServerUrl(Context context) {
        // The context is not read, so the URL depends only on the production environment.
        return Environment.PROD.url() + "eligibility/";
    }
}
