/*
 * Exposes one identifier value in several forms: as a short, as an int, as a whole byte array, and
 * as its first four bytes one at a time.
 */
package app.ble.scan;

@SuppressWarnings("unused")
public interface Aid {
	short getShortValue();

	byte getFirstByte();

	byte getSecondByte();

	byte getThirdByte();

	byte getFourthByte();

	int getIntValue();

	byte[] getBytes();
}
