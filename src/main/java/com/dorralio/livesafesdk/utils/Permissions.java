package com.dorralio.livesafesdk.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import rx.functions.Action0;

/**
 * Runtime permission checks and requests; the result comes back to the activity's
 * onRequestPermissionsResult under the request code.
 */
public final class Permissions {

    /**
     * This is an array so it can be passed straight to ask or request.
     */
    public static final String[] PERMISSION_ACCESS_FINE_LOCATION =
            new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    private Permissions() {
    }

    /**
     * Runs onGranted when every permission is held; otherwise runs onShowRationale when the system
     * says a rationale should be shown, or requests the permissions.
     */
    public static void ask(Activity activity, String[] permissions, int requestCode,
                           Action0 onShowRationale, Action0 onGranted) {
        // The grant check comes first, so a permission that is already held never shows a
        // rationale or a prompt.
        if (areGranted(activity, permissions)) {
            onGranted.call();
            return;
        }
        // If any one permission needs a rationale, the rationale is shown instead of requesting
        // all of them. onShowRationale can call request itself afterwards.
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                onShowRationale.call();
                return;
            }
        }
        request(activity, permissions, requestCode);
    }

    public static void request(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** True when there are results and all of them are grants. */
    public static boolean areGranted(int[] grantResults) {
        // An interrupted request delivers empty result arrays, so empty counts as denied.
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * An empty permissions array returns true, so calling ask with no permissions runs onGranted.
     */
    private static boolean areGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Whether the host app's manifest declares the permission. */
    public static boolean hasPermissionInManifest(Context context, String permission) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares no permissions.
            if (info.requestedPermissions != null) {
                for (String requested : info.requestedPermissions) {
                    if (requested.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A failed package lookup counts as the permission not being declared.
            e.printStackTrace();
        }
        return false;
    }
}
