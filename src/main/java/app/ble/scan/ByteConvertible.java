package app.ble.scan;

public interface ByteConvertible {

    /**
     * Converts the object to byte array
     *
     * @return the object as bytes
     */
    byte[] toByteArray();

}
