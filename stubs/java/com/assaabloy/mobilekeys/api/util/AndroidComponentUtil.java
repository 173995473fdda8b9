// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public final class AndroidComponentUtil {

    private AndroidComponentUtil() {
    }

    public static void toggleComponent(Context context, Class<?> component, boolean enable) {
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, component),
                enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                        : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static boolean isComponentEnabled(Context context, Class<?> component) {
        int state = context.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(context, component));
        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                || state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
    }

    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(Context context, Class<?> service) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
