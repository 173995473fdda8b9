/*
 * Holds an authentication template as a map from tag to value bytes, filled from one tag/value
 * pair, from a TemplateEntry list, or by parse, which reads an outer 7C object and then its child
 * objects. toBytes encodes each map entry as tag, length and value, then wraps them all in 7C and
 * a total length. Tags that compare equal share one map slot, the last put winning, and output
 * order follows HashMap iteration rather than input order.
 */
package app.ble.scan;

import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.util.SeosException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthTemplate {

    /**
     * parse rejects input shorter than this before any stream is opened.
     */
    private static final int MIN_LENGTH = 4;

    public static final SeosTag TAG_AUTH_TEMPLATE = new SeosTag(0x7C);
    public static final SeosTag TAG_80 = new SeosTag(0x80);
    public static final SeosTag TAG_81 = new SeosTag(0x81);
    public static final SeosTag TAG_82 = new SeosTag(0x82);

    /**
     * These reuse the numbers of TAG_80 to TAG_82; whether both sets reach the same map slot
     * depends on SeosTag equality.
     */
    public static final SeosTag TAG_CONTENT_80 = new SeosTag(0x80);
    public static final SeosTag TAG_CONTENT_81 = new SeosTag(0x81);
    public static final SeosTag TAG_CONTENT_82 = new SeosTag(0x82);
    public static final SeosTag TAG_CONTENT_83 = new SeosTag(0x83);
    public static final SeosTag TAG_CONTENT_90 = new SeosTag(0x90);
    public static final SeosTag TAG_E0 = new SeosTag(0xE0);

    private final Map<SeosTag, byte[]> entries = new HashMap<>();

    public AuthTemplate(final SeosTag tag) {
        this(tag, new byte[0]);
    }

    public AuthTemplate(final SeosTag tag, final byte[] value) {
        this.entries.put(tag, ArrayUtils.copy(value));
    }

    /**
     * For parse output, a later entry whose tag compares equal replaces an earlier one.
     */
    public AuthTemplate(final List<TemplateEntry> templateEntries) {
        for (final TemplateEntry entry : templateEntries) {
            this.entries.put(TemplateEntry.getTag(entry), TemplateEntry.getValue(entry));
        }
    }

    /**
     * Pairs a tag with its value while parse collects children; the accessors are static and take
     * the entry as an argument.
     */
    public static class TemplateEntry {
        private final SeosTag tag;
        private final byte[] value;

        public TemplateEntry(final SeosTag tag, final byte[] value) {
            this.tag = tag;
            this.value = ArrayUtils.copy(value);
        }

        public static byte[] getValue(final TemplateEntry entry) {
            return entry.value;
        }

        public static SeosTag getTag(final TemplateEntry entry) {
            return entry.tag;
        }
    }

    /**
     * Parses an authentication template (tag 7C).
     *
     * @param data Raw bytes containing a template
     * @return the parsed template
     */
    public static AuthTemplate parse(final byte[] data) {
        if (data.length < MIN_LENGTH) {
            throw new IllegalArgumentException("Data too short, expected at least 4 bytes");
        }

        // The cast makes 0x7C comparable with a signed array byte; any other first byte is
        // rejected before decoding.
        if (data[0] != (byte) TAG_AUTH_TEMPLATE.tag()) {
            throw new IllegalArgumentException("Expected authentication template (7c...), start: "
                    + data[0]);
        }

        try {
            // Reads the outer 7C object, then opens a second stream over its value to walk the
            // children in order.
            final SeosObject authTemplate = new SeosInputStream(data).readObject();
            final SeosInputStream templateStream = new SeosInputStream(authTemplate.seosData());

            SeosObject seosObject = templateStream.readObject();
            final List<TemplateEntry> entries = new ArrayList<>();
            // An E0 first child has its own children added here, and the loop below adds the E0
            // object too; 7C 05 E0 03 80 01 AA yields 80:AA, then E0:80 01 AA.
            if (seosObject.seosTag().tag() == TAG_E0.tag()) {
                entries.addAll(parseEntries(seosObject.seosData()));
            }

            // Ends when readObject returns null at the end of the template value.
            while (seosObject != null) {
                entries.add(new TemplateEntry(seosObject.seosTag(), seosObject.seosData()));
                seosObject = templateStream.readObject();
            }

            return new AuthTemplate(entries);
        } catch (final IOException e) {
            // parse declares no checked exception, so IOException is rethrown as the unchecked
            // SeosException.
            throw new SeosException("Failed to parse authentication template", e);
        }
    }

    /**
     * Reads one flat level of sibling objects; nested constructed values stay as raw bytes.
     */
    private static List<TemplateEntry> parseEntries(final byte[] data) throws IOException {
        final List<TemplateEntry> entries = new ArrayList<>();
        final SeosInputStream s = new SeosInputStream(data);
        SeosObject seosObject = s.readObject();
        while (seosObject != null) {
            entries.add(new TemplateEntry(seosObject.seosTag(), seosObject.seosData()));
            seosObject = s.readObject();
        }
        return entries;
    }

    public byte[] getValue(final SeosTag tag) {
        return ArrayUtils.copy(this.entries.get(tag));
    }

    public boolean containsTag(final SeosTag tag) {
        return this.entries.containsKey(tag);
    }

    /**
     * Children are encoded first so the outer 7C length can cover their full encoded size.
     */
    public byte[] toBytes() {
        final FluentOutputStream data = new FluentOutputStream();
        for (final Map.Entry<SeosTag, byte[]> entry : this.entries.entrySet()) {
            data.write(entry.getKey().toBytes()).writeLength(entry.getValue().length).write(entry.getValue());
        }
        final byte[] value = data.toByteArray();
        return new FluentOutputStream().write(TAG_AUTH_TEMPLATE.toBytes()).writeLength(value.length).write(value).toByteArray();
    }

}
