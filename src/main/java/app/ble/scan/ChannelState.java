/*
 * Reports readiness, a status byte and a length, and supports a reset.
 */
package app.ble.scan;

public interface ChannelState {
	boolean isReady();
	byte getStatus();
	void reset();
	public short getLength();
}
