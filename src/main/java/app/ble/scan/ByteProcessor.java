/*
 * Transforms one byte array into another through a single method.
 */
package app.ble.scan;

public interface ByteProcessor {

    byte[] process(byte[] input);

}
