// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble.profile;

public enum CommunicationProfileVersion {
    V1, V2, V3
}
