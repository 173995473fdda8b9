/*
 * Translates SessionState and BleSessionReport.TIMEOUT_TYPE constants into small fixed case
 * numbers, indexed by each constant's ordinal(), so code can switch on a plain int. The arrays are
 * sized from values().length and filled once in the static initializer, and any constant not
 * assigned here reads as 0.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.ble.BleSessionReport;
import com.assaabloy.mobilekeys.api.ble.SessionState;

public final class BleStateSwitchMap {
    public static final int[] $SwitchMap$com$assaabloy$mobilekeys$api$ble$SessionState = new int[SessionState.values().length];
    public static final int[] $SwitchMap$com$assaabloy$mobilekeys$api$ble$BleSessionReport$TIMEOUT_TYPE;

    static {
        // SessionState cases run from 1 to 8 in this order, so looking up
        // SessionState.TIMEOUT.ordinal() yields 8.
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$SessionState[SessionState.CONNECTING.ordinal()] = 1;
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$SessionState[SessionState.CONNECTED.ordinal()] = 2;
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$SessionState[SessionState.DISCOVERED.ordinal()] = 3;
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$SessionState[SessionState.SUBSCRIBING.ordinal()] = 4;
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$SessionState[SessionState.RECEIVE.ordinal()] = 5;
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$SessionState[SessionState.TRANSMIT.ordinal()] = 6;
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$SessionState[SessionState.DISCONNECTED.ordinal()] = 7;
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$SessionState[SessionState.TIMEOUT.ordinal()] = 8;
        // Assigned here rather than at its declaration, because a final field with no initializer
        // must be set in the static block; READER_APDU, READER_FRAGMENT and READER_BLE get 1, 2
        // and 3.
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$BleSessionReport$TIMEOUT_TYPE = new int[BleSessionReport.TIMEOUT_TYPE.values().length];
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$BleSessionReport$TIMEOUT_TYPE[BleSessionReport.TIMEOUT_TYPE.READER_APDU.ordinal()] = 1;
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$BleSessionReport$TIMEOUT_TYPE[BleSessionReport.TIMEOUT_TYPE.READER_FRAGMENT.ordinal()] = 2;
        $SwitchMap$com$assaabloy$mobilekeys$api$ble$BleSessionReport$TIMEOUT_TYPE[BleSessionReport.TIMEOUT_TYPE.READER_BLE.ordinal()] = 3;
    }
}
