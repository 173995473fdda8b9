package app.ble.scan;

/**
 * Platform services of the card runtime: transient arrays (cleared on reset or deselect) and the
 * platform limits. Arrays made here are plain heap arrays of this emulated runtime.
 */
public final class CryptoFacade {

    /** Largest block a transient buffer is made for. */
    private static final short MAX_BLOCK_SIZE = 256;

    /**
     * Static and shared by every caller in the process. It is read and written only under the
     * class lock.
     */
    private static boolean platformReady;

    private CryptoFacade() {
    }

    public static byte[] newByteArray(short length, byte clearEvent) {
        // A negative length raises SystemException with reason 1 before any allocation. A length
        // of zero gives an empty array.
        if (length < 0) {
            SystemException.throwError((short) 1);
        }
        return new byte[length];
    }

    public static byte[] newByteArray(byte length, byte clearEvent) {
        // The byte is sign-extended: (byte) 0x80 becomes -128 and is rejected. Lengths above 127
        // need the short overload.
        return newByteArray((short) length, clearEvent);
    }

    public static boolean[] newBooleanArray(short length, byte clearEvent) {
        if (length < 0) {
            SystemException.throwError((short) 1);
        }
        return new boolean[length];
    }

    public static short getMaxBlockSize() {
        return MAX_BLOCK_SIZE;
    }

    /** The value a fresh transient byte holds. */
    public static byte getDefaultByte() {
        // Matches the zero that Java puts in every new byte array.
        return 0;
    }

    public static synchronized void initPlatform() {
        platformReady = true;
    }

    /**
     * Sets the same flag as initPlatform, so either call marks the platform ready.
     */
    public static synchronized void initPlatformData() {
        platformReady = true;
    }

    public static synchronized void resetPlatformFlags() {
        // The only method that clears the flag.
        platformReady = false;
    }

    public static synchronized boolean isPlatformReady() {
        return platformReady;
    }
}
