/*
 * Contract for a typed check over a byte array at an offset, with readiness reporting and reset.
 */
package app.ble.scan;

public interface Validator {

    boolean verify(byte[] data, short offset, byte value) throws ArrayIndexOutOfBoundsException, NullPointerException;

    boolean isReady();

    void reset();

    byte getType();
}
