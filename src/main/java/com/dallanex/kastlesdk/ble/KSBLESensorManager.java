/*
 * Registers the device's proximity and step-detector sensors with the system SensorManager and
 * forwards every reading to KSBLEServiceEngine.onSensorEvent. One shared instance keeps the
 * SensorManager and sensor references between two calls: startSensors looks the sensors up and
 * registers them, and releaseSensors unregisters them and drops the references. The step detector
 * is skipped on Android 10 and later unless activity recognition permission is granted.
 * isStepSensorActive reports whether a step detector was found since the last start or release.
 */
package com.dallanex.kastlesdk.ble;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.util.KSPermissionUtil;
import com.dallanex.kastlesdk.logging.KSLogger;

/*
 * It is used for registering sensors at the time of start service
 * */

public class KSBLESensorManager implements SensorEventListener {

    private static KSBLESensorManager instance;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private Sensor stepDetectorSensor;
    private Sensor pendingSensor;

    /**
     * Set to true by registerStepDetector once a step detector sensor exists. startSensors and
     * releaseSensors clear it.
     */
    private boolean stepSensorActive;

    public static KSBLESensorManager getInstance() {
        if (instance == null) {
            synchronized (KSBLESensorManager.class) {
                if (instance == null) {
                    instance = new KSBLESensorManager();
                }
            }
        }
        return instance;
    }

    private KSBLESensorManager() {
        /*Prevent the object creation from outside*/
    }

    public synchronized boolean isStepSensorActive() {
        return stepSensorActive;
    }

    /**
     * Registers the sensors if the application context is available.
     */
    public synchronized void startSensors() {
        Context mContext = DallanexManager.getInstance().getAppContext();
        // Cleared first so that a start which skips the step detector, or finds none, does not
        // report a true value left over from an earlier run.
        stepSensorActive = false;
        if (mContext != null) {
            registerSensors(mContext);
        } else {
            KSLogger.i(null, "KSBLESensorManager", "Null Context instance found. Not able to register sensor for BLE performance");
        }
    }

    /**
     * Unregisters before nulling the references, because unregisterSensors needs the manager and
     * both sensors to remove this listener. Every reference is null-checked, so calling this when
     * nothing was registered does nothing beyond clearing the fields.
     */
    synchronized void releaseSensors() {
        unregisterSensors();
        this.sensorManager = null;
        this.pendingSensor = null;
        this.proximitySensor = null;
        this.stepDetectorSensor = null;
        stepSensorActive = false;
    }

    /**
     * This will register all the sensors
     *
     * @param mContext application context
     */
    private void registerSensors(Context mContext) {
        // getSystemService can return null. In that case no sensor is registered and
        // stepSensorActive stays false.
        this.sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        if (this.sensorManager != null) {
            boolean isProxSensorRegistered = registerProximitySensor();
            KSLogger.i(null, "KSBLESensorManager", "Proximity sensor is registered : " + isProxSensorRegistered);

            //After Android 9 ACTIVITY RECOGNITION permission also required to get step detector sensor events.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !KSPermissionUtil.hasActivityRecognitionPermission(mContext)) {
                KSLogger.i(null, "KSBLESensorManager", "Device OS is greater than Android 9 and ACTIVITY RECOGNITION permission is not granted, so skipping to register step detector sensor.");
            } else {
                boolean isStepDetectorRegistered = registerStepDetector();
                KSLogger.i(null, "KSBLESensorManager", "Step Detector Sensor is registered : " + isStepDetectorRegistered);
            }
        }
    }


    /**
     * This will register proximity sensor.
     * @return  Boolean value for registration success status
     */
    private boolean registerProximitySensor() {
        if (this.sensorManager != null) {
            // getDefaultSensor returns null on a device without a proximity sensor. That case is
            // logged and reported as false.
            this.proximitySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (this.proximitySensor != null) {
                //Register sensor and notify true if registered successfully
                return this.sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                KSLogger.i(null, "KSBLESensorManager", "Null value of sensor - Proximity");
            }
        }
        return false;
    }

    /**
     * This method will register step detector sensor.
     */
    public synchronized boolean registerStepDetector() {
        boolean isRegistered = false;
        // With no SensorManager, for example when called directly before startSensors or after
        // releaseSensors, this returns false and leaves the flag unchanged.
        if (this.sensorManager != null) {
            this.stepDetectorSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            if (this.stepDetectorSensor != null) {
                //Register and notify true if registered successfully
                isRegistered = this.sensorManager.registerListener(this, stepDetectorSensor, SensorManager.SENSOR_DELAY_FASTEST);
                // The flag is set whenever the sensor exists, independent of the value
                // registerListener returned.
                stepSensorActive = true;
            } else {
                KSLogger.i(null, "KSBLESensorManager", "Null value of sensor - Step Detector");
            }

        }
        return isRegistered;
    }

    private void unregisterSensors() {
        if (this.sensorManager != null) {
            if (this.proximitySensor != null) {
                this.sensorManager.unregisterListener(this, proximitySensor);
            }
            if (this.stepDetectorSensor != null) {
                this.sensorManager.unregisterListener(this, stepDetectorSensor);
            }
        }
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        // Events from both sensors are forwarded unfiltered; each SensorEvent carries its sensor,
        // so the receiver can tell proximity readings from steps.
        KSBLEServiceEngine.getInstance().onSensorEvent(event);
    }

    @Override
    public synchronized void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
