package app.ble.scan;

import kotlin.Pair;

/** Event about the endpoint's stored data: a sync (with whether it completed) or a storage error. */
public class StorageEventImpl extends ConfigBase {

    public StorageEventImpl(StorageEventImplKind kind) {
        // A kind given alone records completed as false.
        this(kind, false);
    }

    @SuppressWarnings("unchecked")
    public StorageEventImpl(StorageEventImplKind kind, boolean completed) {
        super(ConfigSource.ResultStatus.DEFAULT_STATUS,
                new Pair<>("kind", kind.name()),
                new Pair<>("completed", completed));
    }
}
