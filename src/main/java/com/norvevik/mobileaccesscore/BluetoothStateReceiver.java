/*
 * Reacts to adapter state broadcasts for BleScanner2. When the adapter is turning off it stops the
 * scan. When it is on, it clears the restart flag and restarts scanning after 1 second. When it is
 * off during a requested restart, it turns the adapter back on after 10 seconds. All scan work is
 * posted to the scanner's handler rather than run inside onReceive.
 */
package com.norvevik.mobileaccesscore;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BluetoothStateReceiver extends BroadcastReceiver {
    final BleScanner2 scanner;

    BluetoothStateReceiver(BleScanner2 owner) {
        this.scanner = owner;
    }

    private void restartScanning() {
        this.scanner.restartScanning();
    }

    private void stopScanning() {
        this.scanner.stopScan();
    }

    /**
     * Static and independent of scanner state. A device without an adapter is skipped.
     */
    private static void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            OpenpathLogging.v("starting bluetooth adapter");
            adapter.enable();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra defaults to 10, so it is handled like the broadcast that the code logs
        // as adapter off. States other than 10, 12 and 13 are ignored.
        int state = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", 10);
        if (state != 10) {
            if (state != 12) {
                if (state == 13) {
                    OpenpathLogging.v("bluetooth adapter is turning off");
                    this.scanner.handler.post(new Runnable() {
                        @Override
                        public final void run() {
                            BluetoothStateReceiver.this.stopScanning();
                        }
                    });
                    return;
                }
                return;
            }
            OpenpathLogging.v("bluetooth adapter on");
            // Cleared before the delayed restart so isScanActive can report the scan again.
            this.scanner.adapterRestarting = false;
            this.scanner.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    BluetoothStateReceiver.this.restartScanning();
                }
            }, 1000);
        } else {
            OpenpathLogging.v("bluetooth adapter off");
            // Turn the adapter back on once after a requested restart.
            if (this.scanner.adapterRestarting && !this.scanner.adapterRestartPending) {
                BleScanner2 bleScanner2 = this.scanner;
                // Set before the enable is queued, so a repeated off broadcast during the same
                // restart does not queue a second enable.
                bleScanner2.adapterRestartPending = true;
                bleScanner2.handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        BluetoothStateReceiver.enableBluetooth();
                    }
                }, 10000);
            }
        }
    }
}
