/*
 * Builds EntryCache entries for Reader values: each configured device profile becomes a
 * ScannedReader keyed by device name, with its own signal filter from signalFilterCreator.
 */
package app.ble.scan

import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.SignalFilterCreator

internal class ReaderScanner(
        storage: BleStateStore,
        config: ScanSettings,
        eventListener: DeviceEventListener,
        stateListener: StateListener2,
        private val signalFilterCreator: SignalFilterCreator
) : EntryCache<Reader>(storage, config, eventListener, stateListener) {

    override fun createReader(key: String, reader: DeviceProfileConfig) =
            ScannedReader(
                    deviceName = key,
                    displayName = reader.name,
                    deviceProfile = reader,
                    signalFilter = signalFilterCreator.createFilter(key)
            )

    /**
     * Both casts assume the entry was produced by createReader above.
     */
    override fun Reader.unwrap() = (this as ScannedReader).toReader() as Reader
}
