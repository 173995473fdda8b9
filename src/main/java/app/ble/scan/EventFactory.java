package app.ble.scan;

import com.assaabloy.mobilekeys.api.ReaderConnectionInfoType;

/** Events of a card emulation session, as broadcast to the application. */
public final class EventFactory {

    /** One card emulation event. */
    public static final class HceEvent {
        public enum Kind {
            OPENED, CLOSED, INFO
        }

        private final Kind kind;
        private final int reason;
        private final ReaderConnectionInfoType info;

        /**
         * Package-private, so code outside the package gets events only from the factory methods.
         */
        HceEvent(Kind kind, int reason, ReaderConnectionInfoType info) {
            this.kind = kind;
            this.reason = reason;
            this.info = info;
        }

        public Kind getKind() {
            return kind;
        }

        public int getReason() {
            return reason;
        }

        public ReaderConnectionInfoType getInfo() {
            return info;
        }
    }

    private EventFactory() {
    }

    public static HceEvent openedEvent() {
        // Only CLOSED carries a reason and only INFO carries info. The others hold 0 and null.
        return new HceEvent(HceEvent.Kind.OPENED, 0, null);
    }

    public static HceEvent closedEvent(int reason) {
        // The reason is passed through unchecked.
        return new HceEvent(HceEvent.Kind.CLOSED, reason, null);
    }

    public static HceEvent infoEvent(ReaderConnectionInfoType info) {
        return new HceEvent(HceEvent.Kind.INFO, 0, info);
    }
}
