package app.ble.scan

import com.assaabloy.mobilekeys.api.internal.util.ApiException
import java.util.Collections

/**
 * Records a failed operation with the exception's stack trace and error code. Each event counts
 * once.
 */
class ErrorEvent(e: ApiException?) : ConfigBase(ConfigSource.ResultStatus.ERROR,
        Pair(DefaultValues.errorMessageKey, e?.let { ThrowableFormat.stackTraceText(it) } ?: ""),
        Pair(DefaultValues.errorCodeKey, e?.errorCode?.name ?: "")) {
    /**
     * Attribute keys used by this event.
     */
    companion object DefaultValues {
        private var errorCodeKey = ""

        private var countKey = ""

        private var errorMessageKey = ""

        // Keys are decoded when the class is loaded
        init {
            errorCodeKey = StringCipher.decodeWithKey(errorCodeKey, 'd', '\u00de', '\u0002')
            errorMessageKey = StringCipher.decode(errorMessageKey, '\u0099', '\u0002')
            countKey = StringCipher.decodeWithKey(countKey, 'X', '-', '\u0002')
            errorCodeKey = StringCipher.decodeWithKey("", '\u00f4', '\u00c4', '\u0003')
            errorMessageKey = StringCipher.decode("", '\u00b5', '\u0004')
            countKey = StringCipher.decode("", '\u0098', '\u0000')
        }
    }

    override fun numbers(): Map<String, Number> {
        return Collections.singletonMap<String, Number>(DefaultValues.countKey, 1)
    }
}
