package app.ble.scan

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerAction
import com.assaabloy.mobilekeys.api.ble.Reader

/**
 * Pairs a [SessionConfig] with an [OpeningTriggerAction] and a [Reader].
 */
data class OpeningSession(
    val config: SessionConfig,
    val trigger: OpeningTriggerAction,
    val reader: Reader,
)
