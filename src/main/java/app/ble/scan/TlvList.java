/*
 * Holds an ordered list of entries with five known tags and converts it to and from bytes. parse
 * reads SeosObjects from the input and keeps only those whose tag matches a Tag code, dropping the
 * rest without error. encode concatenates the TaggedData encodings of all entries in insertion
 * order, and encodeWithoutMac does the same but skips MAC entries. Duplicate tags are kept, and
 * find returns the first one.
 */
package app.ble.scan;

import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("unused")
public class TlvList {

    public enum Tag {
        CRYPTOGRAM((byte) 0x85),
        LENGTH_EXPECTED((byte) 0x97),
        MAC((byte) 0x8e),

        STATUS_WORD((byte) 0x99),
        ALGORITHM_INFO((byte) 0xcd);

        /**
         * Linear search over the codes. An unknown byte throws EnumConstantNotPresentException
         * with the code in hex, and addObject catches that to skip unknown tags.
         */
        public static Tag fromCode(byte code) {
            for (Tag tag : Tag.values()) {
                if (tag.getCode() == code) {
                    return tag;
                }
            }
            throw new EnumConstantNotPresentException(Tag.class, HexUtils.toHex(code));
        }

        /**
         * Uses Enum.valueOf, so an unknown name throws IllegalArgumentException and a null name
         * throws NullPointerException.
         */
        public static Tag fromName(String name){
            return Enum.valueOf(Tag.class, name);
        }

        private final byte code;
        public final byte getCode() {
            return code;
        }

        Tag(byte code) {
            this.code = code;
        }
    }

    /**
     * Owned by this list: the constructors copy the given entries in, and add appends later ones.
     */
    private final List<TaggedData> entries = new ArrayList<>();

    public TlvList(List<TaggedData> entries) {
        this.entries.addAll(entries);
    }

    public TlvList(TaggedData... entries) {
        this(Arrays.asList(entries));
    }

    private static void addObject(List<TaggedData> entries, SeosObject seosObject) {
        try {
            // The tag value is narrowed to its low byte before matching, so only those eight bits
            // are compared.
            Tag tag = Tag.fromCode((byte) seosObject.seosTag().tag());
            entries.add(new TaggedData(tag, seosObject.seosData()));
        } catch (EnumConstantNotPresentException ignored) {
            //NOPMD
        }
    }

    private static List<TaggedData> parseEntries(byte[] data) {
        List<TaggedData> entries = new ArrayList<>();
        SeosInputStream seosInputStream = new SeosInputStream(data);
        try {
            SeosObject seosObject;
            // Reads until readObject returns null. An IOException aborts the whole parse with the
            // data in hex in the message.
            while ((seosObject = seosInputStream.readObject()) != null) {
                addObject(entries, seosObject);
            }
        } catch (IOException e) {
            throw new SeosException("Failed to read tag list from stream, data: " + HexUtils.toHex(data), e);
        }
        return entries;
    }

    public static TlvList parse(byte[] data) {
        return new TlvList(parseEntries(data));
    }

    /**
     * Returns the first entry with the tag, or null if there is none. Tags are compared by enum
     * identity.
     */
    public TaggedData find(Tag tag) {
        for (TaggedData data : entries) {
            if (data.getTag() == tag) {
                return data;
            }
        }
        return null;
    }

    public byte[] encodeWithoutMac() {
        FluentOutputStream outputStream = new FluentOutputStream();
        for (TaggedData data : entries) {
            // Every MAC entry is skipped, not only the first, and the other entries keep their
            // order.
            if (data.getTag() != Tag.MAC) {
                outputStream.write(data.encode());
            }
        }
        return outputStream.toByteArray();
    }

    public void add(TaggedData taggedData) {
        entries.add(taggedData);
    }

    public byte[] encode(){
        FluentOutputStream outputStream = new FluentOutputStream();
        for (TaggedData data : entries) {
            outputStream.write(data.encode());
        }
        return outputStream.toByteArray();
    }

    @Override
    public String toString(){
        // Example: two entries print as {CRYPTOGRAM 01, MAC 02}, and an empty list prints as {}.
        StringBuilder sb = new StringBuilder("{");
        Iterator<TaggedData> it = entries.iterator();
        while(it.hasNext()){
            sb.append(it.next());
            if(it.hasNext()){
                sb.append(", ");
            }
        }
        sb.append('}');
        return sb.toString();

    }
}
