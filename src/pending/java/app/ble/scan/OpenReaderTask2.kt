/*
 * Runnable that, when run, asks the controller to perform an open-reader action for one reader
 * with the given opening type.
 */
package app.ble.scan

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.OpeningType
import com.assaabloy.mobilekeys.api.ble.Reader

class OpenReaderTask2(val manager: ReaderSessionController, val reader: Reader,
                      val openingType: OpeningType) : Runnable {
    override fun run() {
        manager.openAction(OpeningTriggerAction.openReader(reader, openingType))
    }
}
