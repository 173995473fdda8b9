/*
 * Wraps a SessionCore built either from a kind and a short, or from a source and a sink, and
 * forwards reset and both getters to it unchanged.
 */
package codec;

/**
 * Delegates to {@link SessionCore}.
 */
public final class SessionHandle {

    public static final byte KIND_ONE = 1;
    public static final byte KIND_TWO = 2;
    public static final byte KIND_THREE = 3;
    public static final byte KIND_FOUR = 4;
    public static final byte KIND_FIVE = 5;

    /**
     * Assigned only in the constructors, so reset acts on the same core that the getters read.
     */
    private SessionCore state;

    public SessionHandle(byte kind, short withPin) throws CodecException {
        this.state = new SessionCore(kind, withPin);
    }

    public SessionHandle(Source source, Sink sink) throws CodecException {
        this.state = new SessionCore(source, sink);
    }

    public final void reset() throws CodecException {
        this.state.reset();
    }

    public final Source getSource() {
        return this.state.getSource();
    }

    public final Sink getSink() {
        return this.state.getSink();
    }
}
