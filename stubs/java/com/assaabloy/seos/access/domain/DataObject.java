// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.domain;

/** A data object read from the secure element. */
public class DataObject extends SeosObject {

    public DataObject(SeosTag tag, byte[] data) {
        super(tag, data);
    }
}
