/*
 * Orders scan results by ascending RSSI, weakest signal first, by subtracting the two values.
 */
package app.ble.scan

import android.bluetooth.le.ScanResult
import java.util.Comparator

object RssiComparator : Comparator<ScanResult> {
    override fun compare(scanResult1: ScanResult, scanResult2: ScanResult): Int {
        return scanResult1.rssi - scanResult2.rssi
    }
}
