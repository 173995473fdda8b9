/*
 * Decides whether a reader opening goes straight over BLE or is routed elsewhere. It returns true
 * for direct BLE. When it returns false, either the network opener has been started or the
 * fallback has been run.
 */
package app.ble.scan

import android.content.Context

import com.assaabloy.mobilekeys.api.ble.NetworkTriggerHelper
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader

object OpeningRouter {
    /**
     * @return true when the opening should go directly over BLE
     */
    @JvmStatic
    fun routeOpening(context: Context?, trigger: OpeningTrigger, openingType: OpeningType,
                     reader: Reader, networkOpener: NetworkOpener, bleFallback: OpeningFallback?
    ): Boolean {
        if (trigger.connectionMode == OpeningTrigger.ConnectionMode.BLE_ONLY) {
            return true // direct BLE
        }
        // A null context skips the check and counts the network as available.
        val networkAvailable = context == null || NetworkTriggerHelper.isNetworkAvailable(context)
        // If the reader or the device cannot use the network, NETWORK_ONLY runs the fallback.
        // Every other mode opens over BLE.
        if (!reader.isNetworkSupported() || !networkAvailable) {
            if (trigger.connectionMode == OpeningTrigger.ConnectionMode.NETWORK_ONLY) {
                // we can't open using BLE directly
                bleFallback?.run()
                return false
            }
            // direct BLE
            return true
        }
        // If a network condition exists and rejects this reader, the same NETWORK_ONLY versus BLE
        // split applies.
        if (trigger.networkCondition != null && !trigger.networkCondition.shoudlUseNetwork(reader)) {
            if (trigger.connectionMode == OpeningTrigger.ConnectionMode.NETWORK_ONLY) {
                // we can't open using network
                bleFallback?.run()
                return false
            }
            // direct BLE
            return true
        }

        // BLE fallback after a network failure is allowed only if the trigger permits it and the
        // mode is not NETWORK_ONLY.
        networkOpener.run(
                reader, openingType,
                trigger.failedNetworkShouldFallbackToBle() && trigger.connectionMode != OpeningTrigger.ConnectionMode.NETWORK_ONLY)
        return false; // do not use direct BLE
    }
}
