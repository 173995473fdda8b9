package app.ble.scan

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** The framing a BLE opening rests on: a message is cut into frames that fit the negotiated MTU. */
class RequestSenderTest {

    @Test
    fun messageIsCutToTheFrameSizeAndBadSizesAreRefused() {
        val sender = RequestSender()
        sender.setFrameSize(23)
        val message = ByteArray(40) { it.toByte() }
        val frames = sender.chunkIntoFrames(message)
        // With frame size 23, each frame carries 19 payload bytes, so 40 bytes split into 19, 19
        // and 2.
        assertEquals(listOf(19, 19, 2), frames.map { it.payload.size })
        assertArrayEquals(message, frames.flatMap { it.payload.toList() }.toByteArray())
        // A message exactly one payload long fits in one frame, with no empty trailing frame.
        assertEquals(1, sender.chunkIntoFrames(ByteArray(19)).size)

        sender.setFrameSize(517)
        assertEquals(514, sender.maxPayloadLength)
        // 22 and 518 lie just below and just above the sizes 23 and 517 accepted above.
        for (bad in listOf(22, 518)) {
            try {
                sender.setFrameSize(bad)
                throw AssertionError("frame size $bad accepted")
            } catch (expected: IllegalArgumentException) {
            }
        }
    }
}
