/*
 * Starts an unlock for a scanned Telmetia device whose access device is a Platinum device, and
 * turns the first unlock outcome into engine and user updates. process stores the device, clears a
 * stale door-opened notification, asks a new presenter to unlock with this object as callback,
 * marks the engine as busy and records the start time. The presenter then calls success or
 * failure. Both are synchronized and guarded by completed, which the first outcome sets and
 * nothing here clears, so each instance acts on one outcome. process has to run first, because
 * both callbacks read device and unlockStartTime.
 */
package com.dallanex.kastlesdk.telmetia;

import com.telmetia.accesssdk.actions.AlPlatinumDevice;
import com.dallanex.kastlesdk.DallanexConstants;
import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.telmetia.model.KSBLETelmetiaDevice;
import com.dallanex.kastlesdk.ble.KSBLEManager;
import com.dallanex.kastlesdk.ble.KSBLEServiceEngine;
import com.dallanex.kastlesdk.ble.bluetooth.KSBLEDeviceProcessor;
import com.dallanex.kastlesdk.ble.model.KSBLEDevice;
import com.dallanex.kastlesdk.ble.model.KSBLEReaderErrorModel;
import com.dallanex.kastlesdk.ble.model.KSBLEServiceDataModel;
import com.dallanex.kastlesdk.logging.KSLogger;
import com.dallanex.kastlesdk.media.KSMediaNotificationManager;
import com.dallanex.kastlesdk.services.api.model.networkresponse.KSReaderNetworkData;

/**
 * Process Telmetia Reader to unlock
 */
public class KSBLETelmetiaProcessor implements KSTelmetiaUnlockCallback, KSBLEDeviceProcessor {
    /**
     * Unlocks a scanned Telmetia Platinum reader and reports the result once, to the BLE engine
     * and to the user.
     */
    private static final String TAG = KSBLETelmetiaProcessor.class.getCanonicalName();

    /**
     * Set by whichever callback acts first and never reset in this class, so later success or
     * failure calls on the same instance only log.
     */
    private boolean completed;//Check whether unlocked or not
    /**
     * Boxed start time in milliseconds, null until process starts an unlock; logUnlockDuration
     * unboxes it, so process has to set it before any callback runs.
     */
    private Long unlockStartTime;

    /**
     * Assigned only for Platinum access devices; the callbacks read its authorize reader and
     * device id.
     */
    private KSBLETelmetiaDevice device;

    /**
     * Process Reader to unlock
     * @param scannedDevice Scanned Telmetia Reader Device
     */
    @Override
    public void process(KSBLEDevice scannedDevice) {

        if (!(scannedDevice instanceof KSBLETelmetiaDevice))
            return;

        KSBLETelmetiaDevice bleLock = (KSBLETelmetiaDevice) scannedDevice;

        if (bleLock.getAccessDevice() instanceof AlPlatinumDevice) {
            this.device = bleLock;
            AlPlatinumDevice platinumDevice = (AlPlatinumDevice) bleLock.getAccessDevice();
            KSReaderNetworkData authorizeReader = this.device.getAuthorizeReader();

            // Clears the door-opened flag once more than 4000 ms have passed since the door open
            // time that success records. For example, opened at 10000 and now 14500 gives 4500,
            // which clears it, while now 13000 keeps it.
            if (authorizeReader.isDoorOpenedStatusNotified()) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - authorizeReader.getDoorOpenTime() > 4000) {
                    authorizeReader.setDoorOpenedStatusNotified(false);
                }
            }
            KSLogger.i(null, TAG, "Process Telmetia Reader : Reader Id " + scannedDevice.getReaderId() + " Reader RSSI : " + scannedDevice.getRssi());
            KSOfflineLockPresenter presenter = new KSOfflineLockPresenter();
            // The outcome arrives later through success or failure on this object.
            presenter.unlock(platinumDevice, this);
            // Marks the engine busy until one of the callbacks clears it; the start time below
            // feeds logUnlockDuration.
            KSBLEServiceEngine.getInstance().setUnlockInProgress(true);
            unlockStartTime = System.currentTimeMillis();
        }
    }

    /**
     * On Success unlock Reader
     */
    @Override
    public synchronized void success() {
        KSLogger.i(null, TAG, "Unlock Telmetia Lock : successfully");
        if (!completed) {
            KSLogger.d(null, TAG, "Execute success Callback : mIsCompleted - " + completed);
            logUnlockDuration();
            // Feeds the 4000 ms window that process checks on the next scan of this reader.
            device.getAuthorizeReader().setDoorOpenTime(System.currentTimeMillis());
            KSBLEServiceEngine.getInstance().updateReaderAccessStatus(device, true);
            KSBLEServiceEngine.getInstance().setUnlockInProgress(false);
            restartBleEngine();
            playFeedbackSound(3);
            completed = true;
        }
    }

    /**
     * Failed To unlock Reader
     * @param error Failed error
     */
    @Override
    public synchronized void failure(String error) {
        KSLogger.i(null, TAG, "Unlock Telmetia Lock : Failure");
        // Runs before the completed check, so the duration is logged even for a repeated failure
        // call.
        logUnlockDuration();
        if (!completed) {
            KSLogger.d(null, TAG, "Execute Failure Callback : mIsCompleted - " + completed);
            KSBLEServiceEngine.getInstance().setUnlockInProgress(false);
            KSBLEReaderErrorModel data = new KSBLEReaderErrorModel();
            data.setErrorMessage(error);
            // Error code 8 is the code this processor sends listeners on every failed Telmetia
            // unlock.
            data.setErrorCode(DallanexConstants.KSBLEReaderErrorCode.BLE_TELMETIA_UNLOCK_ERROR);
            KSBLEManager.getInstance().notifyState(data);
            restartBleEngine();
            completed = true;
        }
    }

    //restart Ble Engine
    private void restartBleEngine() {
        KSBLEServiceEngine.getInstance().restartScan(10L, 200L);
    }

    private void logUnlockDuration() {
        // Elapsed milliseconds, narrowed to int for the log line.
        int totalTimeTaken = (int) (System.currentTimeMillis() - unlockStartTime);
        KSLogger.i(null, "Reader - Processing", "Total time taken in unlocking telmetia lock " + " Reader : " + this.device.getDeviceId() + " in milliseconds is - " + totalTimeTaken);
    }

    /**
     * perform Sound
     */
    private void playFeedbackSound(final int type) {
        // No sound while the phone is off hook; otherwise playback runs on its own thread, so the
        // synchronized callback is not held up by it.
        if (!KSBLEServiceDataModel.getInstance().isPhoneHookOff()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    KSMediaNotificationManager.getInstance().playNotification(DallanexManager.getInstance().getAppContext(), type);
                }
            }).start();
        }
    }
}
