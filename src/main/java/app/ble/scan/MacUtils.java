package app.ble.scan;

import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;

import org.bouncycastle.util.BigIntegers;

public final class MacUtils {

    public static final int MAC_LENGTH = 8;
    /**
     * Results are always padded or checked to 32 bytes, the size used for one curve coordinate.
     */
    private static final int COORD_LENGTH = 32;

    private MacUtils() {
    }

    /**
     * Truncate a MAC value for transport needs.
     *
     * @param macValue the full length MAC value, possibly {@code null}
     * @return the truncated MAC value, or {@code null} if input was {@code null}
     */
    public static byte[] truncateMac(final byte[] macValue) {
        if (macValue != null) {
            // Longer MACs are cut to eight bytes, and shorter ones are padded with zeros up to
            // eight.
            return Arrays.copyOf(macValue, MAC_LENGTH);
        } else {
            return null;
        }
    }

    /**
     * Verifies a calculated MAC against the expected one.
     *
     * @param calculated MAC calculated on the data
     * @param expected   MAC expected to be same as calculated
     */
    public static void verifyMac(final byte[] calculated, final byte[] expected) {
        // Two nulls are treated as equal, so two missing MACs pass the check.
        if (calculated != expected
                && (calculated == null || expected == null || !MessageDigest.isEqual(calculated, expected))) {
            throw new SeosException("Invalid MAC, expected: " + HexUtils.toHex(expected) + ", calculated: " + HexUtils.toHex(calculated));
        }
    }

    /**
     * Convert a big integer to an unsigned byte array of fixed length.
     *
     * @param bigInteger big integer input
     * @return the converted byte array
     */
    public static byte[] toUnsigned(final BigInteger bigInteger) {
        return BigIntegers.asUnsignedByteArray(COORD_LENGTH, bigInteger);
    }
}
