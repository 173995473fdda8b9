/*
 * Parses a reader's opening reply into a status code, an optional payload and an OpeningStatus.
 * The byte constructor keeps only the code. The array constructor treats the first byte as the
 * code and the remaining bytes as the payload, and both constructors map the code through
 * toStatus.
 */
package app.ble.scan;

import com.assaabloy.mobilekeys.api.ble.OpeningStatus;

public class OpeningResponse {

    private final byte code;
    private final byte[] payload;
    private final OpeningStatus status;

    public OpeningResponse(byte code) {
        this.code = code;
        this.payload = null;
        this.status = toStatus(code);
    }

    public OpeningResponse(byte[] payload) {
        this.code = firstByte(payload);
        this.payload = copyTail(payload);
        this.status = toStatus(code);
    }

    private byte firstByte(byte[] payload) {
        if (payload != null && payload.length > 0) {
            return payload[0];
        }

        // A null or empty array yields code -1, which maps to READER_FAILURE.
        return (byte) -1;
    }

    /**
     * Example: {0x01, 0x0A, 0x0B} gives {0x0A, 0x0B}; a null, empty or one-byte array gives an
     * empty array, never null.
     */
    private byte[] copyTail(byte[] payload) {
        byte[] result = new byte[0];

        if (payload != null && payload.length > 1) {
            result = new byte[payload.length - 1];

            for (int i = 1, j = 0; i < result.length + 1; i++, j++) {
                result[j] = payload[i];
            }
        }

        return result;
    }

    private OpeningStatus toStatus(byte code) {
        // Codes 0x04 to 0x06 all mean TIMED_OUT; any code not listed, including negative ones,
        // becomes READER_FAILURE.
        switch (code) {
            case 0x01:
                return OpeningStatus.SUCCESS;
            case 0x02:
                return OpeningStatus.REJECTED;
            case 0x03:
                return OpeningStatus.READER_ANTI_PASSBACK;
            case 0x04:
            case 0x05:
            case 0x06:
                return OpeningStatus.TIMED_OUT;
            default:
                return OpeningStatus.READER_FAILURE;
        }
    }

    public OpeningStatus getStatus() {
        return status;
    }

    /**
     * Matches the same 0x04 to 0x06 range that toStatus maps to TIMED_OUT; byte is signed, so
     * codes 0x80 and above are negative and fail the check.
     */
    public boolean isTimeout() {
        return code <= 0x06 && code >= 0x04;
    }

    /**
     * Null when the object was built from a single code byte; the array constructor always sets a
     * non-null array.
     */
    public byte[] getPayload() {
        return payload;
    }

    public byte getCode() {
        return code;
    }
}
