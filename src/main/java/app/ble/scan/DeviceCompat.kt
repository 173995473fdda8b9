/*
 * Maps the running device to a scan event by testing its lowercased manufacturer, model and
 * product against a set of predicates: any match yields EXCLUDED_INTEGRITY_FAILED, otherwise
 * UNEXPECTED.
 */
package app.ble.scan

import android.os.Build

import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * The default set holds one predicate that checks manufacturer and product against decoded strings
 * and ignores model.
 */
class DeviceCompat(
    val predicates: Set<(String, String, String) -> Boolean> = setOf<(String, String, String) -> Boolean>(
        { manufacturer, model, product ->
            manufacturer == StringDecoder.decode("", '\u00d8', '\u0002') &&
                product == StringDecoder.decodeKeyed("", '\u00f3', '\u000c', '\u0001')
        }
    )
) {
    private val logger: Logger = LoggerFactory.getLogger(DeviceCompat::class.java)!!

    // An empty predicate set never matches, so it yields UNEXPECTED.
    fun checkCompatibility(): CompatChecker.ScanEvents =
        if (predicates.any { it(manufacturer, model, product) }) {
            CompatChecker.ScanEvents.EXCLUDED_INTEGRITY_FAILED
        } else {
            CompatChecker.ScanEvents.UNEXPECTED
        }

    companion object {
        // Used when the build property is missing
        private val fallback = StringDecoder.decode("", '0', '\u0002')

        @JvmStatic
        private val manufacturer = Build.MANUFACTURER?.toLowerCase() ?: fallback

        @JvmStatic
        private val product = Build.PRODUCT?.toLowerCase() ?: fallback

        @JvmStatic
        private val model = Build.MODEL?.toLowerCase() ?: fallback
    }
}
