/*
 * Turns each BluetoothGatt callback into a GattOperationTask and passes it to a TaskScheduler, so
 * the BaseGattClient's matching method is reached only from that task's performGattOperation.
 * Every override first calls the superclass handler. It then defines a local task class that
 * captures the callback's arguments, builds it with the gatt and the client, and hands it to the
 * scheduler's cancel method. The scheduler is held through a weak reference and the client
 * directly. The static getHandler accessor is how the local classes reach the client.
 */
package app.ble.scan;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;

import java.lang.ref.WeakReference;

public class GattCallbackAdapter extends GattCallback {

    /**
     * The weak reference does not keep the scheduler reachable, and get() returns null once the
     * scheduler has been collected.
     */
    private final WeakReference<TaskScheduler> callbacksRef;
    /**
     * The client receives every forwarded event and also serves as the GattErrorListener given to
     * each task.
     */
    private final BaseGattClient clientRef;

    public GattCallbackAdapter(TaskScheduler callbacks, BaseGattClient ownerRef) {
        callbacksRef = new WeakReference<>(callbacks);
        clientRef = ownerRef;
    }

    @Override
    public void onMtuChanged(final BluetoothGatt gatt, final int mtu, final int status) {
        super.onMtuChanged(gatt, mtu, status);
        // The local class captures mtu and status from the enclosing call, because
        // performGattOperation receives only the gatt.
        final class MtuChangedEvent extends GattOperationTask {
            public MtuChangedEvent(BluetoothGatt gatt, GattErrorListener listener) {
                super(gatt, listener);
            }

            @Override
            public void performGattOperation(BluetoothGatt gatt) {
                getHandler(GattCallbackAdapter.this).onMtuChanged(gatt, mtu, status);
            }
        }
        // The task is built with this callback's gatt and the client as its error listener, then
        // handed to the scheduler; the other overrides follow the same pattern.
        callbacksRef.get().cancel(new MtuChangedEvent(gatt, clientRef));
    }

    @Override
    public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
        super.onServicesDiscovered(gatt, status);
        final class ServicesDiscoveredEvent extends GattOperationTask {
            public ServicesDiscoveredEvent(BluetoothGatt gatt, GattErrorListener listener) {
                super(gatt, listener);
            }

            @Override
            public void performGattOperation(BluetoothGatt gatt) {
                getHandler(GattCallbackAdapter.this).onServicesDiscovered(gatt, status);
            }
        }
        callbacksRef.get().cancel(new ServicesDiscoveredEvent(gatt, clientRef));
    }

    @Override
    public void onConnectionStateChange(final BluetoothGatt gatt, final int status, final int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        final class ConnectionStateEvent extends GattOperationTask {
            public ConnectionStateEvent(BluetoothGatt gatt, GattErrorListener listener) {
                super(gatt, listener);
            }

            @Override
            public void performGattOperation(BluetoothGatt gatt) {
                // Both status and newState go to the client, while the two write callbacks forward
                // only the gatt.
                getHandler(GattCallbackAdapter.this).onConnectionStateChanged(gatt, status, newState);
            }
        }
        callbacksRef.get().cancel(new ConnectionStateEvent(gatt, clientRef));
    }

    @Override
    public void onCharacteristicChanged(final BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        // The value is read when the callback fires, and the task later uses that array instead of
        // reading the characteristic again.
        final byte[] value = characteristic.getValue();
            final class CharacteristicChangedEvent extends GattOperationTask {
                public CharacteristicChangedEvent(BluetoothGatt gatt, GattErrorListener listener) {
                    super(gatt, listener);
                }

                @Override
                public void performGattOperation(BluetoothGatt gatt) {
                    getHandler(GattCallbackAdapter.this).onCharacteristicChanged(gatt, value);
                }
            }
            callbacksRef.get().cancel(new CharacteristicChangedEvent(gatt, clientRef));
    }

    @Override
    public void onCharacteristicWrite(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
            final class CharacteristicWriteEvent extends GattOperationTask {
                public CharacteristicWriteEvent(BluetoothGatt gatt, GattErrorListener listener) {
                    super(gatt, listener);
                }

                @Override
                public void performGattOperation(BluetoothGatt gatt) {
                    // Only the gatt is forwarded; the characteristic and the status do not reach
                    // the client.
                    getHandler(GattCallbackAdapter.this).onCharacteristicWritten(gatt);
                }
            }
            callbacksRef.get().cancel(new CharacteristicWriteEvent(gatt, clientRef));
    }

    @Override
    public void onDescriptorWrite(final BluetoothGatt gatt, final BluetoothGattDescriptor descriptor, final int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
            final class DescriptorWriteEvent extends GattOperationTask {
                public DescriptorWriteEvent(BluetoothGatt gatt, GattErrorListener listener) {
                    super(gatt, listener);
                }

                @Override
                public void performGattOperation(BluetoothGatt gatt) {
                    // Descriptor writes reach the same client method as characteristic writes, so
                    // the client gets identical arguments for both.
                    getHandler(GattCallbackAdapter.this).onCharacteristicWritten(gatt);
                }
            }
            callbacksRef.get().cancel(new DescriptorWriteEvent(gatt, clientRef));
    }

    /**
     * Static accessor the local task classes use to reach the client from inside
     * performGattOperation.
     */
    public static BaseGattClient getHandler(GattCallbackAdapter adapter) {
        return adapter.clientRef;
    }
}
