package app.ble.scan;

/** Describes the reader a connection source talks to. */
public class ReaderInfo {

    private final String name;

    public ReaderInfo(String name) {
        this.name = name;
    }

    public static ReaderInfo of(ConnectionEventSource source) {
        // Takes only the reader name. A null source throws NullPointerException.
        return new ReaderInfo(source.getReaderName());
    }

    public String getName() {
        return name;
    }
}
