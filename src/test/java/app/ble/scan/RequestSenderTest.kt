package app.ble.scan

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.internal.util.ApiException
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnectionException
import com.assaabloy.mobilekeys.api.session.ReaderSession
import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.ApduResult
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm
import com.assaabloy.seos.access.crypto.HashAlgorithm
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException
import java.lang.reflect.Proxy

/** The framing a BLE opening rests on: a message is cut into frames that fit the negotiated MTU. */
class RequestSenderTest {

    @Test
    fun messageIsCutToTheFrameSizeAndBadSizesAreRefused() {
        val sender = RequestSender()
        sender.setFrameSize(23)
        val message = ByteArray(40) { it.toByte() }
        val frames = sender.chunkIntoFrames(message)
        assertEquals(listOf(19, 19, 2), frames.map { it.payload.size })
        assertArrayEquals(message, frames.flatMap { it.payload.toList() }.toByteArray())
        assertEquals(1, sender.chunkIntoFrames(ByteArray(19)).size)

        sender.setFrameSize(517)
        assertEquals(514, sender.maxPayloadLength)
        for (bad in listOf(22, 518)) {
            try {
                sender.setFrameSize(bad)
                throw AssertionError("frame size $bad accepted")
            } catch (expected: IllegalArgumentException) {
            }
        }
    }

    @Test
    fun anEndpointWithItsTokenAndDataPassesTheStartupCheckAndOneWithoutDataFailsIt() {
        fun endpoint(hasData: Boolean) = Proxy.newProxyInstance(EndpointSettings::class.java.classLoader,
            arrayOf(EndpointSettings::class.java)) { _, method, _ ->
            when (method.name) { "getDescription" -> "access-token"; "hasData" -> hasData; else -> null }
        } as EndpointSettings
        assertEquals(CredentialStatusSource.State.IGNORE, EndpointStatusChecker(endpoint(true)).state())
        try {
            EndpointStatusChecker(endpoint(false)).state()
            throw AssertionError("an endpoint without data passed")
        } catch (expected: ApiException) {
        }
    }

    @Test
    fun aSecuredCommandCarriesItsDataEncryptedForTheCard() {
        val nonces = AuthNonces(ByteArray(8) { 1 }, ByteArray(8) { 2 }, ByteArray(16) { 3 }, ByteArray(16) { 4 })
        val channel = SessionFactory.createSession(EncryptionAlgorithm.AES_128, HashAlgorithm.SHA_256, nonces)
        val data = "read the door key".toByteArray()
        val command = ApduCommand(0x0C, 0xCB, 0x3F, 0xFF, data, null)
        val cryptogram = channel.buildCommandData(command, data, null).find(TlvList.Tag.CRYPTOGRAM).value
        // the card decrypts the cryptogram with the same session key
        assertArrayEquals(data, channel.decrypt(cryptogram))
    }

    @Test
    fun aReaderChannelOpensANewSessionAfterItWasClosed() {
        val opened = mutableListOf<Boolean>()
        val keys = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MobileKeys::class.java)) { _, method, _ ->
            if (method.name != "openReaderSession") null else {
                val index = opened.size
                opened += true
                object : ReaderSession {
                    override fun process(command: ApduCommand): ApduResult = throw UnsupportedOperationException()
                    override fun isSessionOpen() = opened[index]
                    override fun close() { opened[index] = false }
                }
            }
        } as MobileKeys
        val channel = SeosReaderChannel(keys)
        channel.openSession()
        channel.close()
        channel.openSession()
        assertEquals(listOf(false, true), opened)
        assertTrue(channel.isSessionOpen)
    }

    @Test
    fun aReaderChannelIsReadyOnlyWhileItsSessionIsOpen() {
        var open = true
        val session = object : ReaderSession {
            override fun process(command: ApduCommand): ApduResult = throw UnsupportedOperationException()
            override fun isSessionOpen() = open
            override fun close() { open = false }
        }
        val keys = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MobileKeys::class.java)) { _, method, _ ->
            if (method.name == "openReaderSession") session else null
        } as MobileKeys
        val channel = SeosReaderChannel(keys)
        channel.openSession()
        assertTrue(channel.isReady)
        open = false // the session dropped
        assertFalse(channel.isReady)
    }

    @Test
    fun aFailedAppletSelectionClosesTheSecureElementConnection() {
        var open = false
        val secureElement = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SecureElementConnection::class.java)) { _, method, _ ->
            when (method.name) {
                "isConnectionOpen" -> open
                "open" -> { open = true; null }
                "close" -> { open = false; null }
                "select" -> throw IOException("applet not answering")
                else -> null
            }
        } as SecureElementConnection
        val factory = SessionFactory(secureElement)
        for (start in listOf({ factory.establishSession(null) }, { factory.createReaderSession(ByteArray(0), false) })) {
            try {
                start()
                throw AssertionError("started without the applet")
            } catch (expected: SecureElementConnectionException) {
            }
            assertFalse(open)
        }
    }
}
