/*
 * Advertises a reader configuration over BLE: one connectable advertising set per configured
 * channel and, when the config is secure, one extra non-connectable beacon set per channel.
 * canScan starts the timeout scheduler and the sets, and doScan cancels the scheduler and stops
 * them. The stop methods need the callbacks kept in the two list fields, because those callbacks
 * are the only handles to the running sets. Start results come back through ConnectableCallback or
 * BeaconCallback and are passed to the BleScanner4 base. After ADVERTISE_TIMEOUT the scheduler
 * calls onTimeout, which restarts the scan if the base still reports scanning.
 */
package app.ble.scan

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.AdvertiseCallback
import android.bluetooth.le.AdvertiseData
import android.bluetooth.le.AdvertiseSettings
import android.bluetooth.le.BluetoothLeAdvertiser
import android.content.Context
import android.os.Build
import android.os.ParcelUuid
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.ble.util.AdvertisementErrorCodeUtils
import com.assaabloy.mobilekeys.common.tools.HexUtils
import com.assaabloy.mobilekeys.common.tools.StringUtils
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class BleAdvertiser(
    context: Context,
    listener: ScanStateListener,
    readerConfig: ReaderConfig,
    parent: ScanHost
) : BleScanner4(listener, context, readerConfig, parent),
    TimeoutListener<Any?> {

    private val advertiser: BluetoothLeAdvertiser
    /**
     * Replaced as a whole on each start and read by the stop method. The empty initial value makes
     * stopping before any start a no-op.
     */
    private var connectableCallbacks: List<AdvertiseCallback> = emptyList()
    private var advertiseCallbacks: List<AdvertiseCallback> = emptyList()
    private val timeoutScheduler: TimeoutScheduler<Any?>

    init {
        // BluetoothLeAdvertiser and the android.bluetooth.le classes need API 21, so the
        // constructor fails early below that level.
        if (Build.VERSION.SDK_INT < 21) {
            throw RuntimeException(StringCipher.decodeWithStringCipher("", 'j', 3.toChar()))
        }

        timeoutScheduler = TimeoutScheduler(
            listener,
            this,
            ADVERTISE_TIMEOUT
        )

        val manager: BluetoothManager = bluetoothManager
        val bluetoothAdapter: BluetoothAdapter = manager.getAdapter()

        // Only the advertiser is kept; later calls to bluetoothManager fetch the adapter again
        // when its name has to be set.
        this.advertiser = bluetoothAdapter.getBluetoothLeAdvertiser()
    }

    private fun stopBeacons() {
        for (advertiseCallback in this.advertiseCallbacks) {
            this.advertiser.stopAdvertising(advertiseCallback)
        }

        // notifyError is called after every beacon stop, even when the list is empty.
        super.notifyError()
    }

    // Apple iBeacon frame: type/length prefix, proximity UUID, major/minor, measured power.
    private fun buildBeaconData(
        readerConfig: ReaderConfig,
        channel: Int
    ): AdvertiseData {
        // 23 bytes are a 2-byte prefix plus the 21 bytes it declares: 16 for the UUID, 4 for major
        // and minor, and 1 for measured power. array() returns the whole backing array whatever
        // the buffer position.
        val buffer: ByteBuffer = ByteBuffer.allocate(23)
        buffer.put(2.toByte())
        buffer.put(21.toByte())
        val beaconUuid: UUID = AdvertisementData.beaconUuid(readerConfig.keyId, channel)
        val bytes: ByteArray = UuidBytes.toBytes(beaconUuid)
        for (b in bytes) {
            buffer.put(b)
        }
        val hexBytes: ByteArray = HexUtils.toBytes(readerConfig.serviceName)
        // take(4) caps this part at four bytes however long serviceName decodes.
        for (b2 in hexBytes.take(4)) {
            buffer.put(b2)
        }
        buffer.put((-75).toByte())
        // The finished frame is sent as manufacturer-specific data under ID 76.
        return AdvertiseData.Builder()
            .addManufacturerData(76, buffer.array()).build()
    }

    private fun startBeacons() {
        val readerConfig: ReaderConfig = config
        val manager: BluetoothManager = bluetoothManager
        val adapter: BluetoothAdapter = manager.getAdapter()
        // Setting the adapter name changes the local device name that advertisements report.
        adapter.name = readerConfig.version

        val list: List<Int> = readerConfig.channels
        // 10 is only the initial capacity; any number of channels fits.
        val arrayList: MutableList<AdvertiseCallback> =
            ArrayList<AdvertiseCallback>(10)

        for (channel in list) {
            // Beacon sets stop on their own after 60000 ms, while connectable sets have no timeout
            // and run until stopConnectable.
            val settings: AdvertiseSettings = AdvertiseSettings.Builder()
                .setAdvertiseMode(readerConfig.priority).setConnectable(false).setTimeout(60000)
                .setTxPowerLevel(readerConfig.intervalMillis).build()
            val data: AdvertiseData = buildBeaconData(readerConfig, channel)
            // A separate callback is made for each channel because stopAdvertising picks the set
            // to stop by its callback object.
            val callback: BeaconCallback = BeaconCallback()
            this.advertiser.startAdvertising(settings, data, callback)
            arrayList.add(callback)
        }
        this.advertiseCallbacks = arrayList
    }

    private fun stopConnectable() {
        for (advertiseCallback in this.connectableCallbacks) {
            this.advertiser.stopAdvertising(advertiseCallback)
        }

        super.notifyResumed()
    }

    private fun startConnectable() {
        val readerConfig: ReaderConfig = config
        // Unlike startBeacons, the name is only changed when version is set, and
        // setIncludeDeviceName below follows the same test.
        if (!readerConfig.version.isNullOrEmpty()) {
            val adapter: BluetoothAdapter = bluetoothManager.getAdapter()
            adapter.name = readerConfig.version
        }
        val list: List<Int> = readerConfig.channels
        val arrayList: MutableList<AdvertiseCallback> = ArrayList(10)

        for (channel in list) {
            val settings: AdvertiseSettings = AdvertiseSettings.Builder()
                .setAdvertiseMode(readerConfig.priority).setConnectable(true)
                .setTxPowerLevel(readerConfig.intervalMillis).build()
            // Each channel gets its own service UUID, so clients can tell the connectable sets
            // apart.
            val uuid: UUID = AdvertisementData.connectableUuid(readerConfig.appId, channel)
            val dataBuilder: AdvertiseData.Builder = AdvertiseData.Builder()
                .setIncludeDeviceName(!StringUtils.isEmpty(readerConfig.version))
                .setIncludeTxPowerLevel(true).addServiceUuid(ParcelUuid(uuid))
            val callback: ConnectableCallback = ConnectableCallback()
            // When isReverse is set, the unencrypted payload goes in the primary packet. Otherwise
            // the encrypted payload goes in the scan response, which keeps the primary packet to
            // service UUID, TX power and name within the 31-byte legacy limit.
            if (readerConfig.isReverse) {
                val simplePayload: ByteArray = AdvertisementData.simplePayload(readerConfig.openingTypes, readerConfig.rssiThreshold)
                dataBuilder.addManufacturerData(readerConfig.advertiseMode, simplePayload)
                val advertiseData: AdvertiseData = dataBuilder.build()
                uuid.toString()
                HexUtils.toHex(simplePayload)
                this.advertiser.startAdvertising(settings, advertiseData, callback)
            } else {
                val advertiseData: AdvertiseData = dataBuilder.build()
                val encryptedPayload: ByteArray = AdvertisementData.encryptedPayload(
                    readerConfig.openingTypes,
                    readerConfig.rssiThreshold,
                    readerConfig.windowSize,
                    readerConfig.scanMode,
                    readerConfig.bufferSize,
                    readerConfig.isAutoConnect,
                    readerConfig.isPrivacyMode,
                    readerConfig.isReverse,
                    readerConfig.isLegacy,
                    readerConfig.maxRetries,
                    readerConfig.txPowerLevel
                )
                uuid.toString()
                HexUtils.toHex(encryptedPayload)
                val scanResponse: AdvertiseData = AdvertiseData.Builder()
                    .addManufacturerData(config.advertiseMode, encryptedPayload).build()
                this.advertiser.startAdvertising(settings, advertiseData, scanResponse, callback)
            }
            arrayList.add(callback)
        }
        this.connectableCallbacks = arrayList
    }

    public override fun doScan(): Boolean {
        // Cancelling first means no timeout can fire a restart while the sets are being torn down.
        this.timeoutScheduler.cancel()
        this.stopConnectable()
        this.stopBeacons()
        return true
    }

    override fun isBluetoothEnabled(): Boolean {
        return BleSupportHelper.isBleEnabled(context)
    }

    override fun canScan(): Boolean {
        // The scheduler starts before the sets, so the ten-minute window counts from this call.
        this.timeoutScheduler.start()
        this.startConnectable()
        // Beacons are only added for secure configs; doScan still runs stopBeacons either way,
        // which is harmless on an empty list.
        if (config.isSecure) {
            this.startBeacons()
        }
        return true
    }

    public override fun onTimeout(timeout: Any?) {
        // The restart only happens if the base still reports scanning, so a timeout after doScan
        // does nothing.
        if (super.isScanning()) {
            super.restartScan()
        }
    }

    /**
     * A failed start of any connectable set calls notifyFailed, and each success calls
     * notifyStarted, so with several channels the base can hear about each one.
     */
    inner class ConnectableCallback : AdvertiseCallback() {
        override fun onStartFailure(errorCode: Int) {
            LOGGER
            AdvertisementErrorCodeUtils.asString(errorCode)

            this@BleAdvertiser.notifyFailed()
        }

        override fun onStartSuccess(settingsInEffect: AdvertiseSettings?) {
            this@BleAdvertiser.notifyStarted()
            LOGGER
        }
    }

    /**
     * Beacon sets report differently: a failed start calls stopListening and a success calls
     * notifyTimeout.
     */
    inner class BeaconCallback : AdvertiseCallback() {
        override fun onStartFailure(errorCode: Int) {
            LOGGER
            AdvertisementErrorCodeUtils.asString(errorCode)

            this@BleAdvertiser.stopListening()
        }

        override fun onStartSuccess(settingsInEffect: AdvertiseSettings?) {
            this@BleAdvertiser.notifyTimeout()
            LOGGER
        }
    }

    companion object {
        private val LOGGER: Logger = LoggerFactory.getLogger(BleAdvertiser::class.java)
        /**
         * Ten minutes, 600000 ms, passed to the TimeoutScheduler as the delay before onTimeout.
         */
        private val ADVERTISE_TIMEOUT: Long = TimeUnit.MINUTES.toMillis(10)
    }
}
