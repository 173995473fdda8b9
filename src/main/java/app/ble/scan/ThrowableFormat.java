package app.ble.scan;

/** Formats throwables for event attributes. */
public final class ThrowableFormat {

    private ThrowableFormat() {
    }

    public static String stackTraceText(Throwable e) {
        return StackTracesKt.stackTraceToString(e);
    }
}
