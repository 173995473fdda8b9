/*
 * Pairs one TlvList tag with a value and encodes them as the tag code, then the length, then the
 * value bytes. The value is copied in the constructor and again in getValue, so later changes to
 * either array never affect the stored data. createEmpty gives a zero-length value, which encodes
 * as only the tag and its length.
 */
package app.ble.scan;

import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;

public class TaggedData {

    private final TlvList.Tag tag;
    private final byte[] value;

    public TaggedData(TlvList.Tag tag, byte[] value) {
        this.tag = tag;
        this.value = ArrayUtils.copy(value);
    }

    public static TaggedData create(TlvList.Tag tag, byte[] value){
        return new TaggedData(tag, value);
    }

    public static TaggedData createEmpty(TlvList.Tag tag) {
        return new TaggedData(tag, new byte[0]);
    }

    public TlvList.Tag getTag() {
        return tag;
    }

    public byte[] encode(){
        return new FluentOutputStream()
                .write(tag.getCode())
                .writeLength(value.length)
                .write(value)
                .toByteArray();
    }

    public byte[] getValue(){
        return ArrayUtils.copy(value);
    }

    /**
     * Builds the whole encoding again on every call just to measure it.
     */
    public int encodedLength() {
        return encode().length;
    }

    @Override
    public String toString() {
        // Shows the tag name and the value in hex. For example, a cryptogram with bytes 01 02
        // prints as "CRYPTOGRAM 0102".
        return tag.name()+" " + HexUtils.toHex(value);
    }

}
