package app.ble.scan;

/**
 * One frame of a message exchanged with a reader: the frame type in the top three bits of the
 * first byte, a five-bit header (the number of frames still to come, or the request's count) in the
 * lower bits, then the payload.
 */
public class ReaderEvent {

    public enum FrameType {
        SINGLE, FIRST, CONTINUATION, LAST, REQUEST;

        public static FrameType fromValue(byte firstByte) {
            // The mask follows the shift because a negative byte sign-extends. For example, 0x45
            // gives 2 (CONTINUATION), and 0xA3 (-93) gives -3, which masks to 5.
            int code = (firstByte >> 5) & 7;
            // Only codes 0 to 4 exist. Codes 5 to 7 are rejected here instead of indexing out of
            // range.
            if (code >= values().length) {
                throw new IllegalArgumentException("frame type " + code);
            }
            return values()[code];
        }
    }

    private final FrameType type;
    private final int header;
    private final byte[] payload;

    public ReaderEvent(FrameType type, int header, byte[] payload) {
        this.type = type;
        this.header = header;
        this.payload = payload;
    }

    public byte[] getPayload() {
        // Returns the array itself, not a copy.
        return payload;
    }
}
