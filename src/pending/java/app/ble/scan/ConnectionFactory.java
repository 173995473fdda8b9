/*
 * Creates the BLE controller, a GattServerSession, on API level LOLLIPOP and later. Older releases
 * get an IllegalStateException instead.
 */
package app.ble.scan;

import android.content.Context;
import android.os.Build;

public class ConnectionFactory {


    public BleController createConnection(ConnectionParams connectionParams,
                                          Context context,
                                          ConnectionCallbacks connectionCallbacks,
                                          ReaderConfig readerConfig) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new GattServerSession(connectionParams, context, connectionCallbacks, readerConfig);
        } else {
            // Names the release by reading, through reflection, the VERSION_CODES field at index
            // SDK_INT + 1 and placing it in a decoded format string.
            String versionName = Build.VERSION_CODES.class.getFields()[Build.VERSION.SDK_INT + 1].getName();
            throw new IllegalStateException(String.format(StringCipher.decodeWithStringCipher("", (char)91, (char)2), versionName));
        }
    }
}
