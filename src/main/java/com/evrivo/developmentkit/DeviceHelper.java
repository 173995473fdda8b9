package com.evrivo.developmentkit;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Vibrator;

/** Convenience class for check if some requirements are available in the actual device.
 * Is used internally by the other classes to do some validations where the permissions are necessaries.
 */
final class DeviceHelper {
    /**
     * Lazily filled by getKey and kept for the life of the process, so later changes to the stored
     * value are not seen until restart.
     */
    private static String cachedKey;
    private static byte[] cachedKeyBytes;

    private static void vibrate(Context ctx, int duration) {
        if (ctx == null) {
            return;
        }

        Vibrator v = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        if (v == null || !v.hasVibrator()) {
            return;
        }

        v.vibrate(duration);
    }

    /**
     * Method for indicate if the device has the permission for wake lock
     *
     * @param ctx   Actual context
     * @return true if the device has the permission or false otherwise
     */
    static boolean hasWakeLockPermission(Context ctx) {
        int p = ctx.checkCallingOrSelfPermission(Manifest.permission.WAKE_LOCK);
        return p == PackageManager.PERMISSION_GRANTED;
    }

    private static boolean hasVibratePermission(Context ctx) {
        int p = ctx.checkCallingOrSelfPermission(Manifest.permission.VIBRATE);
        return p == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Synchronized so concurrent callers convert the key only once; the bytes are built from
     * getKey, so they follow its first value.
     */
    static synchronized byte[] getCachedKeyBytes(Context ctx) {
        if (cachedKeyBytes != null) return cachedKeyBytes;
        // hexToBytes of the hex key; seven random units give the byte length that
        // randomHexString(7) produces.
        cachedKeyBytes = SecurityUtils.hexToBytes(getKey(ctx));
        return cachedKeyBytes;
    }

    /**
     * Overwrites cachedKey and persists the new value through PrefsStore.setServerUrl, the same
     * slot getKey reads back on the next start.
     */
    private static String generateAndStoreKey(Context ctx) {
        cachedKey = SecurityUtils.randomHexString(7);
        PrefsStore.setServerUrl(ctx, cachedKey);
        return cachedKey;
    }

    /**
     * Lookup order is memory, then PrefsStore, then a fresh random value; not synchronized, so two
     * first callers may each generate and store a key.
     */
    static String getKey(Context ctx) {
        if (cachedKey != null) return cachedKey;
        cachedKey = PrefsStore.getServerUrl(ctx);
        if (cachedKey != null) return cachedKey;
        return generateAndStoreKey(ctx);
    }

    /**
     * Method to verify if the NFC is enabled at this device.
     *
     * @param ctx Actual context
     * @return true if the NFC is available otherwise false.
     */
    static boolean isNfcEnabled(Context ctx) {
        NfcAdapter nfc = null;
        NfcManager manager = (NfcManager) ctx.getSystemService(Context.NFC_SERVICE);
        if (manager != null) {
            nfc = manager.getDefaultAdapter();
        }
        return nfc != null && nfc.isEnabled();
    }

    /**
     * Method to verify if the screen on is on or not
     *
     * @param ctx Actual context
     * @return true if the screen is on otherwise false.
     */
    static boolean isScreenOn(Context ctx) {
        PowerManager pm = ((PowerManager) ctx.getSystemService(Context.POWER_SERVICE));
        if (pm == null) {
            return false;
        }
        return pm.isInteractive();
    }

    /**
     * Method that makes the phone vibrates for 80 milliseconds
     *
     * @param ctx Actual context
     */
    static void vibrateShort(Context ctx) {
        // Only the short vibration checks the VIBRATE permission first; the other vibrate methods
        // call the service directly.
        if (!hasVibratePermission(ctx)) {
            return;
        }
        vibrate(ctx, 80);
    }

    /**
     * Method that makes the phone vibrates for 1000 milliseconds
     *
     * @param ctx Actual context
     */
    static void vibrateLong(Context ctx) {
        vibrate(ctx, 1000);
    }

    /**
     * Method that makes the phone vibrates with a pattern
     *
     * @param ctx Actual context
     */
    static void vibratePattern(Context ctx) {
        // Starts at once, then three 50 ms pulses each after a 100 ms pause; repeat index -1 plays
        // it once.
        long[] pattern = {0, 50, 100, 50, 100, 50, 100};
        Vibrator v = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
        if (v == null || !v.hasVibrator()) {
            return;
        }

        v.vibrate(pattern, -1);
    }

    /**
     * Method to verify if the Bluetooth is enabled in the device or not
     *
     * @return true if the bluetooth is enabled at the device
     */
    static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Method for emitting a long tone
     */
    static void playLongTone() {
        DeviceHelper.playTone(750);
    }

    /**
     * Method for emitting a tone of the duration set
     *
     * @param duration duration of the tone
     */
    private static void playTone(int duration) {
        // A new ToneGenerator at volume 50 on the alarm stream is created for every call and
        // released once the tone has played.
        final ToneGenerator generator = new ToneGenerator(AudioManager.STREAM_ALARM, 50);
        generator.startTone(93, duration);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                generator.release();
            }
        }, duration);
    }

    /**
     * Method for emitting a short tone
     */
    static void playShortTone() {
        DeviceHelper.playTone(200);
    }

    /**
     * Method for indicate if the device has necessary bluethooth permissions
     *
     * @param ctx   Actual context
     * @return true if the device has the necessary bluethooth permissions or false otherwise
     */
    static boolean hasBluetoothPermission(Context ctx) {
        int bluePerm = ctx.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH);
        int bluePermAdm = ctx.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_ADMIN);

        // Either permission is enough: the result is true when BLUETOOTH or BLUETOOTH_ADMIN is
        // granted.
        return bluePerm == PackageManager.PERMISSION_GRANTED ||
                bluePermAdm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Method used to get a code that represents the Google's phone model
     *
     * @return a String with a model code for a google's phone or the upper-case model for any other phone
     */
    static String getDeviceModelCode() {
        // Matching is on the upper-cased Build.MODEL, so case differences in the model name do not
        // matter.
        String model = Build.MODEL.toUpperCase();
        String finalModel;

        switch (model) {
            case "PIXEL": {
                finalModel = "GOOGLE2";
                break;
            }
            case "NEXUS 6P": {
                finalModel = "GOOGLE1";
                break;
            }
            case "PIXEL XL": {
                finalModel = "GOOGLE3";
                break;
            }
            case "PIXEL 2": {
                finalModel = "GOOGLE4";
                break;
            }
            case "PIXEL 2 XL": {
                finalModel = "GOOGLE5";
                break;
            }
            default: {
                finalModel = model;
            }
        }
        return finalModel;
    }
}
