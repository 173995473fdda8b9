// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.hce;

import android.nfc.cardemulation.HostApduService;

/** Base of the SDK's host card emulation service (the tree's NfcHostService). */
public abstract class HceService extends HostApduService {
}
