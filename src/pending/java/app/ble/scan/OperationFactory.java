/*
 * Maps an algorithm code and a length to a new object of the matching class. For most families it
 * first checks the length against an allowed list. Rejected lengths report error 1 and unknown
 * codes report error 3. The chosen object is cast to ChannelState on return.
 */
package app.ble.scan;

public class OperationFactory {
	/**
	 * Length values that createOperation compares with keyLen; suffixed pairs such as SIZE_1024_A
	 * and SIZE_1024_B hold the same number.
	 */
	public final static short SIZE_64 = 64;
	public final static short SIZE_112 = 112;
	public final static short SIZE_1024_A = 1024;
	public final static short SIZE_1024_B = 1024;
	public final static short SIZE_512_A = 512;
	public final static short SIZE_512_B = 512;
	public final static short SIZE_128_A = 128;
	public final static short SIZE_128_B = 128;
	public final static short SIZE_128_C = 128;
	public final static short SIZE_192_A = 192;
	public final static short SIZE_192_B = 192;
	public final static short SIZE_192_C = 192;
	public final static short SIZE_2048 = 2048;
	public final static short SIZE_1536 = 1536;
	public final static short SIZE_256 = 256;
	public final static short SIZE_768_A = 768;
	public final static short SIZE_768_B = 768;
	public final static short SIZE_1280 = 1280;
	public final static short SIZE_1984 = 1984;
	public final static short SIZE_896 = 896;
	public final static short SIZE_736 = 736;

	public final static short SIZE_160 = 160;
	/**
	 * Algorithm codes 1 to 15 that select the branch in createOperation.
	 */
	public final static byte CODE_1 = 0x01;
	public final static byte CODE_2 = 0x02;
	public final static byte CODE_3 = 0x03;
	public final static byte CODE_4 = 0x04;
	public final static byte CODE_5 = 0x05;
	public final static byte CODE_6 = 0x06;
	public final static byte CODE_7 = 0x07;
	public final static byte CODE_8 = 0x08;
	public final static byte CODE_9 = 0x09;
	public final static byte CODE_10 = 0x0a;
	public final static byte CODE_11 = 0x0b;
	public final static byte CODE_12 = 0x0c;
	public final static byte CODE_13 = 0x0d;
	public final static byte CODE_14 = 0x0e;
	public final static byte CODE_15 = 0x0f;
	public final static short SIZE_113 = (short) 113;

	public final static short SIZE_163 = (short) 163;
	public final static short SIZE_193 = (short) 193;

	public final static short SIZE_131 = (short) 131;

	public static ChannelState createOperation(byte algID, short keyLen,
			boolean keyPair) throws ApduException {
		AbstractApduBase retVal = null;
		switch (algID) {
		// Codes 1 to 3 accept only 64, 128 or 192 and share CbcCipher, which receives the code
		// itself.
		case CODE_1:
		case CODE_2:
		case CODE_3:
			if (keyLen != SIZE_64 && keyLen != SIZE_128_A
					&& keyLen != SIZE_192_A)
				ApduException.throwError((short) 1);
			retVal = new CbcCipher(algID, keyLen);
			break;
		// Codes 4 and 5 both build RsaKeyAdapter, with false and true respectively. Lengths are
		// not checked here, nor for codes 6 to 8.
		case CODE_4:
			retVal = new RsaKeyAdapter(false, keyLen);
			break;
		case CODE_5:
			retVal = new RsaKeyAdapter(true, keyLen);
			break;
		case CODE_6:
			retVal = new DsaPublicKeyEngine(keyLen);
			break;
		case CODE_7:
			retVal = new RsaPrivateKeyWrapper(keyLen);
			break;
		case CODE_8:
			retVal = new CcmCipher2(keyLen);
			break;
		// Codes 9 and 10 accept 113, 131, 163 or 193, building a public key and a private key
		// wrapper respectively. For example, code 9 with 160 reports error 1.
		case CODE_9:
			if (keyLen != SIZE_113 && keyLen != SIZE_131
					&& keyLen != SIZE_163 && keyLen != SIZE_193)
				ApduException.throwError((short) 1);
			retVal = new EcPublicKey(algID, keyLen);
			break;
		case CODE_10:
			if (keyLen != SIZE_113 && keyLen != SIZE_131
					&& keyLen != SIZE_163 && keyLen != SIZE_193)
				ApduException.throwError((short) 1);
			retVal = new EcPrivateKeyWrapper(algID, keyLen);
			break;
		// Codes 11 and 12 accept 112, 128, 160, 192 or 256, so 160 passes here although it fails
		// for codes 9 and 10.
		case CODE_11:
			if (keyLen != SIZE_112 && keyLen != SIZE_128_A
					&& keyLen != SIZE_160 && keyLen != SIZE_192_B
					&& keyLen != SIZE_256)
				ApduException.throwError((short) 1);
			retVal = new EcPublicKey(algID, keyLen);
			break;
		case CODE_12:
			if (keyLen != SIZE_112 && keyLen != SIZE_128_A
					&& keyLen != SIZE_160 && keyLen != SIZE_192_B
					&& keyLen != SIZE_256)
				ApduException.throwError((short) 1);
			retVal = new EcPrivateKeyWrapper(algID, keyLen);
			break;
		case CODE_13:
		case CODE_14:
		case CODE_15:
			// SIZE_128_B has the same value as SIZE_128_A, so codes 13 to 15 accept 128 or 256.
			if (keyLen != SIZE_128_A && keyLen != SIZE_128_B
					&& keyLen != SIZE_256)
				ApduException.throwError((short) 1);
			retVal = new CbcCipher(algID, keyLen);
			break;
		default:
			// An unknown code reports error 3, kept distinct from the length error 1.
			ApduException.throwError((short) 3);
		}
		return (ChannelState) retVal;
	}

}
