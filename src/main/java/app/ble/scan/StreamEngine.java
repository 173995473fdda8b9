/*
 * Adds incremental update and a buffer-writing finish to CryptoEngine and Finishable.
 */
package app.ble.scan;

public interface StreamEngine extends CryptoEngine, Finishable {
	public void update(byte[] buf, short offset, short len) throws CryptoException;

	short finish(byte[] buf, short offset) throws CryptoException;
}
