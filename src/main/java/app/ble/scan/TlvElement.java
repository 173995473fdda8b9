package app.ble.scan;

/** One advertisement data structure: its type byte and value. */
public class TlvElement {

    private final byte type;
    private final byte[] value;

    public TlvElement(byte type, byte[] value) {
        this.type = type;
        this.value = value;
    }

    public byte getType() {
        return type;
    }

    /**
     * Returns the stored array itself, so changes made by the caller alter this element.
     */
    public byte[] getValue() {
        return value;
    }
}
