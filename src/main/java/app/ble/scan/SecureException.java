package app.ble.scan;

public class SecureException extends BaseCodecException {
	public SecureException(short reason) {
		super(reason);
	}

	public static void throwError(short reason) throws SecureException {
		throw new SecureException(reason);
	}
}
