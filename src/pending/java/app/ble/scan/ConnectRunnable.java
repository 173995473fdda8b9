/*
 * Runnable that carries a handler, a status and a device. When run, it first calls
 * BleDeviceHandler.cleanupConnection and then passes the device and the stored status to
 * onMtuChanged of the handler's server session. The public fields are final and are set only in
 * the constructor.
 */
package app.ble.scan;

import android.bluetooth.BluetoothDevice;

public final class ConnectRunnable implements Runnable {
   public final BleDeviceHandler handler;
   public final int status;
   public final BluetoothDevice device;

   public ConnectRunnable(BleDeviceHandler handler, int status, BluetoothDevice device) {
      this.handler = handler;
      this.status = status;
      this.device = device;
   }

   @Override
   public final void run() {
      BleDeviceHandler.cleanupConnection(this.handler);
      new StringBuilder(StringCipher.decodeWithCharCipher("", (char)113, (char)248, (char)2)).append(this.status);
      // The stored status is passed as the second argument of onMtuChanged.
      BleDeviceHandler.getServerSession(this.handler).onMtuChanged(this.device, this.status);
   }
}
