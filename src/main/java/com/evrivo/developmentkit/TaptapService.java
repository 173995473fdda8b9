/*
 * Runs a foreground service that turns accelerometer samples into tap gestures and, for each tap
 * it detects, shows a toast chosen from the ArcBlue scanner state and gives a short vibration.
 * onCreate sets up the notification, the ArcBlue scanner and its listeners, the sensitivity and
 * the enable preference. The accelerometer is registered only when onUpdateDeviceFound reports a
 * long-format device, and a 30-second scan check unregisters it again once scanning has stopped.
 * Each sample is high-pass filtered, averaged over a five-sample window and fed to a four-state
 * machine whose thresholds and reset delays come from ChannelParams for the current sensitivity.
 * The instance, running flag and thresholds are static, so they are shared across the class.
 */
package com.evrivo.developmentkit;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

/**
 * Foreground service that detects taps with the accelerometer and shows the reader state.
 */
public final class TaptapService extends IntentService implements DeviceListener, BleCommListener {

    /**
     * Set in onCreate and cleared in onDestroy, so getInstance and stopService see null whenever
     * no service is alive.
     */
    private static TaptapService instance;
    private static boolean running = false;
    private Context context;

    // Tap detection parameters

    private static float tapStartThreshold;
    /**
     * These thresholds are filled only by updateThresholds, which returns early while sensor is
     * null, so they stay at zero or at earlier values until the accelerometer has been registered.
     */
    private static float tapHoldThreshold;
    private static float tapReleaseThreshold;
    private static float tapEndThreshold;
    /**
     * Reset delays in milliseconds for resetHandler, set by setSensitivity. The short delay
     * follows entry to states 1 and 3, and the long delay follows entry to state 2 and a detected
     * tap.
     */
    private static int shortResetDelay;
    private static int longResetDelay;

    // Sensor and arcBlue

    private SensorManager sensorManager;
    private Sensor sensor;
    private ArcBlue arcBlue;
    private Handler scanHandler;
    /**
     * The Bluetooth receiver is registered only when permission is held, and unregistering a
     * receiver that was never registered throws IllegalArgumentException, so onDestroy checks this
     * flag first.
     */
    private boolean bluetoothReceiverRegistered = false;

    // Security alarm

    private TamperWatchdog securityCheck;

    /**
     * Registered only on API 23 and older; it holds a wake lock while the screen is off and
     * releases it when the screen comes on.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
                WakeLockHelper.acquireWakeLock(context);
            }else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
                WakeLockHelper.releaseWakeLock(context);
            }
        }
    };

    // State machine variables

    private int sensitivity = 4;
    /**
     * Current step of the tap state machine, from 0 to 3; any other value is reset to 0 by the
     * default branch.
     */
    private int tapState = 0;
    private boolean tapDetected = false;
    private long lastSampleTime = 0;
    private long lastStateTime = 0;
    private int sampleCount = 0;
    /**
     * The handler binds to the thread that constructs the service. resetRunnable returns the
     * machine to state 0 and clears tapDetected when a pending short or long delay expires, so a
     * tap sequence left incomplete times out.
     */
    private Handler resetHandler = new Handler();
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            tapState = 0;
            tapDetected = false;
        }
    };
    private Handler sensorRestart = new Handler();
    private Runnable sensorStop = new Runnable() {
        @Override
        public void run() {
            sensorRegistered = false;
            lastAverage = SecurityUtils.averageFloat(sampleWindow);
        }
    };
    private float[] previousFiltered = new float[3];
    /**
     * Low-pass smoothing factor: each new reading contributes 20% and the previous state 80%.
     */
    private static final float FILTER_TC = 0.8f;
    private float[] sampleWindow = new float[5];       // input sample window for averaging
    private int windowIndex = 0;                       // index for input sample window

    // Vector filtering and state

    private float[] lowPassState = new float[3];
    private boolean sensorRegistered;
    private float lastAverage;

    // Get sensor updates

    private SensorEventListener sensorListener = new SensorEventListener() {

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            updateThresholds();
        }

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // do any filtering to reduce sensitivity
            long now = System.currentTimeMillis();
            // Drops a sample that arrives in the same millisecond as the previous one, so
            // SENSOR_DELAY_FASTEST bursts do not fill the window with same-time entries.
            if (now - lastSampleTime < 1)
                return;
            lastSampleTime = now;
            float metric = filterSample(sensorEvent, now);
            // Circular buffer: the index wraps from 4 back to 0, so the window always holds the
            // latest five metrics.
            sampleWindow[windowIndex] = metric;
            if (++windowIndex >= 5)
                windowIndex = 0;
            // sampleCount counts up to 5 and is zeroed on each transition; the switch itself does
            // not read it.
            if (sampleCount < 5)
                sampleCount++;
            float average = SecurityUtils.averageFloat(sampleWindow);
            // A tap is a rise above the start threshold, a drop to the hold level, a second rise
            // above the release level at least 75 ms later, then a drop to the end level. Each
            // transition reschedules resetRunnable, so a stalled sequence falls back to state 0.
            switch (tapState) {
                case 0:
                    // arming, waiting for first signal level
                    if (average > tapStartThreshold) {
                        tapState = 1;
                        scheduleShortReset();
                        sampleCount = 0;
                    }
                    break;
                case 1:
                    // waiting for the signal to drop
                    if (average <= tapHoldThreshold) {
                        tapState = 2;
                        scheduleLongReset();
                        lastStateTime = now;
                        sampleCount = 0;
                    }
                    break;
                case 2:
                    // waiting for release
                    if (now - lastStateTime >= 75) {
                        if (average > tapReleaseThreshold) {
                            tapState = 3;
                            scheduleShortReset();
                            sampleCount = 0;
                        }
                    }
                    break;
                case 3:
                    // waiting on drop to end of tap. If we get here then we have detected a genuine tap event
                    if (!tapDetected) {
                        if (average <= tapEndThreshold) {
                            tapDetected = true;
                            scheduleLongReset();
                            sampleCount = 0;
                            showStatusToast();
                        }
                    }
                    break;
                default:
                    tapState = 0;
            }
        }
    };

    @Override
    public void onStatusUpdate(int state) {
    }

    @Override
    public void onBleCommConnect() {
    }

    @Override
    public void onBleCommAutoRestart(SessionState2 host) {
    }

    @Override
    public void onBleCommEnd(int result) {
    }

    @Override
    public void onBleCommOpCode(byte cardType, byte opcode) {
    }

    public TaptapService() {
        super("TaptapService");
    }

    protected static TaptapService getInstance() {
        return instance;
    }

    private void loadSensitivity() {
        setSensitivity(PrefsStore.getSensitivity(context));
    }

    /**
     * Because of this guard, thresholds change only after startSensor has registered the
     * accelerometer.
     */
    private void updateThresholds() {
        if (sensor == null)
            return;
        tapStartThreshold = ChannelParams.getCoefficient0(sensitivity);
        tapHoldThreshold = ChannelParams.getCoefficient1(sensitivity);
        tapReleaseThreshold = ChannelParams.getCoefficient2(sensitivity);
        tapEndThreshold = ChannelParams.getCoefficient3(sensitivity);
    }

    private void startForegroundNotification() {
        // Below Android O no channel is created and startForeground is not called.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            return;
        String CHANNEL_ID = "2";
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "ForegroundService", NotificationManager.IMPORTANCE_HIGH);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);

        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                .setContentTitle(getAppLabel(context))
                .setColor(0x1e62ab)
                .setSmallIcon(R.drawable.notification_icon_foreground_service)
                .setContentText(context.getResources().getString(R.string.foreground_notification_body))
                .build();

        startForeground(2, notification);
    }

    private static String getAppLabel(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    @Override
    public void onCreate() {
        // Order matters: context must be set before startForegroundNotification, initBluetooth and
        // loadSensitivity read it, and arcBlue must exist before TamperChecks and
        // securityCheckStart use it.
        super.onCreate();

        running = true;
        context = this;
        instance = this;
        startForegroundNotification();
        arcBlue = initBluetooth();
        loadSensitivity();
        applyTaptapEnable();

        // On Android 6.0 and older, listen for screen on/off
        int version = Build.VERSION.SDK_INT;
        // onDestroy uses the same version check to unregister this receiver and release the wake
        // lock.
        if (version <= Build.VERSION_CODES.M) {
            registerScreenReceiver();
        }

        // Start security

        TamperChecks.start7(this, arcBlue);
        securityCheckStart();
    }

    @Override
    public void onBleCommDisconnected(boolean remote) {
        // Clears the flag that showStatusToast leaves set when the scan state was 5, so toasts can
        // appear again.
        toastInProgress = false;
    }


    @Override
    public void onBleCommStart(byte cardType) {
    }


    @Override
    public void onDeviceConnect(BleTag device) {
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Runs on the IntentService worker thread; a wake lock is taken only on API 23 and older.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            WakeLockHelper.acquireWakeLock(this);
        }
    }

    protected void securityCheckStart(){
        // Perform security checks if they are enabled
        if (PrefsStore.isPrompt(context)) {
            // The watchdog is created once and reused, and each call reschedules its check only
            // while the prompt preference is on.
            if (securityCheck == null)
                securityCheck = new TamperWatchdog(arcBlue, context);
            securityCheck.scheduleCheck();
        }
    }

    @Override
    public void onBleCommDataIn(byte cardType, byte[] inBuffer) {
    }


    @Override
    public void onBleCommDataOut(byte cardType, byte[] outBuffer, int outLength) {
    }


    @Override
    public void onDeviceDisconnect(BleTag device) {
    }

    @Override
    public void onUpdateDeviceFound(BleTag device) {
        // Only long-format devices start sensing. Each sighting restarts the 30-second scan check,
        // so the sensor stays on while such devices keep appearing.
        if (!device.isLongFormat())
            return;
        scheduleScanCheck();
        startSensor();
    }

    private void stopSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
            sensorManager.flush(sensorListener);
        }
        // Nulling both fields lets startSensor register again on the next device sighting.
        sensorManager = null;
        sensor = null;
    }

    @Override
    public void onNewDeviceFound(BleTag device) {
    }

    private void applyTaptapEnable() {
        onTaptapEnable(PrefsStore.loadEnabled(context));
    }

    public void onTaptapEnable(boolean enabled) {
        // Enabling does not start the sensor here; onUpdateDeviceFound starts it later.
        if (!enabled) {
            stopSensor();
        }
    }

    private ArcBlue initBluetooth() {

        arcBlue = ArcBlue.getInstance(context);
        // If the adapter is not ready, scanning starts later from bluetoothReceiver when the
        // adapter turns on.
        if (arcBlue.isReady())
            arcBlue.startScan();
        arcBlue.registerCardListener(TaptapService.this);
        arcBlue.registerTransferListener(TaptapService.this);

        if(DeviceHelper.hasBluetoothPermission(context)){
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            registerReceiver(bluetoothReceiver, filter);
            bluetoothReceiverRegistered = true;
        }
        return arcBlue;
    }

    private void startSensor() {
        // Guards against registering the listener twice, and registers only while the enable
        // preference is set.
        if (sensorManager == null || sensor == null) {
            // Need to register if preferences set
            if (PrefsStore.loadEnabled(context)) {
                sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
                sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            }
        }
    }

    @Override
    public void onOPcodeRead(BleTag card, byte opcode) {
    }

    /**
     * Unlike loadSensitivity at startup, this also recomputes the four thresholds at once.
     */
    public void onTaptapSensitivity(int sense) {
        setSensitivity(sense);
        updateThresholds();
    }

    static boolean isRunning() {
        return running;
    }

    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // The default of -1 makes a missing extra match neither branch.
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_OFF) {
                    arcBlue = ArcBlue.getInstance(TaptapService.this.context);
                    arcBlue.stopScan();
                }
                else if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON) {
                    arcBlue = ArcBlue.getInstance(TaptapService.this.context);
                    arcBlue.startScan();
                }
            }
        }
    };


    // Toast flag

    static boolean toastInProgress = false;

    /**
     * Shows at most one toast per 2000 ms, using lastToastTime kept on the scanner's scannerCtrl.
     * The scan state picks the message, and a state with no branch shows nothing and leaves the
     * timestamp unchanged. A vibration follows every call that passes the toastInProgress guard,
     * even when no toast is shown.
     */
    private void showStatusToast() {

        if (toastInProgress)
            return;
        toastInProgress = true;

        int scanState = arcBlue.getState();

        if(arcBlue.scannerCtrl != null) {
            // For example, with lastToastTime at 10000, a tap at 11500 shows nothing, while a tap
            // at 12000 may show a toast.
            if (System.currentTimeMillis() < arcBlue.scannerCtrl.lastToastTime+2000)
            {} // nothing
            else if(scanState == 6) {
                arcBlue.scannerCtrl.lastToastTime = System.currentTimeMillis();
                Toast.makeText(context, context.getResources().getString(R.string.toast_taptap_NoSiteCode), Toast.LENGTH_SHORT).show();
            } else if(scanState == 10) {
                Toast.makeText(context, context.getResources().getString(R.string.toast_remote_COOL), Toast.LENGTH_SHORT).show();
                arcBlue.scannerCtrl.lastToastTime = System.currentTimeMillis();
            } else if(scanState == 12) {
                Toast.makeText(context, context.getResources().getString(R.string.toast_remote_BLE), Toast.LENGTH_SHORT).show();
                arcBlue.scannerCtrl.lastToastTime = System.currentTimeMillis();
            } else if(scanState == 7) {
                Toast.makeText(context, context.getResources().getString(R.string.toast_remote_NoDevice), Toast.LENGTH_SHORT).show();
                arcBlue.scannerCtrl.lastToastTime = System.currentTimeMillis();
            } else if(scanState == 18) {
                Toast.makeText(context, context.getResources().getString(R.string.toast_remote_CONN), Toast.LENGTH_SHORT).show();
                arcBlue.scannerCtrl.lastToastTime = System.currentTimeMillis();
            } else if(scanState == 81) {
                Toast.makeText(context, context.getResources().getString(R.string.toast_revoke_defunct), Toast.LENGTH_SHORT).show();
                arcBlue.scannerCtrl.lastToastTime = System.currentTimeMillis();
            } else if(scanState == 83) {
                Toast.makeText(context, context.getResources().getString(R.string.toast_cards_inactive), Toast.LENGTH_SHORT).show();
                arcBlue.scannerCtrl.lastToastTime = System.currentTimeMillis();
            } else if(scanState == 82) {
                Toast.makeText(context, context.getResources().getString(R.string.toast_card_inactive), Toast.LENGTH_SHORT).show();
                arcBlue.scannerCtrl.lastToastTime = System.currentTimeMillis();
            } else if(scanState == 50) {
                arcBlue.scannerCtrl.lastToastTime = System.currentTimeMillis();
                Toast.makeText(context, context.getResources().getString(R.string.toast_taptap_NoSiteCode), Toast.LENGTH_SHORT).show();
            }
        }
        // In state 5 the sensor is stopped and toastInProgress stays true until
        // onBleCommDisconnected clears it; in any other state it is cleared at once.
        if (scanState == 5)
            stopSensor();
        else
            toastInProgress = false;

        // Posted to the main looper with a 10 ms delay.
        Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DeviceHelper.vibrateShort(context);
            }
        }, 10);
    }

    private void scheduleScanCheck() {
        if (scanHandler == null) {
            scanHandler = new Handler();
        }
        try {
            // Removing the pending check keeps only one queued, so the deadline moves to 30
            // seconds after the latest sighting.
            scanHandler.removeCallbacks(scanRunnable);
        } catch (Exception ex) {
            // Do nothing
        }
        scanHandler.postDelayed(scanRunnable, 30000);
    }

    private Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            // It returns without rescheduling, so the sensor stays on until a later sighting
            // queues another check.
            if (arcBlue != null && arcBlue.isScanning())
                return; // keep the sensor while scanning
            stopSensor();
        }
    };

    private void scheduleShortReset() {
        // Both schedulers share one runnable, so only the most recently scheduled delay counts.
        resetHandler.removeCallbacks(resetRunnable);
        resetHandler.postDelayed(resetRunnable, shortResetDelay);
    }

    private void scheduleLongReset() {
        resetHandler.removeCallbacks(resetRunnable);
        resetHandler.postDelayed(resetRunnable, longResetDelay);
    }

    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bluetoothReceiverRegistered) {
            unregisterReceiver(bluetoothReceiver);
            bluetoothReceiverRegistered = false;
        }
        // The listeners registered in initBluetooth are removed here.
        arcBlue.unregisterCardListener(this);
        arcBlue.unregisterTransferListener(this);

        instance = null;

        // Stop sensor
        running = false;
        stopSensor();
        int version = Build.VERSION.SDK_INT;
        // Mirrors the version check in onCreate that registered the screen receiver.
        if (version <= Build.VERSION_CODES.M) {
            unregisterReceiver(screenReceiver);
            WakeLockHelper.releaseWakeLock(context);
        }
        if(securityCheck != null)
            securityCheck.stopChecks();
    }

    boolean isTaptapActive() {
        return securityCheck.isChecking();
    }

    private void setSensitivity(int sense) {
        // The ChannelParams values are truncated to int milliseconds. Thresholds are not
        // recomputed here; callers that need them call updateThresholds.
        longResetDelay = (int) ChannelParams.getHeight(sense);
        shortResetDelay = (int) ChannelParams.getWidth(sense);
        sensitivity = sense;
    }

    static void stopService() {
        // Clear the service
        try {
            // getInstance returns null when no service exists; the resulting exception is caught,
            // so the call then does nothing.
            TaptapService.getInstance().stopSelf();
        } catch (Exception ex) {
            // Do nothing
        }
    }

    private float filterSample(SensorEvent sensorEvent, long timestamp) {
        // apply high-pass filter to vector input
        float[] highPassed = new float[3];
        // lowPassState follows the slow part of each axis. For example, starting at 0 with a
        // steady 9.8 reading gives 1.96, then 3.528, moving toward 9.8, so subtracting it leaves
        // only quick changes.
        lowPassState[0] = lowPassState[0] * FILTER_TC + sensorEvent.values[0] * (1.0f - FILTER_TC);
        lowPassState[1] = lowPassState[1] * FILTER_TC + sensorEvent.values[1] * (1.0f - FILTER_TC);
        lowPassState[2] = lowPassState[2] * FILTER_TC + sensorEvent.values[2] * (1.0f - FILTER_TC);
        highPassed[0] = sensorEvent.values[0] - lowPassState[0];
        highPassed[1] = sensorEvent.values[1] - lowPassState[1];
        highPassed[2] = sensorEvent.values[2] - lowPassState[2];
        // average change on each axis since the last sample
        float delta = (Math.abs(previousFiltered[0] - highPassed[0]) + Math.abs(previousFiltered[1] - highPassed[1]) + Math.abs(previousFiltered[2] - highPassed[2])) / 3.0f;
        // A new array is made on each call, so keeping the reference does not alias the next
        // result.
        previousFiltered = highPassed;

        return delta;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }
}
