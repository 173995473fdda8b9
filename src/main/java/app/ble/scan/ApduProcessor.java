/*
 * Declares four operations over a caller's byte buffer starting at an offset; encryptInto and
 * wrapCommand return a short, and each can throw CryptoException.
 */
package app.ble.scan;

public interface ApduProcessor extends ApduBase {

	public short encryptInto(byte[] buffer, short begin) throws CryptoException;

	public void decryptInto(byte[] buffer, short begin, short length) throws CryptoException;

	public short wrapCommand(byte[] buffer, short begin) throws CryptoException;

	public void unwrapResponse(byte[] buffer, short begin, short length) throws CryptoException;

}
