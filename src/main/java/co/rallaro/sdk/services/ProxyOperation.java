/*
 * Groups three enums that describe proxy operations: numeric error codes, error types and events.
 * Each enum pairs its constants with a value, either an int code or a lowercase hyphenated
 * description. Each converts raw values back with a static lookup that falls back to UNKNOWN, and
 * prints as the constant name.
 */
package co.rallaro.sdk.services;

public interface ProxyOperation {

    /**
     * Codes fall into groups: negative values for local results, 400 and 403, the 0x90 to 0x97
     * command errors, the 1000 to 1005 read and write errors, and GATT status values from 0x0000
     * to 0x0087. All codes are distinct, so each maps back to exactly one constant.
     */
    public enum OperationErrorCode {
        UNKNOWN(-1),
        RESULT_CANCELLED(-2),
        RESULT_CANCELLED_NO_NETWORK(-3),
        RESULT_ERROR_MISSING_CHAR(-4),
        RESULT_ERROR_GATT_CANT_START(-5),
        RESULT_ERROR_GATT_TIMEOUT(-6),

        RESULT_ERROR_INVALID(400),
        RESULT_ERROR_EXPIRED(403),

        CMD_ERR_BAD_COMMAND(0x90),              // bad command
        CMD_ERR_BAD_FORMAT(0x91),               // bad command format
        CMD_ERR_BAD_SIG(0x92),                  // bad command signature
        CMD_ERR_EXPIRED(0x93),                  // command expired
        CMD_ERR_EARLY(0x94),                    // command too early
        CMD_ERR_DUPLICATE(0x95),                // duplicate command
        CMD_ERR_NOT_READY(0x96),                // command not ready
        CMD_ERR_NOT_FOUND(0x97),                // command not found

        ERROR_WRITING_INVALID_TOKEN(1000),      // invalid token
        ERROR_WRITING_EXPIRED_TOKEN(1001),      // expired token
        ERROR_WRITING_NOT_CONNECTED(1002),      // not connected writing to device
        ERROR_WRITING_DEVICE_NOT_READY(1003),   // device not ready for writing
        ERROR_READING_DEVICE_NOT_READY(1004),   // device not ready for reading
        ERROR_READING_NOT_CONNECTED(1005),      // not connected reading from device

        GATT_SUCCESS(0x0000),
        GATT_INVALID_HANDLE(0x0001),
        GATT_READ_NOT_PERMIT(0x0002),
        GATT_WRITE_NOT_PERMIT(0x0003),
        GATT_INVALID_PDU(0x0004),
        GATT_INSUF_AUTHENTICATION(0x0005),
        GATT_REQ_NOT_SUPPORTED(0x0006),
        GATT_INVALID_OFFSET(0x0007),
        GATT_INSUF_AUTHORIZATION(0x0008),
        GATT_PREPARE_Q_FULL(0x0009),
        GATT_NOT_FOUND(0x000a),
        GATT_NOT_LONG(0x000b),
        GATT_INSUF_KEY_SIZE(0x000c),
        GATT_INVALID_ATTR_LEN(0x000d),
        GATT_ERR_UNLIKELY(0x000e),
        GATT_INSUF_ENCRYPTION(0x000f),
        GATT_UNSUPPORT_GRP_TYPE(0x0010),
        GATT_INSUF_RESOURCE(0x0011),
        GATT_NO_RESOURCES(0x0080),
        GATT_INTERNAL_ERROR(0x0081),
        GATT_WRONG_STATE(0x0082),
        GATT_DB_FULL(0x0083),
        GATT_BUSY(0x0084),
        GATT_ERROR(0x0085),
        GATT_ILLEGAL_PARAMETER(0x0087);

        public final int code;

        private OperationErrorCode(int code) {
            this.code = code;
        }

        @Override
        public String toString() {
            // Returns the constant name, e.g. "CMD_ERR_EXPIRED", not its numeric code.
            return name();
        }

        /**
         * Linear scan over values(): fromCode(0x93) returns CMD_ERR_EXPIRED, fromCode(0) returns
         * GATT_SUCCESS, and a code with no constant, such as 42, returns UNKNOWN.
         */
        public static OperationErrorCode fromCode(int code) {
            for (OperationErrorCode e : OperationErrorCode.values()) {
                if (e.code == code) {
                    return e;
                }
            }
            return UNKNOWN;
        }
    }

    public enum OperationErrorType {
        SERVICE ("service"),
        READING_HEALTH ("comm-reading-health"),
        WRITING ("comm-writing"),
        SUBSCRIBING ("comm-subscribing"),

        READING_NONCE ("comm-reading-nonce"),
        MISSING_TOKEN ("missing-token"),

        TEST ("test"),
        UNKNOWN ("unknown");

        public final String description;

        private OperationErrorType(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            // As with the other enums, the string form is the name, e.g. READING_HEALTH, while
            // description holds "comm-reading-health".
            return name();
        }

        /**
         * Case-insensitive match: "COMM-WRITING" gives WRITING, while null or an unlisted text
         * gives UNKNOWN because equalsIgnoreCase(null) is false.
         */
        public static OperationErrorType fromDescription(String description) {
            for (OperationErrorType e : OperationErrorType.values()) {
                if (e.description.equalsIgnoreCase(description)) {
                    return e;
                }
            }
            return UNKNOWN;
        }
    }

    public enum OperationEvent {
        AUTO_UNLOCK_TOKEN_WRITTEN("auto-unlock-token-written"),
        UNLOCK_TOKEN_WRITTEN ("unlock-token-written"),
        CHANGE_RANGE ("change-range"),
        ENTER_RANGE ("enter-range"),
        EXIT_RANGE ("exit-range"),
        TEST ("test"),
        UNKNOWN ("unknown");

        public final String description;

        private OperationEvent(String description) {
            this.description = description;
        }

        @Override
        public String toString() {
            return name();
        }

        /**
         * Same lookup as OperationErrorType.fromDescription: "Exit-Range" gives EXIT_RANGE, and
         * anything unmatched gives UNKNOWN.
         */
        public static OperationEvent fromDescription(String description) {
            for (OperationEvent e : OperationEvent.values()) {
                if (e.description.equalsIgnoreCase(description)) {
                    return e;
                }
            }
            return UNKNOWN;
        }
    }

}
