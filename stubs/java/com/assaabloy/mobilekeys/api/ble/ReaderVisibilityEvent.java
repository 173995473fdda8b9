// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.ble;

public final class ReaderVisibilityEvent {

    public enum Kind {
        APPEARED, UPDATED, DISAPPEARED
    }

    private final Kind kind;
    private final Reader reader;

    private ReaderVisibilityEvent(Kind kind, Reader reader) {
        this.kind = kind;
        this.reader = reader;
    }

    public static ReaderVisibilityEvent readerAppeared(Reader reader) {
        return new ReaderVisibilityEvent(Kind.APPEARED, reader);
    }

    public static ReaderVisibilityEvent readerUpdated(Reader reader) {
        return new ReaderVisibilityEvent(Kind.UPDATED, reader);
    }

    public static ReaderVisibilityEvent readerDisappeared(Reader reader) {
        return new ReaderVisibilityEvent(Kind.DISAPPEARED, reader);
    }

    public Kind getKind() {
        return kind;
    }

    public Reader getReader() {
        return reader;
    }
}
