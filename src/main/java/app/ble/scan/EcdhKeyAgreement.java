/*
 * Performs elliptic-curve Diffie-Hellman with Bouncy Castle. The constructor chooses plain or
 * cofactor agreement from an identifier, and process binds an EC private key. transform then
 * decodes the peer's encoded point on that key's curve and computes the shared secret. It writes
 * either the secret's SHA-1 digest or the padded secret itself. process must run before transform,
 * since transform reads the stored key.
 */
package app.ble.scan;

import codec.ByteUtils;
import java.math.BigInteger;

import org.bouncycastle.crypto.BasicAgreement;
import org.bouncycastle.crypto.agreement.ECDHBasicAgreement;
import org.bouncycastle.crypto.agreement.ECDHCBasicAgreement;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECPoint;
import org.bouncycastle.util.BigIntegers;

public class EcdhKeyAgreement extends KeyAgreement {

	private BasicAgreement agreement;
	private EcPrivateKeyWrapper privateKey;
	private SHA1Digest digest;
	/**
	 * Identifier given to the constructor, returned unchanged by getStatusByte.
	 */
	private byte type;
	private boolean skipHash = false;

	public EcdhKeyAgreement(byte keyAgreementIdentifier) {
		type = keyAgreementIdentifier;
		// Identifiers 1 and 3 use ECDHBasicAgreement, 2 uses ECDHCBasicAgreement, and any other
		// value reports error 3.
		switch (keyAgreementIdentifier) {
		case 3:
			// plain variant: the shared secret is returned without SHA-1 hashing
			skipHash = true;
		// Case 3 has no break, so after setting skipHash it falls into case 1 and gets the same
		// agreement object.
		case 1:
			agreement = new ECDHBasicAgreement();
			break;
		case 2:
			agreement = new ECDHCBasicAgreement();
			break;
		default:
			ApduException.throwError((short) 3);

		}
		// One digest is reused for every call; Bouncy Castle's doFinal resets it after producing
		// each result.
		this.digest = new SHA1Digest();
	}

	@Override
	public void process(KeyBase key) throws ApduException {
		// A null key reports error 2, and a key of any other type reports error 1.
		if (key == null)
			ApduException.throwError((short) 2);
		if (!(key instanceof EcPrivateKeyWrapper))
			ApduException.throwError((short) 1);
		// Initializing with this key fixes the curve that transform later uses to decode peer
		// points.
		agreement.init(((EcPrivateKeyWrapper) key).createKeyParameters());
		this.privateKey = (EcPrivateKeyWrapper) key;
	}

	@Override
	public short transform(byte[] buffer, short offset, short length,
			byte[] outbuffer, short outOffset) throws ApduException {
		// The peer point's encoding is copied into its own array because decodePoint takes a whole
		// array.
		byte[] ecPoint = new byte[length];
		ByteUtils.shiftBytes(buffer, offset, ecPoint, (short) 0, length);

		ECPoint point = ((ECPrivateKeyParameters) privateKey.createKeyParameters()).getParameters().getCurve()
				.decodePoint(ecPoint);

		// calculateAgreement yields the shared point's x coordinate as a non-negative integer.
		BigInteger calculateAgreement = agreement
				.calculateAgreement(new ECPublicKeyParameters(point,
						((ECPrivateKeyParameters) privateKey.createKeyParameters()).getParameters()));
		// The secret is left-padded to 32 bytes, or to the field size of a larger curve, so a
		// 31-byte value gets one leading zero byte.
		byte[] out = BigIntegers.asUnsignedByteArray(Math.max(32, agreement.getFieldSize()), calculateAgreement);
		if (!skipHash) {
			byte[] result = new byte[20];
			digest.update(out, 0, out.length);
			digest.doFinal(result, 0);
			out = result;
		}

		ByteUtils.shiftBytes(out, (short) 0, outbuffer, outOffset,
				(short) out.length);
		// Returns 20 for identifiers 1 and 2, or the padded length of at least 32 for identifier
		// 3.
		return (short) out.length;
	}

	@Override
	public byte getStatusByte() {
		return type;
	}
}
