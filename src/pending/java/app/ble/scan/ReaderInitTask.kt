/*
 * Fills in a BleOpeningListener's reader state in dependency order. It first sets the context,
 * turns autoReconnect off and builds an OpeningConfig from the lock service names. The session key
 * handler, connection handler and heartbeat controller come after that, since they need the
 * config. The heartbeat controller is stopped before it is stored.
 */
package app.ble.scan

import android.content.Context
import com.assaabloy.mobilekeys.api.MobileKeysApi

internal class ReaderInitTask(
    private val owner: BleOpeningListener,
    private val context: Context
) : Runnable {
    override fun run() {
        owner.log.debug("Intializing reader")
        owner.context = context
        owner.autoReconnect = false
        val controller = MobileKeysApi.getInstance().readerConnectionController
        val uuids = controller.scanConfiguration.lockServiceCodeUuids()
        val serviceNames = uuids.keys.toList()
        owner.openingConfig = OpeningConfig(serviceNames)
        owner.sessionKeyHandler = ControllerFactory.create(
            context, owner.mainExecutor, owner.openingConfig, owner
        )
        // Requires keysCastOrNull to be set; the !! throws otherwise.
        val handler = ConnectionEventHandler(owner.keysCastOrNull!!.connectionListener)
        owner.bleController = handler
        val heartbeat = owner.keyRepository.createController(
            owner.mainExecutor, context, owner, owner.openingConfig
        )
        heartbeat.stopNow()
        owner.heartbeat = heartbeat
    }
}
