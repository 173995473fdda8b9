/*
 * An exception that passes its short status code to BaseCodecException; fail builds one and throws
 * it, so a call to fail never returns normally.
 */
package codec;

public class StatusException extends BaseCodecException {
    public static final short STATUS_ONE = 1;
    public static final short STATUS_TWO = 2;
    public static final short STATUS_THREE = 3;
    public static final short STATUS_FOUR = 4;

    public StatusException(short statusCode) {
        super(statusCode);
    }

    public static void fail(short statusCode) throws StatusException {
        throw new StatusException(statusCode);
    }
}
