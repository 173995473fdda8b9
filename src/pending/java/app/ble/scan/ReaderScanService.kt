/*
 * Android service that runs one reader scan session. Each start command first adjusts the
 * foreground notification, then checks BLE permission, SDK initialization and BLE support. The
 * first start after the shared running flag is cleared opens a ScanSession and a ModeController.
 * stopScanning clears that flag, stops the scan service and disables its component. Destroying the
 * service stops the controller.
 */
package app.ble.scan

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ReaderConnectionController
import com.assaabloy.mobilekeys.api.ble.BleScanService
import com.assaabloy.mobilekeys.api.ble.BleSupportHelper
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil

import java.util.concurrent.atomic.AtomicBoolean

import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class ReaderScanService : Service() {
    /**
     * These getters are open so subclasses can supply other sources, and each read fetches from
     * the SDK singleton again.
     */
    open val readerConnectionController: ReaderConnectionController get() = MobileKeysApi.getInstance().readerConnectionController
    open val scanConfig: ScanConfiguration get() = readerConnectionController.scanConfiguration
    open val mobileKeys: MobileKeys get() = MobileKeysApi.getInstance().mobileKeys

    private var session: ScanSession? = null
    private var controller: ModeController? = null
    private var notification: Notification? = null

    /**
     * Override point for the controller that drives the session.
     */
    open fun createController(scanConfig: ScanConfiguration, session: ScanSession): ModeController {
        return ModeController(applicationContext, scanConfig, session, mobileKeys)
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onCreate() {
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        // If no start ever passed the checks, controller is null and nothing is stopped.
        controller?.stop(onStopped = CallbackDispatcher(this))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // A notification extra wins over the stop extra when both are present.
            val notification: Notification? = intent.getParcelableExtra(notificationExtraKey)
            if (notification != null) {
                this.notification = notification
                startForeground(notificationId, notification)
            } else if (intent.hasExtra(stopExtraKey)) {
                stopForeground(true)
                this.notification = null
            } else {
                // Without either extra, the last stored notification, if any, is shown again.
                this.notification?.also { notification ->
                    startForeground(notificationId, notification)
                }
            }
        }

        // The flag is claimed before the checks, so only one start command sees true and creates
        // the session.
        val doStart = running.compareAndSet(false, true)

        if (!BleSupportHelper.hasBlePermission(this)
                || !MobileKeysApi.getInstance().isInitialized
                || !BleSupportHelper.supportsBle(this)) {

            // The flag is released on failure so a later command can retry, for example once
            // permission is granted.
            running.set(false)
            stopSelf()
            return START_STICKY
        }

        // Later commands while running keep the existing session and controller.
        if (doStart) {
            val session = ScanSession.start(StringDecoder.decodeWithStringCipher("", 'û', '\u0002')) as ScanSession
            this.session = session

            val config = scanConfig
            val controller = createController(config, session)

            controller.reapplyMode()
            controller.refresh()
            this.controller = controller
        }

        return START_STICKY
    }

    companion object ScanServiceCompanion {
        val notificationExtraKey = StringDecoder.decodeWithCharCipher("", 'Y', 'ç', '\u0003')
        val stopExtraKey = StringDecoder.decodeWithStringCipher("", '\u0019', '\u0001')

        private val logger: Logger = LoggerFactory.getLogger(ReaderScanService.ScanServiceCompanion::class.java)!!
        private val running = AtomicBoolean(false)
        /**
         * The same id is used for every startForeground call, so a new notification replaces the
         * shown one.
         */
        private val notificationId = 432

        @JvmStatic
        fun stopScanning(context: Context) {
            // Only the caller that flips the flag from true to false stops the service and
            // disables the component. When the flag is already false, nothing happens.
            val shouldStop = running.compareAndSet(true, false)
            if (!shouldStop) return
            context.stopService(Intent(context, BleScanService::class.java))
            AndroidComponentUtil.toggleComponent(context, BleScanService::class.java, false)
        }
    }
}
