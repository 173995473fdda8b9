package app.ble.scan;

import java.util.Locale;
import java.util.Map;

/** An SDK event: its kind, its attributes and its counted values. */
public interface ConfigSource {

    enum ResultStatus {
        STARTED, COMPLETED, OK, DEFAULT, DEFAULT_STATUS, COUNTER, COUNTED, INT_PAIR, INT_VALUE,
        MIGRATION, RELEASE, RESET, ERROR, SESSION, TIMED;

        /** The name the event is reported and filtered under. */
        public String eventName() {
            return name().toLowerCase(Locale.ROOT);
        }

        /** The kind whose event name is the given text, else DEFAULT. */
        public static ResultStatus fromMessage(String message) {
            // Matching is exact and case-sensitive: "ok" gives OK, but "OK" gives DEFAULT. A null
            // message also gives DEFAULT.
            for (ResultStatus status : values()) {
                if (status.eventName().equals(message)) {
                    return status;
                }
            }
            return DEFAULT;
        }
    }

    Map<String, Object> values();

    Map<String, Number> numbers();

    ResultStatus type();
}
