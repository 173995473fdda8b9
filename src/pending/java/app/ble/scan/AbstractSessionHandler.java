/*
 * Drives one reader session over a BLE link. canConnect claims a device, configures the
 * ClockProvider's four timers from CompatChecker settings and opens a SecureChannel3. readData
 * hands out queued outgoing fragments from the CallbackRegistry. writeData parses incoming frames
 * and collects partial ones in the ReaderLogger until a last frame ends the exchange. Timer expiry
 * arrives through onExpired, and disconnect clears timers, buffers and the device. Subclasses
 * decide how fragments are handled, how payloads are sent, and what reset and abort do.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.ble.Device;
import com.assaabloy.mobilekeys.common.tools.HexUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

abstract public class AbstractSessionHandler implements BleConnectionCallback, ClockProvider.TimerCallback<ReaderCommand> {

    private static final Logger LOG = LoggerFactory.getLogger(AbstractSessionHandler.class);

    private final ConnectionCallback callbacks;
    private final RequestSender parser;
    private final ReaderVisibilityReporter channelFactory;
    private final TimerScheduler timerFactory;
    private final CompatChecker settings;
    private final ClockProvider timers;

    /**
     * Set from settings on each successful canConnect and read by setState.
     */
    private boolean mtuRequested = false;

    private Device device;

    private SecureChannel3 connection;

    private final ReaderLogger responseHandler;
    private final CallbackRegistry fragmentBuffer;

    public AbstractSessionHandler(
            ConnectionCallback callbacks,
            RequestSender parser,
            ReaderVisibilityReporter channelFactory,
            TimerScheduler timerFactory,
            CompatChecker settings,
            ReaderLogger responseHandler,
            CallbackRegistry fragmentBuffer,
            ClockProvider timers) {
        this.callbacks = callbacks;
        this.parser = parser;
        this.channelFactory = channelFactory;
        this.timerFactory = timerFactory;
        this.settings = settings;
        this.responseHandler = responseHandler;
        this.fragmentBuffer = fragmentBuffer;
        this.timers = timers;
    }

    /**
     * Encrypts the collected payload. While connected, both the plain and encrypted bytes go to
     * the subclass's sendPayloads. Otherwise the encrypted bytes are chunked into the fragment
     * buffer for readData to hand out.
     */
    private void sendCurrentFragment() {
        byte[] bytes = responseHandler.getPayload();
        byte[] currentBytes = connection.encrypt(bytes);

        if (connection.isConnected()) {
            sendPayloads(bytes, currentBytes);

        } else {
            fragmentBuffer.loadBytes(currentBytes, getParser());
        }
    }

    @Override
    public void disconnect() {
        timers.cancelAll();
        connection.close();

        responseHandler.clear();
        fragmentBuffer.reset();

        device = null;

        timers.cancelDisconnectionTimer();
    }

    @Override
    public byte[] readData() {
        byte[] data = null;

        if (isActive()) {
            // Read before nextFragment advances the cursor, so only the first fragment of a batch
            // starts the APDU timer.
            boolean apduTimerRequired = fragmentBuffer.hasFragmentsToSend();
            ReaderEvent nextFragment = fragmentBuffer.nextFragment();

            handleApdu(nextFragment);

            if (apduTimerRequired) {
                timers.startApduTimer();
            }

            data = nextFragment.getBytes();
            callbacks.onRequest(data);
        }

        return data;
    }

    public ClockProvider getTimers() {
        return timers;
    }

    public abstract void handleApdu(ReaderEvent nextFragment);

    @Override
    public void writeData(byte[] value) {
        // If the channel is not ready, a connected channel drops the incoming value. An
        // unconnected one calls readResponse and then processes the value as usual.
        if (!connection.isReady()) {

            if (connection.isConnected()) {
                HexUtils.toHex(value);
                return;

            } else {
                connection.readResponse();

            }
        }

        HexUtils.toHex(value);
        callbacks.onFragment(value);

        // Any incoming frame stops the per-fragment timer. It restarts below only while more
        // fragments are expected.
        timers.cancelApduFragmentTimer();
        ReaderEvent fragment = parser.parseFrame(value);

        // A last frame ends the exchange: the APDU timer stops, the subclass resets, the device is
        // released and the payload goes to the callbacks.
        if (fragment.isLast()) {
            timers.cancelApduTimer();

            new ChannelMessage(fragment.getPayload()).send(settings.getEotPayload());

            onReset();

            device = null;
            callbacks.onResponse(fragment.getPayload());

        } else {
            // Partial frames pile up in the ReaderLogger. Once it reports finished, the overall
            // APDU timer stops and the gathered payload is sent through sendCurrentFragment.
            responseHandler.record(fragment);

            if (responseHandler.isFinished()) {
                timers.cancelApduTimer();
                sendCurrentFragment();

            } else {
                timers.startApduFragmentTimer();
            }
        }
    }

    public SecureChannel3 getConnection() {
        return connection;
    }

    public abstract void onReset();

    @Override
    public boolean canConnect(Device device) {
        //noinspection ResultOfMethodCallIgnored
        device.address();

        // A handler that is not busy takes the new device, records the MTU preference, rebuilds
        // all four timers with fresh durations, opens a channel and starts the connection timer.
        if (!isBusy()) {
            this.device = device;
            this.mtuRequested = settings.shouldNegotiateMtu();

            timers.configure(
                    timerFactory,
                    this,
                    settings.getConnectionTimeout(),
                    settings.getDisconnectionTimeout(),
                    settings.getApduTimeout(),
                    settings.getApduFragmentTimeout());

            connection = channelFactory.openChannel();
            timers.startConnectionTimer();

            // If isReady already holds, the channel's response is read and chunked into the
            // fragment buffer right away.
            if (isReady()) {
                byte[] bytes = connection.readResponse();
                fragmentBuffer.loadBytes(bytes, parser);
            }

            return true;
        }

        // While busy, the call succeeds only for the current device's address, and only before its
        // fragments have started sending.
        Device currentDevice = this.device;
        return currentDevice != null && currentDevice.address().equals(device.address()) && fragmentBuffer.hasFragmentsToSend();
    }

    public CallbackRegistry getFragmentBuffer() {
        return fragmentBuffer;
    }

    public RequestSender getParser() {
        return parser;
    }

    @Override
    public boolean isActive() {
        // An empty or fully read buffer counts as inactive, because the position then equals the
        // size.
        return !fragmentBuffer.isComplete();
    }

    public ConnectionCallback getCallbacks() {
        return callbacks;
    }

    public abstract void onAbort();

    @Override
    public boolean isBusy() {
        // Busy requires a channel that reports ready. Before the first canConnect the connection
        // is null, so the handler is not busy.
        return connection != null && connection.isReady();
    }

    @Override
    public void reset() {
        timers.cancelConnectionTimer();
    }

    @Override
    public void onExpired(ReaderCommand command, long ms) {
        String name = command.name;
        Long.valueOf(ms);

        timers.cancelAll();

        onAbort();

        callbacks.onProgress(command, ms);
        connection.close();
    }

    public CompatChecker getSettings() {
        return settings;
    }

    public abstract void sendPayloads(byte[] bytes, byte[] currentBytes);

    @Override
    public void setState(int mtu) {
        if (mtuRequested) {
            parser.setFrameSize(mtu);
        }
    }
}
