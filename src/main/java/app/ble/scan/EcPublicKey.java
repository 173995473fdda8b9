/*
 * Holds an elliptic-curve public key as its encoded point in a SecretBuffer. The point is filled
 * from Bouncy Castle ECPublicKeyParameters or from raw bytes through transmit. It is read back
 * through transceive, or rebuilt into ECPublicKeyParameters using the domain parameters that
 * ECKeyBase supplies.
 */
package app.ble.scan;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;

public class EcPublicKey extends ECKeyBase implements Transceiver
{
	// Holds the encoded public point
	public SecretBuffer buffer = new SecretBuffer();
	
	public EcPublicKey(byte keyType, short keyLength)
	{
		super(keyType, keyLength);
	}

	public EcPublicKey(ECPublicKeyParameters keyPublic)
	{
		super(keyPublic);
		// Stores the point right away, so a key built this way needs no separate transmit.
		setKeyParameters(keyPublic);
	}
		
	@Override
	public CipherParameters createKeyParameters()
	{
		// Decoding needs both the domain parameters and the point bytes, and isReady checks both;
		// error 2 is raised otherwise.
		if(!isReady())
			ProtocolException.throwError((short) 2);
		
		ECDomainParameters domainParams = getDomainParameters();

		return new ECPublicKeyParameters
		(
				domainParams.getCurve().decodePoint( buffer.getBytes((byte) 1) ),
				domainParams);
	}
	
	@Override
	public short transceive(byte buffer[], short offset)
			throws ProtocolException
	{
		// Returns the number of bytes written.
		return this.buffer.copyTo(buffer, offset);
	}
	
	@Override
	public boolean isReady()
	{
		return this.isComplete() && this.buffer.isInitialized();
	}

	@Override
	public void reset()
	{
		super.reset();
		// Clearing the point makes isReady false until the point is loaded again.
		this.buffer.clear();
	}
	
	@Override
	public void transmit(byte buffer[], short offset, short length)
			throws ProtocolException
	{
		 this.buffer.load(buffer, offset, length);
	}
	
	@Override
	public void setKeyParameters(CipherParameters params)
	{
		// getEncoded(false) gives the uncompressed point, which decodePoint in createKeyParameters
		// turns back into a point.
		buffer.set(((ECPublicKeyParameters)params).getQ().getEncoded(false));
	}
	

	
}
