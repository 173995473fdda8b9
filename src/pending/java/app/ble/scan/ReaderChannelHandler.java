/*
 * Turns reader-channel events into client callbacks and fragment-buffer loads, relying on the base
 * handler for the connection, timers, callbacks and buffer. An abort loads a one-byte message, and
 * a final APDU starts the disconnection timer.
 */
package app.ble.scan;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReaderChannelHandler extends AbstractSessionHandler {
    private static final Logger logger = LoggerFactory.getLogger(ReaderChannelHandler.class);

    public ReaderChannelHandler(ConnectionCallback client, RequestSender writer,
                                ReaderVisibilityReporter vlisten,
                                ErrorReporter elisten,
                                CompatChecker compat,
                                CryptoProvider crypto,
                                CallbackRegistry registry,
                                ClockProvider clock) {
        super(client,writer,vlisten,elisten,compat,crypto,registry,clock);
    }

    @Override
    public void onAbort() {
        getFragmentBuffer().load(new ChannelMessage((byte) 4), getParser());
    }

    @Override
    public void handleApdu(SessionEvent2 message) {
        // Only the final message starts the disconnection timer; earlier messages leave the timers
        // untouched.
        if (message.isFinal()) {
            getTimers().startDisconnectionTimer();
        }
    }

    @Override
    public boolean isReady() {
        // This handler reports ready in every state.
        return true;
    }

    @Override
    public void sendPayloads(byte[] ext, byte[] status) {
        ChannelMessage result = ChannelMessage.fromBytes(getConnection().getResult());
        result.appendPayload(getEotProvider().getEotPayload());
        // A status of 1 reports completion; any other status passes the raw connection result
        // bytes to onStatus.
        if (result.getStatus() == 1) {
            getCallbacks().onComplete();
        } else {
            getCallbacks().onStatus(getConnection().getResult());
        }
        // In both branches the client is notified before the message is loaded into the fragment
        // buffer.
        getFragmentBuffer().load(result, getParser());
    }

    @Override
    public void onReset() {
    }
}
