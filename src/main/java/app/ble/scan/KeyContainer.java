package app.ble.scan;

public interface KeyContainer extends CipherBase, KeyBase {


	/**
	 * Final step after any number of updateBlock calls. It returns a short count.
	 */
	short doFinal(byte[] buffer, short len) throws ApduException;


	/**
	 * The length is a short, so one call feeds at most 32767 bytes.
	 */
	public void updateBlock(byte[] inBuffer, short inOffset,
			short inLength) throws ApduException;



}
