package app.ble.scan;

public class ProtocolException extends CardStatusException {
	public ProtocolException() {
		this((short) 0);
	}

	public ProtocolException(short code) {
		super(code);
	}

	public static void throwError(short code) throws ProtocolException {
		throw new ProtocolException(code);
	}
}
