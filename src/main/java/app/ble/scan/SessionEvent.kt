package app.ble.scan

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

/**
 * Records a session event with a value and an error code.
 */
class SessionEvent : ConfigBase {
    /**
     * Create an event without an error code.
     *
     * @param value value code associated with this event
     */
    @Suppress("ConvertSecondaryConstructorToPrimary")
    constructor(value: Int) : super(ConfigSource.ResultStatus.SESSION,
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
                errorCode: InternalErrorCode) : super(ConfigSource.ResultStatus.SESSION,
                                                      Pair(DefaultValues.valueKey, value),
                                                      Pair(DefaultValues.errorCodeKey, errorCode.name))

    /**
     * Attribute keys used for session events.
     */
    companion object DefaultValues {
        private var errorCodeKey = ""
        private var valueKey = ""

        // Keys are decoded when the class is loaded
        init {
            valueKey = StringCipher.decode(valueKey, '\u00e8', '\u0005')
            errorCodeKey = StringCipher.decode(errorCodeKey, '\u00a0', '\u0001')
            valueKey = StringCipher.decode("", 'C', '\u0001')
            errorCodeKey = StringCipher.decodeWithKey("", 'C', 'U', '\u0001')
        }
    }
}
