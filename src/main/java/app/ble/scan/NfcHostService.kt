/*
 * Answers NFC host card emulation commands by passing each APDU to a reader session from the
 * mobile keys API, and opens that session on the first accepted command. processCommandApdu checks
 * for personalized keys, the NFC parameters and the screen state, then asks the key access
 * scheduler whether a session is open or may start. After each command it reschedules a delayed
 * close task, so the session closes once commands stop for the configured timeout. onDeactivated
 * stores the reason for the closed event and tries to close the session at once. readerSession is
 * shared by the command path and both close paths.
 */
package app.ble.scan

import com.assaabloy.mobilekeys.api.hce.HceService
import android.os.Bundle
import android.os.Handler
import com.assaabloy.mobilekeys.api.MobileKeys
import com.assaabloy.mobilekeys.api.MobileKeysApi
import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType
import com.assaabloy.mobilekeys.api.hce.NfcParameters
import com.assaabloy.mobilekeys.api.session.ReaderSession
import com.assaabloy.seos.access.apdu.ApduCommand
import com.assaabloy.seos.access.apdu.StatusWord
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class NfcHostService : HceService(), ConnectionEventSource {
    override val logger: Logger = LoggerFactory.getLogger(NfcHostService::class.java)!!

    private val handler = Handler()
    private val closeSessionTask = Runnable { closeReaderSession() }

    private lateinit var readerSession: ReaderSession
    /**
     * Stays -1 until onDeactivated runs, and createClosedEvent reports whatever value it holds at
     * that moment.
     */
    private var deactivationReason = -1

    override fun createOpenedEvent(): Any = EventFactory.openedEvent()
    override fun createClosedEvent(): Any = EventFactory.closedEvent(deactivationReason)
    override fun createInfoEvent(info: StatusWord): Any =
            EventFactory.infoEvent(ReaderConnectionInfoType.fromStatusWord(info))
    override val readerName: String get() =
            StringCipher.decodeWithCharCipher("", '\u00c5', '$', '\u0001')
    override val readerInfo: ReaderInfo get() = ReaderInfo.of(this)
    override fun handleEvent(action: ConnectionEventHandler) = action.dispatch()

    override fun onDeactivated(reason: Int) {
        deactivationReason = reason
        closeReaderSession()
    }

    override fun processCommandApdu(commandApdu: ByteArray, extras: Bundle?): ByteArray? {
        // Returning null sends no response to the reader and creates no session.
        if (!canProcessApdu()) {
            return null
        }
        if (!getKeyAccess().isSessionOpen(this)) {
            if (!getKeyAccess().canStartSession(this)) {
                return null
            }
            readerSession = createReaderSession()
        }
        // Cancels the pending close so it cannot end the session while this command is being
        // processed; the delay starts again afterwards.
        handler.removeCallbacks(closeSessionTask)
        val returnValue = readerSession.process(ApduCommand.parse(commandApdu)).toBytes()
        // Close the session when no further command arrives within the timeout
        handler.postDelayed(closeSessionTask, getTimeoutMillis())
        return returnValue
    }

    fun getMobileKeys(): MobileKeys = MobileKeysApi.getInstance().mobileKeys

    fun createReaderSession(): ReaderSession = getMobileKeys().openReaderSession()

    fun canProcessApdu(): Boolean =
            hasPersonalizedKeys() &&
                    canAttemptNfc() &&
                    (ScreenState.isScreenInteractive(applicationContext) || canAttemptNfcScreenOff())

    private fun canAttemptNfc(): Boolean = getNfcParameters().attemptNfcPredicate().attemptNfc()

    private fun canAttemptNfcScreenOff(): Boolean = getNfcParameters().attemptNfcWithScreenOff()

    private fun getKeyAccess(): HandlerTimer = (getMobileKeys() as MobileKeysImpl).scheduler

    fun getNfcParameters(): NfcParameters = MobileKeysApi.getInstance().readerConnectionController.nfcParameters

    private fun getTimeoutMillis(): Long {
        val timeout = getNfcParameters().timeout()
        // A timeout of zero or less becomes Int.MAX_VALUE milliseconds, about 24.8 days, which in
        // practice turns off the idle close.
        return if (timeout > 0) timeout.toLong() else Int.MAX_VALUE.toLong()
    }

    private fun closeReaderSession() {
        // The scheduler decides with TIMEOUT_MS, which is 2000; if it refuses, the session stays
        // open and no new close is scheduled.
        if (getKeyAccess().shouldStop(this, TIMEOUT_MS)) {
            handler.removeCallbacks(closeSessionTask)
            this.readerSession.close()
        }
    }

    private fun hasPersonalizedKeys(): Boolean =
            try {
                getMobileKeys().getEndpointInfo().isPersonalized &&
                        getMobileKeys().listMobileKeys().isNotEmpty()
            } catch (e: Exception) {
                false
            }

    companion object {
        private const val TIMEOUT_MS: Long = 2000
    }
}
