package co.rallaro.sdk.services;

import java.util.UUID;

/**
 * Bluetooth identifiers of the Proxy readers and of the phone's GATT server. The version and
 * descriptor entries are the Bluetooth SIG numbers; the others are the SDK's own.
 */
public final class AssignedNumbers {

    /**
     * Manufacturer id under which readers and phones put their ids in advertisements.
     */
    public static final int COMPANY_ID = 0xFFFF;

    /**
     * Expands a 16-bit SIG number into the Bluetooth base UUID, e.g. 0x2902 gives
     * 00002902-0000-1000-8000-00805f9b34fb.
     */
    private static UUID sig16(int shortId) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortId));
    }

    /**
     * Puts the 16-bit id into the SDK's own base UUID, e.g. 0x0101 gives
     * 5a1e0101-0b5c-4e2a-9f3d-6c1b2a7d0e10.
     */
    private static UUID own(int shortId) {
        return UUID.fromString(String.format("5a1e%04x-0b5c-4e2a-9f3d-6c1b2a7d0e10", shortId));
    }

    public enum Service {
        /** Service of a reader (fixture) that speaks the current protocol. */
        FIXED(own(0x0001)),
        /** Service of an older reader. */
        LEGACY_FIXED(sig16(0xFEE0)),
        /** Service the phone advertises and serves over GATT. */
        LEGACY_ROAMING(sig16(0xFEE1));

        public final UUID uuid;

        Service(UUID uuid) {
            this.uuid = uuid;
        }

        /**
         * Returns null for any UUID not listed, as do the other fromUuid lookups, so callers must
         * check.
         */
        public static Service fromUuid(UUID uuid) {
            for (Service s : values()) {
                if (s.uuid.equals(uuid)) return s;
            }
            return null;
        }
    }

    public enum Characteristic {
        /** Phone side: the roaming id, read by the reader. */
        ROAMING(own(0x0101)),
        /** Phone side: challenges written by the reader, signed answers notified back. */
        CHALLENGE(own(0x0102)),
        /** Reader side: the nonce a request is made with. */
        NONCE(own(0x0201)),
        /** Reader side: commands written by the phone, receipts indicated back. */
        COMMAND(own(0x0202)),
        /** Reader side: health record. */
        HEALTH(own(0x0203)),
        /**
         * Standard Device Information characteristics: model number, firmware, hardware and
         * software revision strings.
         */
        MODEL(sig16(0x2A24)),
        FW_VER(sig16(0x2A26)),
        HW_VER(sig16(0x2A27)),
        SW_VER(sig16(0x2A28));

        public final UUID uuid;

        Characteristic(UUID uuid) {
            this.uuid = uuid;
        }

        public static Characteristic fromUuid(UUID uuid) {
            for (Characteristic c : values()) {
                if (c.uuid.equals(uuid)) return c;
            }
            return null;
        }
    }

    public enum Descriptor {
        /** Client Characteristic Configuration. */
        CCCD_ID(sig16(0x2902));

        public final UUID uuid;

        Descriptor(UUID uuid) {
            this.uuid = uuid;
        }

        public static Descriptor fromUuid(UUID uuid) {
            for (Descriptor d : values()) {
                if (d.uuid.equals(uuid)) return d;
            }
            return null;
        }
    }

    private AssignedNumbers() {
    }
}
