/*
 * Supplies the device's NFC status for a given Android context.
 */
package com.norvevik.mobileaccesscore;

import android.content.Context;

interface NfcStatusProvider {
  OpenpathNfcStatus getNfcStatus(Context context);
}
