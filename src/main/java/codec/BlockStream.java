package codec;

/** Key role marker; the keys' own interfaces declare their members. */
public interface BlockStream {
}
