package com.norvevik.mobileaccesscore;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer. When the device starts moving after being still, the service
 * refreshes, so readers and credentials are ready as the user walks up to a door.
 */
class MovementDetector implements SensorEventListener {
    /**
     * Magnitude of linear acceleration, gravity excluded, in m/s²; above this the device counts as
     * moving.
     */
    private static final float MOVING_THRESHOLD = 1.5f;
    /**
     * Readings must stay below the threshold this long after the last movement before the device
     * counts as still.
     */
    private static final long STILL_MILLIS = 30000;

    private final OpenpathForegroundService service;
    private SensorManager sensorManager;
    private boolean moving;
    private long lastMovement;

    MovementDetector(OpenpathForegroundService service) {
        this.service = service;
    }

    void start() {
        sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_LINEAR_ACCELERATION) : null;
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            service.eventSender.postStartMotion();
        }
    }

    void shutdown() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
            service.eventSender.postStopMotion();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        long now = System.currentTimeMillis();
        // For example, (1, 1, 1) gives about 1.73, above 1.5, so it counts as movement.
        if (Math.sqrt(x * x + y * y + z * z) > MOVING_THRESHOLD) {
            lastMovement = now;
            if (!moving) {
                moving = true;
                service.eventSender.recordMotionEvent();
                // Only the change from still to moving triggers a refresh, which runs on the
                // service handler.
                service.handler.post(service::refreshIfReady);
            }
        } else if (moving && now - lastMovement > STILL_MILLIS) {
            moving = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
