/*
 * Turns a Seos object into text. OIDs are formatted by OidRegistry, while any other object is
 * reported to OidRegistry and mapped to null.
 */
package app.ble.scan

import com.assaabloy.seos.access.domain.Oid
import com.assaabloy.seos.access.domain.SeosObject

object OidFormatter : (SeosObject) -> String? {
    override fun invoke(obj: SeosObject): String? {
        return when (obj) {
            is Oid -> OidRegistry.formatOid(obj)
            else -> {
                // Objects other than OIDs yield no text.
                OidRegistry.reportUnknown()
                StringBuilder(StringDecoder.decode("", '\u00c1', '\u0001')).append(AssertKt.simpleClassName(obj))
                null
            }
        }
    }
}
