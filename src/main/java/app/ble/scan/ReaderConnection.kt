/*
 * Implements the reader connection controller by passing work to other components. Reader listing
 * and opening go to the scan configuration's root opening trigger, and scanning goes to
 * BleScanService. HCE is switched by enabling or disabling its component, and network openings go
 * to the network reader controller and the NFC tag activity. Scanning starts only if background
 * scanning is allowed or the app's process is in the foreground. Start and stop share one handler,
 * so stopping also cancels any scan retry still waiting to run.
 */
package app.ble.scan

import android.app.ActivityManager
import android.app.Notification
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Process

import com.assaabloy.mobilekeys.api.ReaderConnectionController
import com.assaabloy.mobilekeys.api.ble.BleScanService
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.ble.ServiceNotInForegroundException
import com.assaabloy.mobilekeys.api.hce.HceService
import com.assaabloy.mobilekeys.api.hce.NfcParameters
import com.assaabloy.mobilekeys.api.network.NetworkParameters
import com.assaabloy.mobilekeys.api.network.NetworkReaderController
import com.assaabloy.mobilekeys.api.network.NfcTagNetworkReaderActivity
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil

import org.slf4j.Logger
import org.slf4j.LoggerFactory


class ReaderConnection(
    context: Context,
    override val scanConfiguration: ScanConfiguration,
    override val nfcParameters: NfcParameters,
    val networkReader: NetworkReaderController
) : ReaderConnectionController {
    private val appContext: Context
    private val logger: Logger = LoggerFactory.getLogger(ReaderConnection::class.java)
    /**
     * Created on first use through HandlerFactory and shared by startScanning, stopScanning and
     * scheduleScan, so pending retries can be found and cancelled.
     */
    private val handler by lazy(HandlerFactory)

    init {
        // Only the application context is kept, and every service and system call below uses it.
        this.appContext = context.applicationContext
    }

    override fun listReaders(): List<Reader> {
        return scanConfiguration.rootOpeningTrigger.listReaders()
    }

    override fun openReader(reader: Reader, type: OpeningType) {
        scanConfiguration.rootOpeningTrigger.openReader(reader, type)
    }

    override fun startScanning() {
        if (scanConfiguration.allowBackgroundScanning() || isAppInForeground())
        {
            // Clears retries left over from an earlier call so that only one retry chain runs at a
            // time.
            handler.removeCallbacksAndMessages(null)
            // The same check has just passed, so scheduleScan normally starts the service at once.
            // Its three retries, 200 ms apart, matter only if the check fails on that first
            // attempt.
            scheduleScan(3)
        }
        else
            throw ServiceNotInForegroundException(StringDecoder.decodeWithCharCipher("", '\u00a1', '*', '\u0000'))
    }

    override fun stopScanning() {
        // Pending retries are cancelled first, so a delayed scheduleScan cannot restart scanning
        // after this stop.
        handler.removeCallbacksAndMessages(null)
        BleScanService.stopScanning(appContext)
    }

    override fun startForegroundScanning(notification: Notification?) {
        if (notification == null)
            throw java.lang.IllegalArgumentException(StringDecoder.decodeWithCharCipher("", 'V', '0', '\u0001'))

        BleScanService.startForegroundScanning(appContext, notification)
    }

    override fun isScanning(): Boolean {
        // Scanning is judged only by whether the BleScanService is running.
        return AndroidComponentUtil.isServiceRunning(appContext, BleScanService::class.java)
    }

    override fun enableHce() {
        // On API levels below 19 the HCE component is left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            AndroidComponentUtil.toggleComponent(appContext, HceService::class.java, true)
        }
    }

    override fun disableHce() {
        if (Build.VERSION.SDK_INT >= 19) {
            AndroidComponentUtil.toggleComponent(appContext, HceService::class.java, false)
        }
    }

    override fun enableNetworkOpeningsViaNfc() {
        NfcTagNetworkReaderActivity.setEnabled(true)
    }

    override fun disableNetworkOpeningsViaNfc() {
        NfcTagNetworkReaderActivity.setEnabled(false)
    }

    override fun countReaders(): Int {
        // Builds the full reader list only to count its entries.
        return scanConfiguration.rootOpeningTrigger.listReaders().size
    }

    override fun getNetworkParameters() : NetworkParameters
    {
        return networkReader.networkConfiguration()
    }

    override fun openNetworkReader(url: String) {
        networkReader.openNetworkReader(Uri.parse(url))
    }

    private fun scheduleScan(retries: Int) {
        if (scanConfiguration.allowBackgroundScanning() || isAppInForeground())
            BleScanService.startScanning(appContext)
        else if (retries > 0)
            // When retries reaches 0, the scan is given up with no error. Starting from 3,
            // attempts run at about 0, 200, 400 and 600 ms.
            handler.postDelayed({ scheduleScan(retries - 1) }, 200) // try again while the app is not yet in the foreground
    }

    private fun isAppInForeground(): Boolean {
        val context = appContext.applicationContext
        // Foreground means this process's own entry has an importance value at or below
        // IMPORTANCE_FOREGROUND, where lower values are more important. A null process list or no
        // matching pid gives false.
        if ((context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.let { it.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND } ?: false)
            return true

        return false
    }
}
