package app.ble.scan;

/**
 * Carries a short reason code, ERROR_1 to ERROR_5, and offers throwError so callers can raise it
 * in one statement.
 */
public class CryptoException extends BaseCodecException {
	public static final short ERROR_1 = (short) 0x0001;
	public static final short ERROR_2 = (short) 0x0002;
	public static final short ERROR_3 = (short) 0x0003;
	public static final short ERROR_4 = (short) 0x0004;
	public static final short ERROR_5 = (short) 0x0005;

	public CryptoException(short reason) {
		super(reason);
	}

	/**
	 * Never returns normally, so code after a call is not reached.
	 */
	public static void throwError(short reason) {
		throw new CryptoException(reason);
	}
}
