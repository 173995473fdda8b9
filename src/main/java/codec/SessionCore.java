package codec;

/**
 * Holds the public (source) and private (sink) half of a key pair.
 */
public class SessionCore {

    private final byte kind;
    private final short length;
    /**
     * Null for a pair built from a kind only, so both getters then return null.
     */
    private Source source;
    private Sink sink;

    public SessionCore(byte kind, short length) throws CodecException {
        if (kind < SessionHandle.KIND_ONE || kind > SessionHandle.KIND_FIVE) {
            // Kinds outside KIND_ONE to KIND_FIVE fail with reason 3.
            CodecException.throwError((short) 3);
        }
        this.kind = kind;
        this.length = length;
    }

    public SessionCore(Source source, Sink sink) throws CodecException {
        if (source == null || sink == null) {
            CodecException.throwError((short) 1);
        }
        // A pair built from halves has kind and length 0.
        this.kind = 0;
        this.length = 0;
        this.source = source;
        this.sink = sink;
    }

    /** Key generation needs the halves set: a pair made from a kind only has none yet. */
    public void reset() throws CodecException {
        if (source == null || sink == null) {
            CodecException.throwError((short) 2);
        }
    }

    public Source getSource() {
        return source;
    }

    public Sink getSink() {
        return sink;
    }
}
