// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble;

public enum SessionState {
    CONNECTING, CONNECTED, DISCOVERED, SUBSCRIBING, SUBSCRIBED, RECEIVE, TRANSMIT, DISCONNECTED, TIMEOUT, CLOSED, UNSUBSCRIBED, REQUESTING_MTU_UPDATE, REQUEST_CONNECTION_PRIORITY
}
