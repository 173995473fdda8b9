/*
 * Wraps a byte array and hands back that same array reference from toByteArray.
 */
package app.ble.scan;

/*
 * Simple implementation of ByteConvertible.
 */
public class ByteArrayHolder implements ByteConvertible {

    private byte[] b;

    public ByteArrayHolder(byte[] b) {
        this.b = b;
    }

    @Override
    public byte[] toByteArray() {
        return b;
    }
}
