// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.domain;

/** An object identifier (tag 06) naming an application file in the secure element. */
public class Oid extends SeosObject {

    public static final SeosTag TAG = new SeosTag(0x06);

    public Oid(byte[] value) {
        super(TAG, value);
    }
}
