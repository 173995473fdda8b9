/*
 * Tells whether a permission is granted, using the check that matches the running Android release.
 */
package app.ble.scan;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {

    public static final boolean hasPermission(Context context, String permission) {
        // Context.checkSelfPermission exists from API 23 on. Older releases fall back to
        // checkCallingOrSelfPermission, which also passes when the calling process holds the
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        return  context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
