package app.ble.scan

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

/**
 * Records an event with a value and an error code.
 */
class CountedEvent : ConfigBase {
    /**
     * Create an event without an error code.
     *
     * @param value value code associated with this event
     */
    @Suppress("ConvertSecondaryConstructorToPrimary")
    constructor(value: Int) : super(ConfigSource.ResultStatus.COUNTED,
                                    Pair(DefaultValues.valueKey, value),
                                    Pair(DefaultValues.errorCodeKey, 0))

    /**
     * Create an event with an error code.
     *
     * @param value value code associated with this event
     * @param errorCode error code describing this event
     */
    @Suppress("ConvertSecondaryConstructorToPrimary")
    constructor(value: Int,
                errorCode: InternalErrorCode) : super(ConfigSource.ResultStatus.COUNTED,
                                                      Pair(DefaultValues.valueKey, value),
                                                      Pair(DefaultValues.errorCodeKey, errorCode.name))
    /**
     * Attribute keys used by this event.
     */
    companion object DefaultValues {
        private var valueKey = ""
        private var errorCodeKey = ""

        // Keys are decoded when the class is loaded
        init {
            valueKey = StringCipher.decode(valueKey, '\u00dc', '\u0004')
            errorCodeKey = StringCipher.decodeWithKey(errorCodeKey, '"', '\u00ea', '\u0003')
            valueKey = StringCipher.decodeWithKey("", '\u0094', '@', '\u0001')
            errorCodeKey = StringCipher.decode("", '8', '\u0001')
        }
    }
}
