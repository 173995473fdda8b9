// Stand-in for the Seos access SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.seos.access.domain;

/** One tag-length-value object. */
public class SeosObject {

    private final SeosTag seosTag;
    private final byte[] seosData;

    public SeosObject(SeosTag seosTag, byte[] seosData) {
        this.seosTag = seosTag;
        this.seosData = seosData.clone();
    }

    public SeosTag seosTag() {
        return seosTag;
    }

    public byte[] seosData() {
        return seosData.clone();
    }
}
