package app.ble.scan

import android.os.SystemClock
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Holds back the latest [ConfigEntry] until an [IntPair] completes it, a newer entry replaces it
 * or the hold time runs out.
 */
class PendingEventTransformer(val holdMillis: Int = 5000) : ItemTransformer {

    var pending: Pair<Long, ConfigEntry>? = null

    val logger: Logger = LoggerFactory.getLogger(PendingEventTransformer::class.java)!!

    private fun replacePending(item: ConfigEntry): ConfigEntry? {
        val old = pending?.second
        pending = Pair(SystemClock.elapsedRealtime(), item)
        if (old != null) {
            StringBuilder(StringCipher.decode("", '\u00e2', '\u0001'))
                    .append(ToStringFunction(old))
                    .append(StringCipher.decodeWithKey("", '\u0095', '\u00fb', '\u0003'))
            return old
        }
        return null
    }

    private fun isExpired(age: Pair<Long, ConfigSource>): Boolean {
        return SystemClock.elapsedRealtime() > (age.first + holdMillis)
    }

    private fun completePending(item: IntPair): ConfigEntry? {
        val entry = pending?.second

        if (entry != null) {
            pending = null
            return entry.copy(minVersion = item.first,
                              maxVersion = item.second)
        }
        StringBuilder().append(ToStringFunction(item))
                .append(StringCipher.decode("", 'j', '\u0003'))
        return null
    }

    private fun transformItem(item: ConfigSource): ConfigSource? {
        return when (item) {
            is ConfigEntry -> replacePending(item)
            is IntPair -> completePending(item)
            else -> item
        }
    }

    /**
     * Replaces held entries by their successors or completions. A held entry older than the hold
     * time is appended to the result and released.
     */
    override fun transform(items: Iterable<ConfigSource>): Iterable<ConfigSource> =
            items.mapNotNull(::transformItem).let { itemList ->
                pending?.takeIf { isExpired(it) }?.let { item ->
                    pending = null
                    itemList + item.second
                } ?: itemList
            }
}
