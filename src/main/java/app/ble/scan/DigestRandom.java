/*
 * Supplies random bytes from a SHA-1 based Bouncy Castle DigestRandomGenerator that each instance
 * seeds once from SecureRandom when it is created; callers can add more seed material, and
 * fillRandom draws output from that same generator.
 */
package app.ble.scan;

import java.security.SecureRandom;

import codec.ByteUtils;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.prng.DigestRandomGenerator;
import org.bouncycastle.crypto.prng.RandomGenerator;

public class DigestRandom extends RandomSource
	{			
		/**
		 * SHA-1 digest generator, seeded with system entropy at creation and with any seed material added later.
		 */
		public RandomGenerator random = new DigestRandomGenerator(new SHA1Digest());
		{
			// The instance initializer runs at construction, so every instance is seeded with
			// digest-size bytes (20 for SHA-1) before any fillRandom call.
			random.addSeedMaterial(new SecureRandom().generateSeed(new SHA1Digest().getDigestSize()));
		}

		@Override
		public void addSeed(byte[] seedAugment, short offset, short length)
		{
			// Gathers the requested slice into its own array so only those length bytes reach
			// addSeedMaterial.
			byte[] seed = CryptoFacade.newByteArray(length, (byte) 1);
			ByteUtils.shiftBytes(seedAugment, offset, seed, (short) 0, length);
			random.addSeedMaterial(seed);
		}
		
		@Override
		public void fillRandom (byte[] buffer, short offset, short length) throws ProtocolException
		{
			random.nextBytes(buffer, offset, length);
		}

	}
