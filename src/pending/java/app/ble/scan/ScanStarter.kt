/*
 * Starts a reader session and then scanning from a configuration. It first starts the reporter
 * session, then creates the root opening trigger. After that it builds the opening dependencies,
 * starting the base scan inside the constructor call. It stores them on the controller and finally
 * signals that the scan has started.
 */
package app.ble.scan

import android.content.Context
import android.content.IntentFilter

import com.assaabloy.mobilekeys.api.ble.ScanConfiguration

class ScanStarter(val manager: ReaderSessionController, val context: Context,
                  val configuration: ScanConfiguration) : Runnable {
    override fun run() {
        val deviceCompat = DeviceCompat()
        val kUtil = manager.reporter.startSession(
                context, manager.executor, configuration.lockServiceCodeUuids(),
                manager, configuration.readerConnectionParams, deviceCompat.checkCompatibility())
        // Creates the root opening trigger against the controller after the reporter session
        // exists.
        configuration.rootOpeningTrigger.create(manager)
        val deps = ReaderSessionController.OpeningStartTask(
                deviceCompat,
                context,
                manager.buildScanner(configuration, manager.executor, configuration.readerScanningParams.getSignalFilterCreator()),
                configuration.rootOpeningTrigger,
                ConnectionEventHandler(manager.keyStore),
                configuration,
                manager.scanner.createBase(context, manager.executor, manager, configuration).apply { startScan() },
                kUtil)
        manager.deps = deps

        val filter = IntentFilter()
        filter.addAction(StringDecoder.decodeWithStringCipher("", '\u0017', '\u0001'))
        filter.addAction(StringDecoder.decodeWithStringCipher("", '\u00b5', '\u0005'))

        // Called only after deps is set, so listeners see the populated dependencies.
        manager.onScanStarted()
    }
}
