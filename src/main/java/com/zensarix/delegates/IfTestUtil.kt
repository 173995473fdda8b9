package com.zensarix.delegates

import android.os.Build

internal object IfTestUtil {

    /**
     * Check if the device is running a test or real-life use
     */
    internal fun isThisATest(): Boolean = Build.DEVICE == null || Build.DEVICE == "robolectric"
}
