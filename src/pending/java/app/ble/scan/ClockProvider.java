package app.ble.scan;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClockProvider implements TimeoutListener<TimeoutEntry<ReaderCommand>> {
    private static final Logger LOG = LoggerFactory.getLogger(ClockProvider.class);

    private TimeoutHandle<TimeoutEntry<ReaderCommand>> connectionTimer;
    private TimeoutHandle<TimeoutEntry<ReaderCommand>> disconnectionTimer;
    private TimeoutHandle<TimeoutEntry<ReaderCommand>> apduTimer;
    private TimeoutHandle<TimeoutEntry<ReaderCommand>> apduFragmentTimer;

    private TimerCallback<ReaderCommand> callback;

    private static void cancelTimer(TimeoutHandle<TimeoutEntry<ReaderCommand>> handle, ReaderCommand rc) {
        if (handle.isRunning()) {
            new StringBuilder(codec.decodeWithStringCipher("", '#', '\u0005')).append(rc.name).append(codec.decodeWithStringCipher("", '\u00b0', '\u0005'));

            handle.cancel();
        }
    }

    private static void startTimer(TimeoutHandle<TimeoutEntry<ReaderCommand>> handle, ReaderCommand rc) {
        if (handle.isRunning()) {
            throw new BleException2(rc.name + codec.decodeWithCharCipher("", '\u008e', '\n', '\u0002'), true);
        }

        TimeoutEntry<ReaderCommand> entry = new TimeoutEntry<>(rc, handle.getDelay());
        new StringBuilder(codec.decodeWithCharCipher("", '\u00fa', '\u0099', '\u0001')).append(rc.name).append(codec.decodeWithStringCipher("", '\u008f', '\u0001'));
        Integer.valueOf(entry.hashCode());
        Long.valueOf(handle.getDelay());

        handle.schedule(entry);
    }

    public synchronized void cancelDisconnectionTimer() {
        cancelTimer(disconnectionTimer, ReaderCommand.DISCONNECTION);
    }

    public synchronized void startDisconnectionTimer() {
        startTimer(disconnectionTimer, ReaderCommand.DISCONNECTION);
    }

    public synchronized void cancelApduTimer() {
        cancelTimer(apduTimer, ReaderCommand.APDU);
    }

    public synchronized void startApduTimer() {
        startTimer(apduTimer, ReaderCommand.APDU);
    }

    public void cancelAll() {
        cancelApduTimer();
        cancelApduFragmentTimer();
        cancelConnectionTimer();
        cancelDisconnectionTimer();
    }

    public synchronized void cancelConnectionTimer() {
        cancelTimer(connectionTimer, ReaderCommand.CONNECTION);
    }

    public synchronized void startConnectionTimer() {
        startTimer(connectionTimer, ReaderCommand.CONNECTION);
    }

    public synchronized void cancelApduFragmentTimer() {
        cancelTimer(apduFragmentTimer, ReaderCommand.APDU_FRAGMENT);
    }

    public synchronized void startApduFragmentTimer() {
        startTimer(apduFragmentTimer, ReaderCommand.APDU_FRAGMENT);
    }

    public void configure(TimerScheduler timerFactory,
                          TimerCallback<ReaderCommand> callback,
                          long connectionTimeout,
                          long disconnectionTimeout,
                          long apduTimeout,
                          long apduFragmentTimeout) {

        this.callback = callback;

        this.connectionTimer = new TimeoutHandle<>(timerFactory, this, connectionTimeout, true);
        this.disconnectionTimer = new TimeoutHandle<>(timerFactory, this, disconnectionTimeout, true);
        this.apduTimer = new TimeoutHandle<>(timerFactory, this, apduTimeout, true);
        this.apduFragmentTimer = new TimeoutHandle<>(timerFactory, this, apduFragmentTimeout, true);
    }

    @Override
    public void onTimeout(TimeoutEntry<ReaderCommand> expired) {
        callback.onExpired(expired.getPayload(), expired.getDueTime());
    }

    public interface TimerCallback<T> {
        void onExpired(T command, long ms);
    }
}
