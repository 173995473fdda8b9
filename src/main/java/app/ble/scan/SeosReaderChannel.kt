/*
 * Wraps a Mobile Keys reader session as a ReaderChannel that forwards APDUs to it. openSession
 * must run before transmitApdu, which otherwise throws; the readback getter opens the session
 * lazily. The open flag and the session reference are shared state: openSession sets both, and
 * closeSession clears both, with close delegating to it. SELECT AID commands are screened by
 * AidGate and redirected to the Seos applet, while other commands go straight to the session. A
 * missing session surfaces as ChannelException, which becomes BleException at the ReaderChannel
 * methods.
 */
package app.ble.scan

import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysException
import com.assaabloy.mobilekeys.api.session.ReaderSession
import com.assaabloy.mobilekeys.common.tools.HexUtils
import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.ApduResult
import com.assaabloy.seos.access.apdu.SeosApduFactory
import com.assaabloy.seos.access.apdu.StatusWord
import com.assaabloy.seos.access.util.SeosConstants
import java.io.Closeable
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class SeosReaderChannel(private val mobileKeys: MobileKeys) : ReaderChannel, ReaderVisibilityReporter, Closeable {
    private var sessionOpen: Boolean = false
    private var session: ReaderSession? = null
    private val logger: Logger = LoggerFactory.getLogger(SeosReaderChannel::class.java)

    /**
     * Returns early while the flag is set. The flag is raised only after the SDK call returns, so
     * a failed open can be retried. Both SDK and runtime failures become ChannelException with
     * UNKNOWN status.
     */
    fun openSession() {
        if (sessionOpen) {
            return
        }
        try {
            session = mobileKeys.openReaderSession()
            sessionOpen = true
        } catch (e: MobileKeysException) {
            throw ChannelException(StringCipher.decodeWithStringCipher("", '\u00ef', '\u0004'), e, StatusWord.UNKNOWN)
        } catch (e: RuntimeException) {
            throw ChannelException(StringCipher.decodeWithCharCipher("", '\u009e', '\u00f6', '\u0000'), e, StatusWord.UNKNOWN)
        }
    }

    fun requestReadback() {
        mobileKeys.scheduleReadback()
    }

    /**
     * The copy shares the MobileKeys instance but starts with no session.
     */
    override fun copy(): ReaderChannel = SeosReaderChannel(mobileKeys)

    override val isReady: Boolean
        get() = isSessionOpen && sessionOpen

    override val readback: ByteArray?
        get() {
            // Opens the session as a side effect and always yields null.
            try {
                openSession()
                return null
            } catch (e: ChannelException) {
                throw BleException(e.message)
            }
        }

    override val sessionToken: String?
        get() = null

    /**
     * Resetting both fields lets a later openSession reopen. A readback is scheduled even when no
     * session existed.
     */
    fun closeSession() {
        session?.close()
        session = null
        sessionOpen = false
        mobileKeys.scheduleReadback()
    }

    fun transmitApdu(apdu: ByteArray): Response {
        val decoded = HexUtils.toHex(apdu)
        val hasCommandData = StringBuilder(StringCipher.decodeWithStringCipher("", '\u00f5', '\u0005')).append(decoded)

        val currentSession = session
        // Only a missing session throws; every other failure below is returned as a status
        // response.
        if (currentSession == null) {
            throw ChannelException(StringCipher.decodeWithStringCipher("", '8', '\u0002'), StatusWord.FILE_NOT_FOUND)
        }

        try {
            val command = ApduCommand.parse(apdu)
            val response: ApduResult = if (command.isSelectAid) {
                val aid = command.data
                // Unknown AIDs are answered with FILE_NOT_FOUND without reaching the session.
                if (!AidGate.isKnownAid(aid)) {
                    HexUtils.toHex(aid)
                    return Response(StatusWord.FILE_NOT_FOUND.toBytes(), StatusWord.FILE_NOT_FOUND)
                }
                var selectResponse = currentSession.process(
                    SeosApduFactory.selectAidCommand(SeosConstants.getSeosAppletAid())
                )
                // A successful select of the Seos applet is replaced by the gate's result for the
                // requested AID. A failed select is returned unchanged.
                if (selectResponse.status() == StatusWord.NO_ERROR) {
                    selectResponse = AidGate.resultFor(aid)
                }
                selectResponse
            } else {
                currentSession.process(command)
            }

            val resultHex = StringBuilder(StringCipher.decodeWithCharCipher("", '\u00ea', '\u00f3', '\u0001'))
                .append(response.toHexString())
            return Response(response.toBytes(), response.status())
        } catch (e: RuntimeException) {
            HexUtils.toHex(apdu)
            return Response(StatusWord.WRONG_LENGTH.toBytes(), StatusWord.WRONG_LENGTH)
        }
    }

    override fun transmit(apdu: ByteArray): ByteArray {
        try {
            return transmitApdu(apdu).data
        } catch (e: ChannelException) {
            throw BleException(e.message)
        }
    }

    override fun getMaxLength(): Int = 0

    override val isSessionOpen: Boolean
        get() = session?.isSessionOpen ?: false

    override fun close() {
        closeSession()
    }

    class Response(private val bytes: ByteArray, val status: StatusWord) {
        val data: ByteArray
            get() = bytes
    }
}
