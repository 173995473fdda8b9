/*
 * Runnable that, for one device and descriptor, tells the handler's server session first about the
 * subscription and then about a service request.
 */
package app.ble.scan;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattDescriptor;

public final class DescriptorWriteTask implements Runnable {
   public final BleDeviceHandler handler;
   public final BluetoothDevice device;
   public final BluetoothGattDescriptor descriptor;

   public DescriptorWriteTask(BleDeviceHandler handler, BluetoothDevice device, BluetoothGattDescriptor descriptor) {
      this.handler = handler;
      this.device = device;
      this.descriptor = descriptor;
   }

   @Override
   public final void run() {
      // The session is fetched from the handler separately for each call. The two calls always run
      // in this order on the same thread.
      BleDeviceHandler.getServerSession(this.handler).onSubscribe(this.device, this.descriptor);
      BleDeviceHandler.getServerSession(this.handler).onServiceRequest(this.device);
   }
}
