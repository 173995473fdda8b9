/*
 * Stores the given Android Handler in the inherited handler field.
 */
package app.ble.scan;

import android.os.Handler;

public class HandlerHolder extends HandlerBase {

    public HandlerHolder(Handler bluetoothGatt) {
        super();
        this.handler = bluetoothGatt;
    }
}
