/*
 * Tracks cellular signal strength and merges it with bandwidth-based ratings into one connection
 * quality stream for its own listeners. As a phone state listener, it stores at most one signal
 * sample per 10 s and keeps the latest signal level, which maps to an estimated quality. Ratings
 * from ConnectionClassService arrive through onConnectionQualityChange. A known rating is
 * forwarded and switches the service to measured mode, where signal changes no longer notify. An
 * UNKNOWN rating falls back to the signal estimate and, when that estimate is known, switches back
 * to estimated mode. Signal listening starts on foreground, stops on background or close, and only
 * runs while config enables it.
 */
package io.embrace.android.embracesdk;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.fernandocejas.arrow.checks.Preconditions;

import java.util.ArrayList;
import java.util.List;
import java.util.NavigableMap;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.CopyOnWriteArraySet;

import java9.util.stream.StreamSupport;

/**
 * Service used to interact with signal quality such as signal strength and
 * network connectivity.
 */
final class EmbraceSignalQualityService extends PhoneStateListener implements SignalQualityService,
    ConnectionQualityListener, MemoryCleanerListener {

    private final static long MIN_TIME_BETWEEN_SAMPLES = 10 * 1000; // 10s

    private final Set<ConnectionQualityListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Concurrent skip-list map because the telephony callback writes while other threads read
     * ranges or clear it.
     */
    private final NavigableMap<Long, SignalStrength> signalStrength = new ConcurrentSkipListMap<>();

    private final TelephonyManager telephonyManager;
    private final ConfigService configService;
    private final SignalStrengthUtils signalStrengthUtils;

    /**
     * Latest level from SignalStrengthUtils, read by getEstimatedConnectionQuality; 0 until the
     * first callback.
     */
    private volatile int signalLevel = 0;

    // keep track of last quality
    private volatile ConnectionQuality lastQuality = ConnectionQuality.UNKNOWN;
    /**
     * True while quality comes from the signal estimate; false once the bandwidth service reports
     * a known rating, which stops signal-driven notifications.
     */
    private volatile boolean estimatedQuality = true;
    private volatile int lastBandwidth = 0;

    /**
     * Prevents registering or deregistering twice; changed only when the telephony call succeeds.
     */
    private volatile boolean signalStrengthListening = false;

    EmbraceSignalQualityService(Context context,
                                ConfigService configService,
                                ActivityService activityService,
                                ConnectionClassService connectionClassService,
                                MemoryCleanerService memoryCleanerService) {
        Preconditions.checkNotNull(context, "context must not be null");
        // May be null on devices without telephony; register and deregister check for that.
        this.telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.configService = Preconditions.checkNotNull(configService, "configService must not be null");
        Preconditions.checkNotNull(connectionClassService, "connectionClassService must not be null");

        signalStrengthUtils = new SignalStrengthUtils(context);

        // register listeners
        configService.addListener(this);
        // No phone state listener is registered here; that waits for onForeground or a config
        // change.
        activityService.addListener(this);
        // Per the ConnectionClassService contract, this calls onConnectionQualityChange right
        // away, which can set lastQuality and always sets lastBandwidth before any listener of
        // this service exists.
        connectionClassService.addListener(this);
        Preconditions.checkNotNull(memoryCleanerService).addListener(this);
    }

    @Override
    public List<SignalStrength> getSignalMeasurements(long startTime, long endTime) {
        // Copy of samples with keys from startTime inclusive to endTime exclusive.
        return new ArrayList<>(signalStrength.subMap(startTime, endTime).values());
    }

    @Override
    public ConnectionQuality getEstimatedConnectionQuality() {
        // Levels 1–4 map to POOR through EXCELLENT; 0 and any other value give UNKNOWN.
        switch (signalLevel) {
            case 1: return ConnectionQuality.POOR;
            case 2: return ConnectionQuality.MODERATE;
            case 3: return ConnectionQuality.GOOD;
            case 4: return ConnectionQuality.EXCELLENT;
            case 0:
            default: return ConnectionQuality.UNKNOWN;
        }
    }

    @Override
    public void onSignalStrengthsChanged(final android.telephony.SignalStrength ss) {
        // get signal strength
        long now = System.currentTimeMillis();

        // Create a series of legacy signal strength measurements, at most one
        // signal strength measurement per 10s.
        if (this.signalStrength.isEmpty() || now - this.signalStrength.lastKey() >= MIN_TIME_BETWEEN_SAMPLES) {
            // Throttle: with callbacks at 0 s, 5 s and 12 s, only the 0 s and 12 s samples are
            // stored, while the level below is updated on every callback.
            SignalStrength legacySignalStrength = SignalStrength.of(ss);
            this.signalStrength.put(now, legacySignalStrength);
        }

        // Get signal quality, determined via the change in signal strength.
        int quality = signalStrengthUtils.getLevel(ss);
        this.signalLevel = quality;

        // on new signal strength, estimate quality
        if (this.estimatedQuality && quality != 0) {
            // get estimated connection quality
            ConnectionQuality eq = getEstimatedConnectionQuality();

            // notify only if different
            if (!eq.equals(this.lastQuality)) {
                // Bandwidth is 0 because this rating comes from signal alone; lastQuality is
                // updated after notifying, so listeners still receive the previous value.
                notifyListeners(this.lastQuality, eq, 0);
                this.lastQuality = eq;
            }
        }
    }

    @Override
    public void onConfigChange(Config oldConfig, Config newConfig) {
        Boolean enabledBefore = oldConfig.getSignalStrengthEnabled();
        Boolean enabledNow = newConfig.getSignalStrengthEnabled();

        // Acts only when the flag changes; registerPhoneStateListener then checks the current
        // config and the listening flag again.
        if (!enabledBefore.equals(enabledNow)) {
            if (newConfig.getSignalStrengthEnabled()) {
                registerPhoneStateListener();
                EmbraceLogger.logDebug("Starting signal strength listener as config was changed");
            } else {
                deregisterPhoneStateListener();
                EmbraceLogger.logDebug("Stopping signal strength listener as config was changed");
            }
        }
    }

    @Override
    public void close() {
        EmbraceLogger.logDebug("Stopping EmbraceSignalQualityService");
        deregisterPhoneStateListener();
    }

    @Override
    public void onBackground() {
        EmbraceLogger.logDebug("Pausing signal strength collection as app going to background");
        // Callbacks stop in background; onForeground resumes them if config still allows it.
        deregisterPhoneStateListener();
    }

    @Override
    public void onForeground(boolean coldStart, long startupMs) {
        EmbraceLogger.logDebug("Resuming signal strength collection as app in foreground");
        registerPhoneStateListener();
    }

    @Override
    public void addListener(ConnectionQualityListener listener) {
        listeners.add(listener);

        try {
            // The new listener gets the current combined quality as both old and new value, with
            // the last reported bandwidth.
            listener.onConnectionQualityChange(lastQuality, lastQuality, lastBandwidth);
        } catch (Exception ex) {
            EmbraceLogger.logDebug("Failed to notify ConnectionQualityListener", ex);
        }
    }

    @Override
    public void removeListener(ConnectionQualityListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onConnectionQualityChange(ConnectionQuality lastQuality, ConnectionQuality newQuality, int bandwidth) {
        // Here lastQuality is the source's previous rating, which shadows the field, so listeners
        // receive the bandwidth service's old value rather than this service's.
        ConnectionQuality eqe;

        // is it an estimated quality notification
        boolean mustEstimate = newQuality.equals(ConnectionQuality.UNKNOWN);
        if (mustEstimate) {
            // get estimated quality; listeners are only notified if a signal is available
            eqe = getEstimatedConnectionQuality();
            // With no signal level, the UNKNOWN rating is dropped and the mode flag stays as it
            // was.
            if (eqe != ConnectionQuality.UNKNOWN) {
                notifyListeners(lastQuality, eqe, bandwidth);
                this.lastQuality = eqe;
                this.estimatedQuality = true;
            }
        } else {
            // A measured rating overrides the estimate until the bandwidth service reports UNKNOWN
            // again.
            this.estimatedQuality = false;
            notifyListeners(lastQuality, newQuality, bandwidth);
            this.lastQuality = newQuality;
        }

        // Recorded even when nothing was forwarded; later passed to listeners added through
        // addListener.
        this.lastBandwidth = bandwidth;
    }

    /**
     * Registers a phone state listener.
     */
    private void registerPhoneStateListener() {
        if (telephonyManager != null) {
            // Both the config flag and the listening flag must allow it, so repeated foreground
            // events register only once.
            if (configService.getConfig().getSignalStrengthEnabled() && !signalStrengthListening) {
                try {
                    telephonyManager.listen(this, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
                    signalStrengthListening = true;
                } catch (Exception ex) {
                    EmbraceLogger.logDebug("Failed to register signal strength listener", ex);
                }
            }
        }
    }

    /**
     * Unregisters a phone state listener.
     */
    private void deregisterPhoneStateListener() {
        if (telephonyManager != null) {
            if (signalStrengthListening) {
                try {
                    // LISTEN_NONE stops all callbacks to this listener.
                    telephonyManager.listen(this, LISTEN_NONE);
                    signalStrengthListening = false;
                } catch (Exception ex) {
                    EmbraceLogger.logDebug("Failed to deregister signal strength listener", ex);
                }
            }
        }
    }

    private void notifyListeners(ConnectionQuality lastQuality,
                                 ConnectionQuality newQuality,
                                 int bandwidth) {
        // Each listener has its own try/catch so one failure does not stop the rest; iteration
        // runs over the copy-on-write set.
        StreamSupport.stream(listeners).forEach(l -> {
            try {
                l.onConnectionQualityChange(lastQuality, newQuality, bandwidth);
            } catch (Exception ex) {
                EmbraceLogger.logDebug("Failed to notify ConnectionQualityListener", ex);
            }
        });
    }

    @Override
    public void cleanCollections() {
        // Drops stored signal samples only; listeners and the current level are kept.
        signalStrength.clear();
    }
}
