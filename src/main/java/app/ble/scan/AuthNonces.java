/*
 * Holds four random byte arrays produced during authentication and rejects any that is null or
 * empty. Every array is copied when stored and copied again on each read. Changes to the caller's
 * arrays or to a returned array therefore never reach the held values.
 */
package app.ble.scan;

import com.assaabloy.seos.access.util.SeosException;

import java.util.Arrays;

public class AuthNonces {

    private final byte[] randomIfd;
    private final byte[] randomIcc;
    private final byte[] randomThird;
    private final byte[] randomFourth;

    public AuthNonces(byte[] randomIfd, byte[] randomIcc, byte[] randomThird, byte[] randomFourth) {
        requireNonEmpty("randomIfd",
                randomIfd);

        requireNonEmpty("randomIcc",
                randomIcc);

        // The third and fourth checks pass an empty name, so their error text starts directly with
        // the fixed phrase.
        requireNonEmpty("",
                randomThird);

        requireNonEmpty("",
                randomFourth);

        // All four checks run before any copy, so a bad fourth array throws before anything is
        // stored.
        this.randomIfd = Arrays.copyOf(randomIfd, randomIfd.length);
        this.randomIcc = Arrays.copyOf(randomIcc, randomIcc.length);
        this.randomThird = Arrays.copyOf(randomThird, randomThird.length);
        this.randomFourth = Arrays.copyOf(randomFourth, randomFourth.length);
    }

    /**
     * Throws SeosException for null or zero-length input, with a message made of the given name
     * followed by a fixed phrase.
     */
    private static void requireNonEmpty(String variableName,
                                        byte[] value) {
        if (value == null || value.length == 0) {
            throw new SeosException(variableName + " generated during authentication is empty");
        }
    }

    public byte[] getRandomIcc() {
        return Arrays.copyOf(randomIcc, randomIcc.length);
    }

    public byte[] getRandomFourth() {
        return Arrays.copyOf(randomFourth, randomFourth.length);
    }

    public byte[] getRandomThird() {
        return Arrays.copyOf(randomThird, randomThird.length);
    }

    public byte[] getRandomIfd() {
        return Arrays.copyOf(randomIfd, randomIfd.length);
    }


}
