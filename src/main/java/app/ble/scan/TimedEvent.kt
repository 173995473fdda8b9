package app.ble.scan

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

/**
 * Records an event with a value, an error code and a second value.
 */
class TimedEvent : ConfigBase {
    /**
     * Create an event without an error code.
     *
     * @param value value code associated with this event
     * @param secondValue value code to go with the second value entry
     */
    @Suppress("ConvertSecondaryConstructorToPrimary")
    constructor(value: Int, secondValue: Int) : super(ConfigSource.ResultStatus.TIMED,
                                                      Pair(DefaultValues.valueKey, value),
                                                      Pair(DefaultValues.errorCodeKey, 0),
                                                      Pair(DefaultValues.secondValueKey, secondValue))

    /**
     * Create an event with an error code.
     *
     * @param value value code associated with this event
     * @param errorCode error code describing this event
     * @param secondValue value code to go with the second value entry
     */
    @Suppress("ConvertSecondaryConstructorToPrimary")
    constructor(value: Int,
                errorCode: InternalErrorCode,
                secondValue: Int) : super(ConfigSource.ResultStatus.TIMED,
                                          Pair(DefaultValues.valueKey, value),
                                          Pair(DefaultValues.errorCodeKey, errorCode.name),
                                          Pair(DefaultValues.secondValueKey, secondValue))

    /**
     * Attribute keys used by timed events.
     */
    companion object DefaultValues {
        private var valueKey = ""
        private var secondValueKey = ""
        private var errorCodeKey = ""

        // Keys are decoded when the class is loaded
        init {
            valueKey = StringCipher.decode(valueKey, 'k', '\u0002')
            errorCodeKey = StringCipher.decodeWithKey(errorCodeKey, '\u00b2', '\u00b3', '\u0001')
            secondValueKey = StringCipher.decode(secondValueKey, '\u00d7', '\u0002')
            valueKey = StringCipher.decodeWithKey("", 'k', '\u00c0', '\u0001')
            errorCodeKey = StringCipher.decode("", '\u0018', '\u0005')
            secondValueKey = StringCipher.decode("", '\u001a', '\u0000')
        }
    }
}
