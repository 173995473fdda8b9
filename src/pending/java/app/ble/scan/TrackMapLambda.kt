package app.ble.scan

import java.util.concurrent.TimeUnit

/**
 * Adds the elapsed hours and the version value to an event's attributes and tracks the event.
 */
class TrackMapLambda(val owner: StatisticsReporter) : (ConfigSource) -> Unit {

    override fun invoke(configData: ConfigSource) {
        val map = configData.attributes.toMutableMap()

        map[StringCipher.decodeWithKey("", 'd', '\u00ba', '\u0000')] =
                TimeUnit.MILLISECONDS.toHours(owner.timer.elapsedMillis)
        map[StringCipher.decode("", 'W', '\u0001')] = owner.appInfo.version

        owner.logger
        StringBuilder(StringCipher.decode("", 'H', '\u0002'))
            .append(configData.eventType)
            .append(StringCipher.decodeWithKey("", '\u00f9', '\u0091', '\u0000'))
        owner.tracker
            .trackMap(configData.eventType.trackingName, map)
    }
}
