package codec;

/**
 * Runtime exception carrying a 16-bit reason code.
 */
public class BaseCodecException extends RuntimeException {

    /**
     * Not final: setReason can change it later, while the message keeps the reason given at
     * construction.
     */
    private short reason;

    public BaseCodecException(short reason) {
        super("reason " + reason);
        this.reason = reason;
    }

    public short getReason() {
        return reason;
    }

    public void setReason(short reason) {
        this.reason = reason;
    }
}
