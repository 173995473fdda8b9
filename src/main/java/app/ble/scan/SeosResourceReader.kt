package app.ble.scan

import com.assaabloy.mobilekeys.api.SeosResource

/**
 * Reads the given [SeosResource] when invoked.
 */
class SeosResourceReader(@JvmField val resource: SeosResource) : () -> Any? {
    override fun invoke(): Any? = resource.read()
}
