package app.ble.scan;

/** The CRT parts of an RSA private key, each loaded and read back on its own. */
public interface RsaKeyContainer {

	/**
	 * Offsets and sizes are shorts, which caps each call at 32767 bytes.
	 */
	void updateBuffer(byte[] buffer, short offset, short size) throws ApduException;

	void sendBlock(byte[] buffer, short offset, short size) throws ApduException;

	void writeBlock(byte[] buffer, short offset, short size) throws ApduException;

	void flushBuffer(byte[] buffer, short offset, short size) throws ApduException;

	void encryptBlock(byte[] buffer, short offset, short size) throws ApduException;

	short getOffset(byte[] buffer, short offset);

	short computeChecksum(byte[] buffer, short offset);

	short verifyChecksum(byte[] buffer, short offset);

	short receiveLength(byte[] buffer, short offset);

	short receiveStatus(byte[] buffer, short offset);
}
