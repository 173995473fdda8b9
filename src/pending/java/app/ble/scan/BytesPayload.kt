package app.ble.scan

/**
 * Raw bytes together with their payload type.
 */
open class BytesPayload(
    override val bytes: ByteArray,
    override val type: AkeKeyBase.PayloadType
) : AkeKeyBase
