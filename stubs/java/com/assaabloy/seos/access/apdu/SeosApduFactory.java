// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.apdu;

/** Builds the command APDUs the SDK sends. */
public final class SeosApduFactory {

    private SeosApduFactory() {
    }

    public static ApduCommand selectAidCommand(byte[] aid) {
        return new ApduCommand(0x00, 0xA4, 0x04, 0x00, aid, 0);
    }

    /** GET RESPONSE for the bytes a 61xx status announced. */
    public static ApduCommand getResponseCommand(StatusWord statusWord) {
        return new ApduCommand(0x00, 0xC0, 0x00, 0x00, null, statusWord.sw2());
    }

    public static ApduCommand clearFileSystemCommand() {
        return new ApduCommand(0x80, 0xE4, 0x00, 0x00, null, null);
    }

    public static ApduCommand initializeFileSystemCommand(byte[] key) {
        return new ApduCommand(0x80, 0xE2, 0x00, 0x00, key, null);
    }
}
