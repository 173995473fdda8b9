package app.ble.scan

import android.content.Context
import com.assaabloy.mobilekeys.api.MobileKeysApi

internal class ReaderInitTask(
    private val owner: BleOpeningListener,
    private val context: Context
) : Runnable {
    override fun run() {
        owner.log.debug("Intializing reader")
        val opener = owner
        opener.context = context
        opener.autoReconnect = false
        val controller = MobileKeysApi.getInstance().readerConnectionController
        val uuids = controller.scanConfiguration.lockServiceCodeUuids()
        val serviceNames = uuids.keys.toList()
        opener.openingConfig = OpeningConfig(serviceNames)
        opener.sessionKeyHandler = ControllerFactory.create(
            context, opener.mainExecutor, opener.openingConfig, opener
        )
        val handler = ConnectionEventHandler(opener.keysCastOrNull!!.connectionListener)
        opener.bleController = handler
        val heartbeat = opener.keyRepository.createController(
            opener.mainExecutor, context, opener, opener.openingConfig
        )
        heartbeat.stopNow()
        opener.heartbeat = heartbeat
    }
}
