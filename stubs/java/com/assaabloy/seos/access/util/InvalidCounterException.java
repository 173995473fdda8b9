// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.util;

/** A cryptogram matched a counter other than the expected one. */
public class InvalidCounterException extends SeosException {

    private final short counter;

    public InvalidCounterException(short counter) {
        super("Cryptogram matched counter " + counter);
        this.counter = counter;
    }

    public short getCounter() {
        return counter;
    }
}
