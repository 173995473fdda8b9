/*
 * Answers, when invoked, whether the device runs an Android release below N and its manufacturer
 * or brand matches a decoded name, ignoring case.
 */
package app.ble.scan

import android.os.Build

internal object DeviceCheck : () -> Boolean {

    val isLegacyDevice get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.N &&
            listOf(Build.MANUFACTURER, Build.BRAND)
                .any { it.equals(decodeWithStringCipher("", '\u00e6', '\u0002'), ignoreCase = true) }

    override fun invoke() = isLegacyDevice
}
