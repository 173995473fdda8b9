/*
 * Builds a primary GATT service with two characteristics: a read-only roaming characteristic and a
 * challenge characteristic that clients write to and can subscribe to for notifications. Each
 * characteristic that can notify or indicate first gets a client characteristic configuration
 * descriptor and is then added to the service. Every outcome is logged, and a failed add is logged
 * as an exception rather than thrown, so the constructor always returns a service, possibly with
 * fewer characteristics.
 */
package co.rallaro.sdk.services;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Parcelable;

import java.util.Locale;
import java.util.UUID;

import timber.log.Timber;

/**
 * GATT service exposing the roaming and challenge characteristics.
 */
class GattService extends BluetoothGattService {
    public static final Parcelable.Creator<GattService> CREATOR = null;

    /**
     * Default instantiation method of the class.
     * @param id the id of the service
     */
    GattService(UUID id) {
        super(id, SERVICE_TYPE_PRIMARY);

        // The challenge characteristic has write permission only, so clients can write and
        // subscribe to it but not read it.
        BluetoothGattCharacteristic[] characteristics =  new BluetoothGattCharacteristic[]{
                new BluetoothGattCharacteristic(
                        AssignedNumbers.Characteristic.ROAMING.uuid,
                        BluetoothGattCharacteristic.PROPERTY_READ,
                        BluetoothGattCharacteristic.PERMISSION_READ),
                new BluetoothGattCharacteristic(
                        AssignedNumbers.Characteristic.CHALLENGE.uuid,
                        BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                        BluetoothGattCharacteristic.PERMISSION_WRITE),
        };

        for (BluetoothGattCharacteristic characteristic : characteristics) {
            // The descriptor is attached before the characteristic joins the service; of the two
            // characteristics, only the challenge one passes this notify-or-indicate test.
            if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0 ||
                    (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0) {
                // Clients write this descriptor to switch notifications on or off, which is why it
                // has both read and write permission.
                BluetoothGattDescriptor descriptor = new BluetoothGattDescriptor(AssignedNumbers.Descriptor.CCCD_ID.uuid,
                        BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);

                if (characteristic.addDescriptor(descriptor)) {
                    Timber.i("CCCD descriptor added to characteristic %s, uuid=%s, properties=%s, permissions=%s",
                            AssignedNumbers.Characteristic.fromUuid(characteristic.getUuid()),
                            characteristic.getUuid(),
                            characteristic.getProperties(),
                            characteristic.getPermissions());
                } else {
                    String message = String.format(Locale.US, "CCCD descriptor not added to characteristic %s, uuid=%s, properties=%s, permissions=%s",
                            AssignedNumbers.Characteristic.fromUuid(characteristic.getUuid()),
                            characteristic.getUuid(),
                            characteristic.getProperties(),
                            characteristic.getPermissions());
                    // Wrapping the message in an Exception sends it down the error log path with a
                    // stack trace; construction continues, and the characteristic is still added
                    // without the descriptor.
                    Timber.e(new Exception(message));
                }
            }

            // A false return leaves this characteristic out of the service, and the loop still
            // goes on to the next one.
            if (addCharacteristic(characteristic)) {
                Timber.i("Characteristic %s added, uuid=%s, properties=%s, permissions=%s",
                        AssignedNumbers.Characteristic.fromUuid(characteristic.getUuid()),
                        characteristic.getUuid(),
                        characteristic.getProperties(),
                        characteristic.getPermissions());
            } else {
                String message = String.format(Locale.US, "Characteristic %s not added, uuid=%s, properties=%s, permissions=%s",
                        AssignedNumbers.Characteristic.fromUuid(characteristic.getUuid()),
                        characteristic.getUuid(),
                        characteristic.getProperties(),
                        characteristic.getPermissions());
                Timber.e(new Exception(message));
            }
        }
    }
}
