/*
 * Checks, requests and reports Android runtime permissions against two fixed lists: a location
 * pair and a fuller list picked once by OS version when the class loads. The has* methods walk a
 * list with ActivityCompat.checkSelfPermission and stop at the first permission not granted.
 * requestPermissions hands the fuller list to ActivityCompat, leaving out background location from
 * Android R on. getMissingPermissions turns each ungranted entry into a KSPermission carrying
 * localized messages and a mandatory flag, and getPermissionStatus builds a one-line summary using
 * the context held by the DallanexManager singleton. All state is static and set in the static
 * initializer, so every caller sees the same lists.
 */
package com.dallanex.kastlesdk.ble.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.R;
import com.dallanex.kastlesdk.permission.KSPermission;

import java.util.ArrayList;

/**
 * Helper methods for checking and requesting the SDK's runtime permissions.
 */
public class KSPermissionUtil {
    /**
     * Fine and coarse location, in that order; hasLocationPermissions, hasCoreLocationPermissions
     * and isLocationPermission all read this pair.
     */
    private static final String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Assigned only by the static block below, from the running OS version. Its order sets the
     * order of the request, of the getMissingPermissions entries and of the status text.
     */
    private static String[] allPermissions;

    static {
        // Below Q (API 29) the list holds three entries. From Q on it also has background location
        // and activity recognition, five entries in all, with read phone state fourth.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
           allPermissions = new String[]{
                   Manifest.permission.ACCESS_FINE_LOCATION,
                   Manifest.permission.ACCESS_COARSE_LOCATION,
                   Manifest.permission.READ_PHONE_STATE
            };
        } else {
            allPermissions = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACTIVITY_RECOGNITION
            };
        }
    }

    /**
     * Check if location permissions are granted or not.
     *
     * @return false if any location permission is not granted,
     * otherwise true (also when the context is null).
     **/
    public static boolean hasLocationPermissions(Context context) {
        boolean permissionGranted = false;

        // Stops at the first permission not granted. For example, granting only coarse location
        // still gives false, because fine location is checked first.
        if (context != null && locationPermissions != null) {
            for (String permission : locationPermissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return permissionGranted;
                }
            }
        }
        permissionGranted = true;

        return permissionGranted;
    }

    /**
     * Uses the same list and the same short-circuit logic as hasLocationPermissions, so both
     * return the same answer for any context, including true for a null context.
     */
    public static boolean hasCoreLocationPermissions(Context context) {
        boolean permissionGranted = false;

        if (context != null && locationPermissions != null) {
            for (String permission : locationPermissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return permissionGranted;
                }
            }
        }
        permissionGranted = true;

        return permissionGranted;
    }


    /**
     * Checks every entry of the OS-dependent list, so on Q and above background location and
     * activity recognition must also be granted for true. A null context skips the loop and gives
     * true without any check.
     */
    public static boolean hasAllPermissions(Context context) {
        boolean permissionGranted = false;

        if (context != null && allPermissions != null) {
            for (String permission : allPermissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return permissionGranted;
                }
            }
        }
        permissionGranted = true;

        return permissionGranted;
    }

    /**
     * Check permission is granted or not  {@link ActivityCompat#checkSelfPermission(Context, String)}
     *
     * @param context    applicationContext
     * @param permission permission name
     * @return true if permission is granted, otherwise false
     */
    public static boolean isPermissionGranted(Context context, String permission) {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Unlike the list checks above, these single-permission checks return false for a null
     * context.
     */
    public static boolean hasReadPhoneStatePermission(Context context) {
        return context != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasActivityRecognitionPermission(Context context) {
        return context != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasBackgroundLocationPermission(Context context) {
        return context != null && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests all permissions the SDK uses
     * {@link ActivityCompat#requestPermissions(Activity, String[], int)}.
     */
    public static void requestPermissions(Activity context, int requestCode) {
        // Asks for the whole OS-dependent list at once, except that from R on background location
        // is left out, as it has to be asked for on its own. The caller matches the result by
        // requestCode.
        String[] permissions = allPermissions;
        // Example: on R the five-entry list is copied into four entries in the same order; on Q
        // itself background location stays in the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ArrayList<String> permissionList = new ArrayList<>();
            for (String permission : allPermissions) {
                if (!isBackgroundLocationPermission(permission)) {
                    permissionList.add(permission);
                }
            }
            permissions = permissionList.toArray(new String[0]);
        }
        ActivityCompat.requestPermissions(context, permissions, requestCode);
    }

    /**
     * Returns a new list that is empty when the context is null or everything is granted.
     * Otherwise it holds one KSPermission per ungranted entry of the OS-dependent list, in that
     * list's order. Each entry has status PERMISSION_DENIED, and its description and rational
     * message come from the same string resource.
     */
    public static ArrayList<KSPermission> getMissingPermissions(Context context) {
        ArrayList<KSPermission> ksPermissions = new ArrayList<>();

        if (context != null) {
            for (String permissionName : allPermissions) {
                if (!isPermissionGranted(context, permissionName)) {
                    KSPermission ksPermission = new KSPermission();
                    ksPermission.setPermission(permissionName);
                    ksPermission.setStatus(PackageManager.PERMISSION_DENIED);


                    // Read phone state and background location are marked not mandatory; location
                    // and activity recognition are marked mandatory.
                    if (isReadPhoneStatePermission(permissionName)) {
                        ksPermission.setDescription(context.getString(R.string.error_message_rational_read_phone_state_permission));
                        ksPermission.setRationalMessage(context.getString(R.string.error_message_rational_read_phone_state_permission));
                        ksPermission.setDisclosureMessage(context.getString(R.string.error_message_disclosure_read_phone_state_permission));
                        ksPermission.setMandatoryPermission(false);
                    } else if (isLocationPermission(permissionName)) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            ksPermission.setDescription(context.getString(R.string.error_message_rational_location_permission_below_q));
                            ksPermission.setRationalMessage(context.getString(R.string.error_message_rational_location_permission_below_q));
                            ksPermission.setDisclosureMessage(context.getString(R.string.error_message_disclosure_location_permission_below_q));
                        } else {
                            ksPermission.setDescription(context.getString(R.string.error_message_rational_location_permission_q_and_above_q));
                            ksPermission.setRationalMessage(context.getString(R.string.error_message_rational_location_permission_q_and_above_q));
                            ksPermission.setDisclosureMessage(context.getString(R.string.error_message_disclosure_location_permission_q_and_above_q));
                        }

                        ksPermission.setMandatoryPermission(true);
                    } else if (isBackgroundLocationPermission(permissionName)) {

                        // Background location is only in the list from Q on, so this split
                        // separates Q itself (else branch) from R and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            ksPermission.setDescription(context.getString(R.string.error_message_rational_access_background_location_permission_android_above_q));
                            ksPermission.setRationalMessage(context.getString(R.string.error_message_rational_access_background_location_permission_android_above_q));
                            ksPermission.setDisclosureMessage(context.getString(R.string.error_message_disclosure_access_background_location_permission_android_above_q));
                        } else {
                            ksPermission.setDescription(context.getString(R.string.error_message_rational_access_background_location_permission_android_q));
                            ksPermission.setRationalMessage(context.getString(R.string.error_message_rational_access_background_location_permission_android_q));
                            ksPermission.setDisclosureMessage(context.getString(R.string.error_message_disclosure_access_background_location_permission_android_q));
                        }
                        ksPermission.setMandatoryPermission(false);

                        // From R on the entry is also flagged as an app-settings permission, on
                        // the same versions where requestPermissions leaves it out of the request.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            ksPermission.setIsAppSettingsPermission(true);
                        }

                    } else if (isActivityRecognitionPermission(permissionName)) {
                        ksPermission.setDescription(context.getString(R.string.error_message_rational_activity_recognition_permission));
                        ksPermission.setRationalMessage(context.getString(R.string.error_message_rational_activity_recognition_permission));
                        ksPermission.setDisclosureMessage(context.getString(R.string.error_message_disclosure_activity_recognition_permission));
                        ksPermission.setMandatoryPermission(true);
                    }

                    // Every entry of the current lists matches one of the four branches above, so
                    // each added entry carries messages.
                    ksPermissions.add(ksPermission);
                }
            }
        }


        return ksPermissions;
    }


    /**
     * Linear search of the fine/coarse pair only. Background location does not count as location
     * here, so getMissingPermissions reaches its own branch for it.
     */
    private static boolean isLocationPermission(String permissionName) {
        boolean isItLocationPermission = false;
        for (String permission : locationPermissions) {
            if (permission.equals(permissionName)) {
                isItLocationPermission = true;
                break;
            }
        }
        return isItLocationPermission;
    }

    private static boolean isBackgroundLocationPermission(String permissionName) {
        return Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permissionName);
    }

    private static boolean isActivityRecognitionPermission(String permissionName) {
        return Manifest.permission.ACTIVITY_RECOGNITION.equals(permissionName);
    }

    private static boolean isReadPhoneStatePermission(String permissionName) {
        return Manifest.permission.READ_PHONE_STATE.equals(permissionName);
    }

    /**
     * Reads the application context stored in DallanexManager instead of taking one as a
     * parameter, and returns an empty string when that context is null. Example on Q and above
     * with all granted but activity recognition: "Permission Status : " followed by five "name :
     * GRANTED" or "name : NOT GRANTED" parts, the last one NOT GRANTED, joined by four ", "
     * separators.
     */
    public static String getPermissionStatus() {
        Context context = DallanexManager.getInstance().getAppContext();
        StringBuilder permissionBuilder = new StringBuilder();

        if (context != null) {
            permissionBuilder.append("Permission Status : ");
            int counter = 0;
            for (String permissionName : allPermissions) {
                counter++;
                permissionBuilder.append(permissionName);
                if (isPermissionGranted(context, permissionName)) {
                    permissionBuilder.append(" : GRANTED");
                } else {
                    permissionBuilder.append(" : NOT GRANTED");
                }

                // The counter adds a separator after every entry except the last, so the text has
                // no trailing comma.
                if (counter < allPermissions.length) {
                    permissionBuilder.append(", ");
                }
            }
        }

        return permissionBuilder.toString();
    }
}
