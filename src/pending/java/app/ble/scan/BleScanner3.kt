/*
 * Runs an Android BLE scan filtered to the lock service UUIDs from bleStateStore and hands each
 * result to dispatchResult through the executor. The scan mode comes from the store's ScanMode
 * together with the scanRequested flag that onStarted and onFinished set. startScan restarts the
 * scan only when no scan is active or the mode has changed. One ScanCallback is kept at a time and
 * is replaced on each restart.
 */
package app.ble.scan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.ParcelUuid
import com.assaabloy.mobilekeys.api.ble.ScanMode
import org.slf4j.LoggerFactory
import java.util.Comparator
import java.util.TreeMap

open class BleScanner3(
    context: Context,
    executor: ScanExecutor,
    callbackSource: ScanCallbackSource,
    bleStateStore: BleStateStore
) : BleScannerBase(context, executor, callbackSource, bleStateStore), StateListener2 {

    /**
     * Android ScanSettings mode of the last scan that started successfully; it stays unchanged
     * when startScan fails.
     */
    var lastScanMode: Int = 0
        private set

    private var scanRequested = false
    private var scanCallback: ScanCallback? = null

    override fun startScan(): Boolean {
        return try {
            val requested = scanRequested
            val effectiveMode = resolveScanMode(requested)

            // Skips the restart when the running scan already uses the wanted mode, and returns
            // false so callers can tell that nothing changed.
            if (isScanActive() && effectiveMode == lastScanMode) {
                return false
            }

            val leScanner = leScanner() ?: return false

            val uuidMap = bleStateStore.lockServiceCodeUuids()
            // Builds one filter per lock service UUID; the same builder is reused, so each filter
            // also keeps any other criteria the store's builder carries.
            val filters = (bleStateStore.scanFilterBuilder() ?: ScanFilter.Builder())
                .run {
                    uuidMap.values.map { svc ->
                        setServiceUuid(ParcelUuid(svc.serviceUuid)).build()
                    }
                }

            val settings = bleStateStore.scanSettings()
                ?: buildScanSettings(effectiveMode).build()

            // Stops the previous callback first so that only one scan stays registered with the
            // scanner.
            scanCallback?.let { leScanner.stopScan(it) }
            scanCallback = ScanResultCallback()

            leScanner.startScan(filters, settings, scanCallback)

            lastScanMode = effectiveMode
            true
        } catch (e: SecurityException) {
            false
        } catch (e: Exception) {
            false
        }
    }
    override fun shouldRestartScan(): Boolean = isBluetoothEnabled() && !isScanActive()

    override fun pauseScan() {
        stopScan()
    }

    override fun stopAndRelease() {
        stopScan()
    }

    override fun onStarted() {
        // Marks a scan as requested, which moves power-optimized scanning to balanced mode on the
        // next startScan.
        scanRequested = true
        updateScanState()
    }

    override fun onStopped() {}

    override fun onFailed() {}

    override fun onFinished() {
        scanRequested = false
        updateScanState()
    }

    @Throws(SecurityException::class)
    override fun stopScan(): Boolean {
        // If the adapter has no LE scanner, the callback is kept and the method still returns
        // true.
        scanCallback?.let { callback ->
            val leScanner = leScanner()
            if (leScanner != null) {
                leScanner.stopScan(callback)
                scanCallback = null
            }
        }
        return true
    }

    val isScanRequested: Boolean get() = scanRequested

    private fun leScanner(): BluetoothLeScanner? {
        val adapter: BluetoothAdapter = bluetoothAdapter()
        return adapter.bluetoothLeScanner
    }

    open fun buildScanSettings(scanMode: Int): ScanSettings.Builder {
        return ScanSettings.Builder()
            .setScanMode(scanMode)
            .setReportDelay(0)
    }

    private inner class ScanResultCallback : ScanCallback() {
        override fun onBatchScanResults(results: MutableList<ScanResult>) {
            LOG.debug("onBatchScanResults: size={}", results.size)

            // Sort by RSSI and dispatch each result with compensation
            results.sortWith(RSSI_COMPARATOR)
            // Sorted ascending by RSSI, so the weakest results are queued first.
            for (result in results) {
                executor.cancel {
                    try {
                        val address = result.device.address
                        // For example, an rssi of -50 gets a compensation of 7, giving -43.
                        val compensatedRssi = result.rssi + getRssiCompensation(result.rssi)
                        // Results without a scan record are skipped.
                        val recordBytes = result.scanRecord?.bytes ?: return@cancel
                        // Converts nanoseconds to milliseconds; for example, 5_000_000 ns becomes
                        // 5.
                        val timestamp = result.timestampNanos / 1_000_000L
                        val pooled = PooledScanResult.obtain(address, compensatedRssi, recordBytes, timestamp)
                        dispatchResult(pooled)
                        // The pooled object is recycled right after dispatch, so dispatchResult
                        // must not keep a reference to it.
                        pooled.recycle()
                    } catch (e: SecurityException) {
                        LOG.debug(e.message)
                    }
                }
            }
        }

        override fun onScanFailed(errorCode: Int) {
            LOG.error("onScanFailed: {}", errorCode)
            updateScanState()
        }

        override fun onScanResult(callbackType: Int, result: ScanResult) {
            executor.cancel(ScanResultTask(this, result))
        }
    }

    private fun resolveScanMode(scanRequested: Boolean): Int = when (bleStateStore.scanMode()) {
        ScanMode.OPTIMIZE_PERFORMANCE -> ScanSettings.SCAN_MODE_LOW_LATENCY
        // In power mode the scan uses balanced while a scan is requested and low power otherwise;
        // any other ScanMode throws, and startScan turns that into false.
        ScanMode.OPTIMIZE_POWER_CONSUMPTION -> if (scanRequested) ScanSettings.SCAN_MODE_BALANCED else ScanSettings.SCAN_MODE_LOW_POWER
        else -> throw UnsupportedOperationException(StringDecoder.decodeWithStringCipher("", '\u00b6', '\u0000'))
    }

    companion object {
        private val LOG = LoggerFactory.getLogger(BleScanner3::class.java)

        /**
         * Keys are RSSI thresholds and values are the compensation added to the reading; with the
         * Int.MIN_VALUE key, -70 and anything below it get 0.
         */
        private val RSSI_TABLE = TreeMap(mapOf(
            -43 to 10,
            -46 to 9,
            -49 to 8,
            -52 to 7,
            -55 to 6,
            -58 to 5,
            -61 to 4,
            -64 to 3,
            -67 to 2,
            -70 to 1,
            Int.MIN_VALUE to 0
        ))

        fun getRssiCompensation(rssi: Int): Int {
            // lowerEntry takes the largest key strictly below rssi, so -43 maps through -46 to 9,
            // and -40 maps through -43 to 10.
            return RSSI_TABLE.lowerEntry(rssi).value
        }

        private val RSSI_COMPARATOR: Comparator<ScanResult> = RssiComparator
    }
}
