package app.ble.scan;

public interface ItemTransformer {
    /**
     * Returns the transformed sequence; the source may hold any ConfigSource subtype.
     */
    Iterable<ConfigSource> transform(Iterable<? extends ConfigSource> source);
}
