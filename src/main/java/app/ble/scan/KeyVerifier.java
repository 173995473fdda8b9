package app.ble.scan;

/**
 * Interface holding a single boolean flag.
 */
public interface KeyVerifier {

    /**
     * Sets a boolean flag.
     *
     * @param status the new flag value
     */
    void setFlag(boolean status);

    /**
     * Checks the flag against the given value.
     *
     * @param expected the value to check
     * @return result of the check
     */
    boolean checkFlag(boolean expected);
}
