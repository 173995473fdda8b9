/*
 * Turns one platform scan result into a pooled result and hands it to the scanner. A
 * SecurityException is logged rather than propagated.
 */
package app.ble.scan

import android.bluetooth.le.ScanResult

class ScanResultTask(val owner: ReaderScanner.ScanCallbackOwner, val scanResult: ScanResult) : Runnable {
    override fun run() {
        try {
            val device = scanResult.device
            val rssiOffset = ReaderScanner.helper.computeOffset(scanResult.rssi)
            // The RSSI is adjusted by the helper's offset. A missing scan record returns before
            // anything is obtained. The timestamp is converted from nanoseconds to milliseconds,
            // so 5,000,000,000 ns becomes 5000.
            val result = PooledScanResult.obtain(device.address, scanResult.rssi + rssiOffset,
                    scanResult.scanRecord?.bytes ?: return,
                    scanResult.timestampNanos / 1000000L)
            owner.scanner.deliverResult(result)
            // The result is recycled right after delivery, so receivers must not keep it.
            result.recycle()
        } catch (ex: SecurityException) {
            ReaderScanner.log.error(ex.message)
        }
    }
}
