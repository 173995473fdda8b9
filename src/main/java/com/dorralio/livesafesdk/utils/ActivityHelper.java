package com.dorralio.livesafesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public final class ActivityHelper {

    private ActivityHelper() {
    }

    /** Keeps the soft keyboard closed when the screen opens, and hides it if it is showing. */
    public static void hideKeyboard(Activity activity) {
        // Setting the mode only affects how the window opens. The lines below hide a keyboard that
        // is already up.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // hideSoftInputFromWindow needs a window token, taken here from the focused view. With no
        // focused view, only the mode is set.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** The host app's version name, or an empty string when it can't be read. */
    public static String getAppVersion(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is optional in the manifest, so a null value gives the same empty string
            // as a failed lookup.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
