// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.apdu.StatusWord;

/** What a reader reported at the end of an exchange, read from the status word. */
public enum ReaderConnectionInfoType {
    SUCCESS, REJECTED, UNKNOWN;

    public static ReaderConnectionInfoType fromStatusWord(StatusWord statusWord) {
        if (StatusWord.NO_ERROR.equals(statusWord)) {
            return SUCCESS;
        }
        return statusWord != null && statusWord.sw1() == 0x69 ? REJECTED : UNKNOWN;
    }
}
