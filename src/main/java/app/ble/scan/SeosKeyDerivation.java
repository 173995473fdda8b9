package app.ble.scan;

import com.assaabloy.seos.access.crypto.SymmetricKeyPair;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Counter-based card cryptogram: the two counter bytes followed by the first six bytes of the
 * CMAC of the counter under the pair's MAC key.
 */
public final class SeosKeyDerivation {

    private static final int CRYPTOGRAM_LENGTH = 8;

    private final byte[] cryptogram;

    private SeosKeyDerivation(byte[] cryptogram) {
        this.cryptogram = cryptogram;
    }

    public static SeosKeyDerivation deriveKeys(SymmetricKeyPair keyPair, short counter) {
        // Big-endian, as ByteBuffer writes by default: counter 0x0102 gives 01 02. A negative
        // short keeps its two's-complement bits.
        byte[] counterBytes = ByteBuffer.allocate(2).putShort(counter).array();
        byte[] mac = keyPair.macKey().cmac(counterBytes);
        byte[] out = new byte[CRYPTOGRAM_LENGTH];
        System.arraycopy(counterBytes, 0, out, 0, 2);
        // Keeps only the first six MAC bytes, so the CMAC must return at least six.
        System.arraycopy(mac, 0, out, 2, CRYPTOGRAM_LENGTH - 2);
        return new SeosKeyDerivation(out);
    }

    public byte[] getCryptogram() {
        // Returns a copy, so callers cannot change the stored cryptogram.
        return Arrays.copyOf(cryptogram, cryptogram.length);
    }
}
