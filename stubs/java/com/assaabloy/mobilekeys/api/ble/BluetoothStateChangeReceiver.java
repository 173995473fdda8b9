// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** Tells its listener when Bluetooth is switched on or off. */
public class BluetoothStateChangeReceiver extends BroadcastReceiver {

    public interface BluetoothStateChangedListener {
        void onBluetoothEnabled();

        void onBluetoothDisabled();
    }

    private final BluetoothStateChangedListener listener;
    private final Context context;
    private boolean registered;

    public BluetoothStateChangeReceiver(BluetoothStateChangedListener listener, Context context) {
        this.listener = listener;
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public synchronized void register() {
        if (!registered) {
            context.registerReceiver(this, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            registered = true;
        }
    }

    public synchronized void unRegister() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON) {
            listener.onBluetoothEnabled();
        } else if (state == BluetoothAdapter.STATE_OFF) {
            listener.onBluetoothDisabled();
        }
    }
}
