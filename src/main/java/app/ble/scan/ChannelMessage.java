package app.ble.scan;

/** A message to a reader: its header byte and its payload. */
public class ChannelMessage {

    private final byte header;
    private final byte[] payload;

    public ChannelMessage(byte header, byte[] payload) {
        this.header = header;
        // The payload is kept by reference, so changes the caller makes to the array show through
        // getPayload.
        this.payload = payload;
    }

    public byte getHeader() {
        return header;
    }

    public byte[] getPayload() {
        return payload;
    }
}
