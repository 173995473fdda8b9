// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api

import android.app.Notification
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration
import com.assaabloy.mobilekeys.api.hce.NfcParameters
import com.assaabloy.mobilekeys.api.network.NetworkParameters

/** Scanning for readers and opening them (BLE, NFC host card emulation, network). */
interface ReaderConnectionController {
    val scanConfiguration: ScanConfiguration
    val nfcParameters: NfcParameters

    fun listReaders(): List<Reader>
    fun countReaders(): Int
    fun openReader(reader: Reader, type: OpeningType)
    fun startScanning()
    fun stopScanning()
    fun startForegroundScanning(notification: Notification?)
    fun isScanning(): Boolean
    fun enableHce()
    fun disableHce()
    fun enableNetworkOpeningsViaNfc()
    fun disableNetworkOpeningsViaNfc()
    fun getNetworkParameters(): NetworkParameters
    fun openNetworkReader(url: String)
}
