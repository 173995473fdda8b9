/*
 * Shared helpers for the service API classes: they read the stored security token, check
 * connectivity, build KSError objects for the SDK's numeric error codes and remap server error
 * codes. They also handle version and date lookups. All methods are static and keep no state of
 * their own; they read from KSAppPreference, the application context held by DallanexManager, or
 * Android system services.
 */
package com.dallanex.kastlesdk.services.api.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.util.KSBLEUtil;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.services.api.model.KSError;
import com.dallanex.kastlesdk.storage.preference.KSAppPreference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    private static final String TAG = Utils.class.getCanonicalName();

    /**
     * Returns the stored token, or an empty string when none is stored; callers such as
     * KSValidateUserTokenAPI compare against the empty string to detect a missing token.
     */
    public static String getSecurityToken(){
        if (!KSAppPreference.getSecurityToken().equals("")){
            return KSAppPreference.getSecurityToken();
        }
        return "";
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * the result is false.
     */
    public static boolean isNetworkConnected() {
        Context context = DallanexManager.getInstance().getAppContext();
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Scans every known network, not only the active one, and returns true if any has Wi-Fi
     * transport with internet capability. The result is false when the connectivity service is
     * unavailable or no network qualifies.
     */
    public static boolean isWifiConnected(Context context) {
        boolean isConnected = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            Network[] networks = connectivityManager.getAllNetworks();

            for (Network network : networks) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    isConnected = true;
                }
            }
        }

        return isConnected;
    }

    /**
     * Same scan as isWifiConnected but for cellular transport, so a device on both Wi-Fi and
     * cellular gets true from both methods.
     */
    public static boolean isCellularConnected(Context context) {
        boolean isConnected = false;

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            Network[] networks = connectivityManager.getAllNetworks();

            for (Network network : networks) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
                if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    isConnected = true;
                }
            }
        }

        return isConnected;
    }

    // Builds an error carrying the default description for a known SDK error code.
    public static KSError createError(int errorCode){
        KSError error = new KSError();

        switch (errorCode){
            case 9000:
                error.setCode(9000);
                error.setDescription("No internet connection, please check your connection and try again.");
                break;

            case 9001:
                error.setCode(9001);
                error.setDescription("An error occurred, please try again.");
                break;

            case 9002:
                error.setCode(9002);
                error.setDescription("Response invalid.");
                break;

            case 9004:
                error.setCode(9004);
                error.setDescription("Incorrect Request Parameters.");
                break;

            case 9003:
                error.setCode(9003);
                error.setDescription("Authentication failed.");
                break;

            case 9009:
                error.setCode(9009);
                error.setDescription("Token Expired.");
                break;

            // Any other code yields a KSError on which neither code nor description has been set,
            // so callers must pass one of the codes above.
            default:
                break;
        }

        return error;
    }

    // Replaces the error's code when the server reported one of the known error codes.
    public static void mapErrorCode(KSError error, Integer errorCode){
        // A null or unlisted code leaves the error untouched, and only the code ever changes,
        // never the description. For example, a 9002 error with server code 60108 becomes 9011,
        // while any other server value keeps 9002.
        if(errorCode != null){
            switch (errorCode){
                case 60131:
                    error.setCode(9010);
                    break;

                case 60129:
                    error.setCode(9012);
                    break;

                case 60108:
                    error.setCode(9011);
                    break;
            }
        }
    }

    /**
     * Unlike createError, accepts any code and uses the given message as the description, even
     * when that message is empty.
     */
    public static KSError createErrorWithMessage(int errorCode, String message){
        KSError error = new KSError();
        error.setCode(errorCode);
        error.setDescription(message);
        return error;
    }

    /**
     * True when the device OS release, this SDK's version constant or the host app's version name
     * differs, ignoring case, from the value last saved in KSAppPreference; all three must match
     * for false.
     */
    public static boolean isAppUpdateRequired(){
        String preferenceAPKVersion = KSAppPreference.getAppVersion();

        String deviceOSVersion = Build.VERSION.RELEASE;
        String preferenceOSVersion = KSAppPreference.getDeviceOsVersion();

        String currentSDKVersion = "2.11";
        String preferenceSDKVersion = KSAppPreference.getSDKVersion();

        return !deviceOSVersion.equalsIgnoreCase(preferenceOSVersion) ||
                !currentSDKVersion.equalsIgnoreCase(preferenceSDKVersion) ||
                !KSBLEUtil.getAppVersionName(DallanexManager.getInstance().getAppContext()).equalsIgnoreCase(preferenceAPKVersion);
    }

    /**
     * Formats the current date as year-month-day using the device's default locale and time zone.
     */
    public static String getCurrentDate(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return simpleDateFormat.format(new Date());
    }

    /**
     * Returns the host app's versionName from the package manager, or an empty string after
     * logging when the package lookup throws NameNotFoundException.
     */
    public static String getAppVersionName() {
        try {
            Context context = DallanexManager.getInstance().getAppContext();
            return context
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            KSLogger.e(null, TAG, e.getMessage());
        }

        return "";
    }
}
