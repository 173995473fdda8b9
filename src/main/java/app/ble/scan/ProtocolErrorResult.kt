/*
 * Builds a config result holding an error code and a detail value, with its status picked from a
 * numeric index.
 */
package app.ble.scan

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode

class ProtocolErrorResult : ConfigBase {

    /**
     * With no internal error code, the detail entry is the number 0.
     */
    constructor(code: Int, index: Int) : super(resultFor(index), codeKey to code, detailKey to 0)

    /**
     * Here the detail entry is the enum constant's name rather than a number.
     */
    constructor(code: Int, index: Int, errorCode: InternalErrorCode) : super(
        resultFor(index),
        codeKey to code,
        detailKey to errorCode.name
    )

    companion object {
        private val codeKey = StringDecoder.decodeWithCharCipher("", '\u00e3', '\u0095', '\u0002')
        private val detailKey = StringDecoder.decodeWithCharCipher("", '\u00a0', '\u00d9', '\u0003')
        private val maxIndex = 2

        // Indexes above maxIndex fall back to the default status
        private fun resultFor(index: Int): ConfigSource.ResultStatus {
            // Negative indexes also pass this check; index 2, for example, looks up the status
            // from the decoded prefix followed by "2".
            return if (maxIndex >= index) {
                ConfigSource.ResultStatus.fromMessage(StringDecoder.decodeWithStringCipher("", '\u00e0', '\u0003') + index)
            } else {
                ConfigSource.ResultStatus.DEFAULT
            }
        }
    }
}
