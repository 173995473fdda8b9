/*
 * Gives names to the byte codes and 16-bit status words used across the package. Status words are
 * two-byte hex values stored as short, so those at 0x8000 and above, such as SW_9000, are negative
 * in Java and should be compared as shorts.
 */
package app.ble.scan;

public interface StatusCodes
{
	/**
	 * Constants above 0x7F, such as CODE_82 and CODE_A4, are negative as Java bytes.
	 */
	byte	CODE_82 = (byte) 0x82,
			CODE_04 = (byte) 0x04,
			CODE_03 = (byte) 0x03,
			CODE_02 = (byte) 0x02,
			CODE_01 = (byte) 0x01,
			CODE_00B = (byte) 0x00,
            CODE_00A = (byte) 0x00,
			CODE_A4 = (byte) 0xA4,
            CODE_05 = (byte) 0x05;

	// Status words
	short	SW_9000 = (short) 0x9000,
			SW_6100 = (short) 0x6100,
			SW_6A80 = (short) 0x6A80,
			SW_6A81 = (short) 0x6A81,
			SW_6A82 = (short) 0x6A82,
			SW_6A84 = (short) 0x6A84,
			SW_6A83 = (short) 0x6A83,
			SW_6200 = (short) 0x6200,
			SW_6700 = (short) 0x6700,
			SW_6B00 = (short) 0x6B00,
			SW_6D00 = (short) 0x6D00,
			SW_6E00 = (short) 0x6E00,
			SW_6F00 = (short) 0x6F00,
			SW_6C00 = (short) 0x6C00,
			SW_6A86 = (short) 0x6A86,
			SW_6882 = (short) 0x6882,
			SW_6881 = (short) 0x6881,
			SW_6999 = (short) 0x6999,
			SW_6982 = (short) 0x6982,
			SW_6983 = (short) 0x6983,
			SW_6984 = (short) 0x6984,
			SW_6985 = (short) 0x6985,
			SW_6986 = (short) 0x6986;
}
