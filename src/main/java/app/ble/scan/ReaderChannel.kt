package app.ble.scan

/** An APDU channel from a reader to the endpoint. */
interface ReaderChannel {
    val isReady: Boolean
    /**
     * Nullable, like sessionToken, so callers must handle a missing value.
     */
    val readback: ByteArray?
    val sessionToken: String?
    val isSessionOpen: Boolean

    fun copy(): ReaderChannel

    fun transmit(apdu: ByteArray): ByteArray

    fun getMaxLength(): Int
}
