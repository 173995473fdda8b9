/*
 * Holds one health report from the device in public fields and carries it between Android
 * components as a Parcelable. Seven nested enums turn raw integers into constants. Six of them use
 * fromId and fall back to UNKNOWN when nothing matches, while ResetReason.fromValue unpacks a
 * bit-packed code and falls back to POWER_RESET. Each enum also supplies an Android string
 * resource ID for display. The private Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, with a bitmask marking which optional values follow. getUptime and
 * getLastResetReason work out their results from the raw fields on each call.
 */
package co.rallaro.sdk.api;

import android.os.Parcel;
import android.os.Parcelable;

import co.rallaro.sdk.R;

import java.util.Locale;

/**
 * Wrapper object to encapsulate health data returned from the device.
 */
public class HealthStatus implements Parcelable {

    /**
     * Marks that the Wi-Fi download progress is not provided.
     */
    private static final int WIFI_DOWNLOAD_PROGRESS_NOT_PROVIDED = 255;

    /**
     * Enumeration representing all possible Wi-Fi module status conditions;
     * each enumerated value identifies the condition by the single byte
     * identifying value on the wire to the device.  Used as part of
     * {@link HealthStatus}.
     **/
    public enum WifiStatus {
        /**
         * UNKNOWN carries -1, which lies outside the listed ids 0 to 8, and fromId returns it for
         * any id that has no constant, so it also survives a round trip through the Parcel.
         */
        UNKNOWN(-1),
        WIFI_UNCONFIGURED_NOT_CONNECTED(0),
        WIFI_UNCONFIGURED_VALID_SSID(1),
        WIFI_UNCONFIGURED_INVALID_SSID(2),
        WIFI_UNCONFIGURED_BAD_PASSWORD(3),
        WIFI_UNCONFIGURED_CONNECTED_FACTORY_DEFAULT(4),
        WIFI_CONFIGURED_NOT_CONNECTED(5),
        WIFI_CONFIGURED_CONNECTED(6),
        WIFI_CONFIGURED_CONNECT_SCHEDULED(7),
        WIFI_CONFIGURED_CONNECT_IN_PROGRESS(8);

        /** The unique integer ID associated with each status; matches the value on the wire. */
        public final int id;

        /**
         * Map the integer identifier of a Wi-Fi status to its actual representation as
         * an enumerated value.
         *
         * @param value Integer value of a Wi-Fi status.
         * @return The matching enumerated value.
         */
        public static WifiStatus fromId(int value) {
            // Scans values() in declaration order and returns the constant whose id equals value,
            // which is at most one because the ids are distinct; for example 6 gives
            // WIFI_CONFIGURED_CONNECTED, while 9 or 255 fall through to UNKNOWN, and -1 matches
            // UNKNOWN directly.
            for (WifiStatus wifiStatus : values()) {
                if (wifiStatus.id == value) {
                    return wifiStatus;
                }
            }
            return UNKNOWN;
        }

        private WifiStatus(int id) {
            this.id = id;
        }

        /**
         * Returns the constant name, such as WIFI_CONFIGURED_CONNECTED, which is the text
         * HealthStatus.toString prints for this field.
         */
        @Override
        public String toString() {
            return name();
        }

        /**
         * Maps Wi-Fi status enumerated values to their respective human-readable
         * representation strings to be used in an Android application.
         *
         * @return String resource ID corresponding to the human-readable representation
         * of the given Wi-Fi state value.
         */
        public int getDescriptionResourceId() {
            // Each of the nine listed states has its own string, so only UNKNOWN reaches the
            // default branch.
            switch (this) {
                case WIFI_UNCONFIGURED_NOT_CONNECTED:
                    return R.string.wifi_status_not_connected;
                case WIFI_UNCONFIGURED_VALID_SSID:
                    return R.string.wifi_status_valid_ssid;
                case WIFI_UNCONFIGURED_INVALID_SSID:
                    return R.string.wifi_status_invalid_ssid;
                case WIFI_UNCONFIGURED_BAD_PASSWORD:
                    return R.string.wifi_status_bad_password;
                case WIFI_UNCONFIGURED_CONNECTED_FACTORY_DEFAULT:
                    return R.string.wifi_status_connected_factory;
                case WIFI_CONFIGURED_NOT_CONNECTED:
                    return R.string.wifi_status_configured_not_connected;
                case WIFI_CONFIGURED_CONNECTED:
                    return R.string.wifi_status_connected;
                case WIFI_CONFIGURED_CONNECT_SCHEDULED:
                    return R.string.wifi_status_connect_scheduled;
                case WIFI_CONFIGURED_CONNECT_IN_PROGRESS:
                    return R.string.wifi_status_connect_in_progress;
                default:
                    return R.string.wifi_status_unknown;
            }
        }
    }

    /**
     * Enumeration representing all possible Wi-Fi OTA status conditions;
     * each enumerated value identifies the condition by the single byte
     * identifying value on the wire to the device.  Used as part of
     * {@link HealthStatus}.
     **/
    public enum WifiOtaStatus {
        /**
         * As in WifiStatus, UNKNOWN's -1 lies outside the listed ids 0 to 9 and is the value
         * fromId falls back to.
         */
        UNKNOWN(-1),
        COMBO_READY_TO_DOWNLOAD(0),
        COMBO_FW_UPDATE_SUCCESFULL(1),
        COMBO_FW_UPDATE_FAILED(2),
        COMBO_OTA_DOWNLOAD_IN_PROGRESS(3),
        COMBO_OTA_DOWNLOAD_SUCCESSFUL(4),
        COMBO_OTA_DOWNLOAD_FAILED(5),
        NRF_OTA_DOWNLOAD_IN_PROGRESS(6),
        NRF_OTA_DOWNLOAD_SUCCESSFUL(7),
        NRF_OTA_DOWNLOAD_FAILED(8),
        NRF_OTA_COPY_FAILED(9);

        /** The unique integer ID associated with each status; matches the value on the wire. */
        public final int id;

        /**
         * Map the integer identifier of a Wi-Fi OTA status to its actual representation as an
         * enumerated value.
         *
         * @param value Integer value of a Wi-Fi OTA status.
         * @return The matching enumerated value.
         */
        public static WifiOtaStatus fromId(int value) {
            // Uses the same exact-match scan as WifiStatus.fromId; for example 4 gives
            // COMBO_OTA_DOWNLOAD_SUCCESSFUL and 10 gives UNKNOWN.
            for (WifiOtaStatus wifiOtaStatus : values()) {
                if (wifiOtaStatus.id == value) {
                    return wifiOtaStatus;
                }
            }
            return UNKNOWN;
        }

        private WifiOtaStatus(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return name();
        }

        /**
         * Maps Wi-Fi OTA status enumerated values to their respective human-readable representation
         * strings to be used in an Android application.
         *
         * @return String resource ID corresponding to the human-readable representation of the given
         * Wi-Fi OTA state value.
         */
        public int getDescriptionResourceId() {
            // All four NRF_ constants map to the ble resource names, and only UNKNOWN reaches the
            // default branch.
            switch (this) {
                case COMBO_READY_TO_DOWNLOAD:
                    return R.string.wifi_ota_status_udpate_ready;
                case COMBO_FW_UPDATE_SUCCESFULL:
                    return R.string.wifi_ota_status_update_success;
                case COMBO_FW_UPDATE_FAILED:
                    return R.string.wifi_ota_status_update_failed;
                case COMBO_OTA_DOWNLOAD_IN_PROGRESS:
                    return R.string.wifi_ota_status_combo_downloading;
                case COMBO_OTA_DOWNLOAD_SUCCESSFUL:
                    return R.string.wifi_ota_status_combo_download_success;
                case COMBO_OTA_DOWNLOAD_FAILED:
                    return R.string.wifi_ota_status_combo_download_failed;
                case NRF_OTA_DOWNLOAD_IN_PROGRESS:
                    return R.string.wifi_ota_status_ble_downloading;
                case NRF_OTA_DOWNLOAD_SUCCESSFUL:
                    return R.string.wifi_ota_status_ble_download_success;
                case NRF_OTA_DOWNLOAD_FAILED:
                    return R.string.wifi_ota_status_ble_download_failed;
                case NRF_OTA_COPY_FAILED:
                    return R.string.wifi_ota_status_ble_copy_failed;
                default:
                    return R.string.wifi_ota_status_unknown;
            }
        }
    }

    /**
     * Enumeration representing all possible Wi-Fi host status conditions;
     * each enumerated value identifies the condition by the single byte
     * identifying value on the wire to the device. Used as part of
     * {@link HealthStatus}.
     **/
    public enum WifiHostStatus {
        /**
         * UNKNOWN (-1) is the fromId fallback for any id outside 0 to 6.
         */
        UNKNOWN(-1),
        NOT_CONFIGURED(0),
        HOSTNAME_NOT_RESOLVED(1),
        HOSTNAME_RESOLVED(2),
        HOST_UNREACHABLE(3),
        HOST_REACHABLE(4),
        HTTP_RESPONSE_RECEIVED(5),
        TCP_SESSION_DISCONNECTED(6);

        /** The unique integer ID associated with each status; matches the value on the wire. */
        public final int id;

        /**
         * Map the integer identifier of a Wi-Fi host status to its actual representation as an
         * enumerated value.
         *
         * @param value Integer value of a Wi-Fi host status.
         * @return The matching enumerated value.
         */
        public static WifiHostStatus fromId(int value) {
            // Uses the same exact-match scan as the other fromId methods; for example 5 gives
            // HTTP_RESPONSE_RECEIVED and 7 gives UNKNOWN.
            for (WifiHostStatus wifiHostStatus : values()) {
                if (wifiHostStatus.id == value) {
                    return wifiHostStatus;
                }
            }
            return UNKNOWN;
        }

        private WifiHostStatus(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return name();
        }

        /**
         * Maps Wi-Fi host status enumerated values to their respective human-readable
         * representation strings to be used in an Android application.
         *
         * @return String resource ID corresponding to the human-readable representation of the given
         * Wi-Fi host state value.
         */
        public int getDescriptionResourceId() {
            // Every listed state has its own string, so only UNKNOWN reaches the default branch.
            switch (this) {
                case NOT_CONFIGURED:
                    return R.string.wifi_host_status_unconfigured;
                case HOSTNAME_NOT_RESOLVED:
                    return R.string.wifi_host_status_resolve_failure;
                case HOSTNAME_RESOLVED:
                    return R.string.wifi_host_status_resolve_success;
                case HOST_UNREACHABLE:
                    return R.string.wifi_host_status_unreachable;
                case HOST_REACHABLE:
                    return R.string.wifi_host_status_reachable;
                case HTTP_RESPONSE_RECEIVED:
                    return R.string.wifi_host_status_response_received;
                case TCP_SESSION_DISCONNECTED:
                    return R.string.wifi_host_status_tcp_session_disconnected;
                default:
                    return R.string.wifi_host_status_unknown;
            }
        }
    }

    /**
     * Unlike the other enums, these constants carry no id and there is no UNKNOWN. fromValue
     * decodes a raw value from two 4-bit fields, so several raw values map to one constant and the
     * raw resetReason field is the only form that gets stored or parceled.
     */
    public enum ResetReason {
        POWER_RESET,
        PIN_RESET,
        WATCHDOG_RESET,
        UPDATE_RESET,
        UPDATE_REVERTED_RESET,
        RESET_ASSERT,
        RESET_EXCEPTION,
        RESET,
        USER_RESET;

        @Override
        public String toString() {
            return name();
        }

        /**
         * Reads the low 4 bits as the main cause, and only when that cause is 4 do bits 4 to 7
         * pick a subtype; bits above 7 are ignored. For example 0x24 has low nibble 4 and next
         * nibble 2, giving RESET_ASSERT, 0x54 gives UPDATE_REVERTED_RESET, and 0x106 gives
         * USER_RESET.
         */
        public static ResetReason fromValue(int value) {
            switch (value & 0xF) {
                case 1:
                    return POWER_RESET;
                case 2:
                    return PIN_RESET;
                case 3:
                    return WATCHDOG_RESET;
                case 4:
                    // Subtypes 1 and 4 both yield UPDATE_RESET, while subtype 0 or 6 to 15 yields
                    // the plain RESET.
                    switch ((value >> 4) & 0xF) {
                        case 1:
                        case 4:
                            return UPDATE_RESET;
                        case 2:
                            return RESET_ASSERT;
                        case 3:
                            return RESET_EXCEPTION;
                        case 5:
                            return UPDATE_REVERTED_RESET;
                        default:
                            return RESET;
                    }
                case 6:
                    return USER_RESET;
                // Low nibbles 0, 5 and 7 to 15 all land here, so a raw 0, for example, reads as a
                // power reset.
                default:
                    return POWER_RESET;
            }
        }

        /**
         * Each of the nine constants has its own case, and the power-reset text doubles as the
         * default.
         */
        public int getDescriptionResourceId() {
            switch (this) {
                case POWER_RESET:
                    return R.string.reset_reason_status_power;
                case PIN_RESET:
                    return R.string.reset_reason_status_pin;
                case WATCHDOG_RESET:
                    return R.string.reset_reason_status_watchdog;
                case UPDATE_RESET:
                    return R.string.reset_reason_status_update;
                case UPDATE_REVERTED_RESET:
                    return R.string.reset_reason_status_update_reverted;
                case RESET_ASSERT:
                    return R.string.reset_reason_status_reset_assert;
                case RESET_EXCEPTION:
                    return R.string.reset_reason_status_reset_exception;
                case USER_RESET:
                    return R.string.reset_reason_status_user;
                case RESET:
                    return R.string.reset_reason_status_reset;
                default:
                    return R.string.reset_reason_status_power;
            }
        }
    }

    /**
     * Ids 0 to 3 are the reported pairing states, and UNKNOWN (-1) is what fromId returns for
     * anything else. A null edgePairState field in HealthStatus means no state was supplied, which
     * is a different case from UNKNOWN.
     */
    public enum EdgePairState {
        UNKNOWN(-1),
        EDGE_PAIR_STATE_START(0),
        EDGE_PAIR_STATE_PAIRED(1),
        EDGE_PAIR_STATE_ERROR_KEY(2),
        EDGE_PAIR_STATE_ERROR_VERSION(3);

        /** The unique integer ID associated with each status; matches the value on the wire. */
        public final int id;

        private EdgePairState(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return name();
        }

        /**
         * Uses the same exact-match scan as WifiStatus.fromId; for example 1 gives
         * EDGE_PAIR_STATE_PAIRED and 4 gives UNKNOWN.
         */
        public static EdgePairState fromId(int value) {
            for (EdgePairState edgePairState : values()) {
                if (edgePairState.id == value) {
                    return edgePairState;
                }
            }
            return UNKNOWN;
        }

        /**
         * Only UNKNOWN reaches the default branch.
         */
        public int getDescriptionResourceId() {
            switch (this) {
                case EDGE_PAIR_STATE_START:
                    return R.string.edge_pair_state_start;
                case EDGE_PAIR_STATE_PAIRED:
                    return R.string.edge_pair_state_paired;
                case EDGE_PAIR_STATE_ERROR_KEY:
                    return R.string.edge_pair_state_error_key;
                case EDGE_PAIR_STATE_ERROR_VERSION:
                    return R.string.edge_pair_state_error_version;
                default:
                    return R.string.edge_pair_state_unknown;
            }
        }
    }

    /**
     * EDGE_COMM_STATE_ERROR_UNKNOWN (11) is a reported state with its own string, whereas UNKNOWN
     * (-1) means the id matched nothing; the two map to different resources.
     */
    public enum EdgeCommState {
        UNKNOWN(-1),
        EDGE_COMM_STATE_START(0),
        EDGE_COMM_STATE_OK(1),
        EDGE_COMM_STATE_ERROR_HANDSHAKE_LEN(2),
        EDGE_COMM_STATE_ERROR_VERSION(3),
        EDGE_COMM_STATE_ERROR_MSG_SHORT(4),
        EDGE_COMM_STATE_ERROR_MSG_LEN(5),
        EDGE_COMM_STATE_ERROR_HEADER_CRC8(6),
        EDGE_COMM_STATE_ERROR_MSG_CRC16(7),
        EDGE_COMM_STATE_ERROR_TIMEOUT(8),
        EDGE_COMM_STATE_ERROR_DIGEST(9),
        EDGE_COMM_STATE_ERROR_NONCE(10),
        EDGE_COMM_STATE_ERROR_UNKNOWN(11);

        /** The unique integer ID associated with each status; matches the value on the wire. */
        public final int id;

        private EdgeCommState(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return name();
        }

        /**
         * For example 7 gives EDGE_COMM_STATE_ERROR_MSG_CRC16 and 12 gives UNKNOWN.
         */
        public static EdgeCommState fromId(int value) {
            for (EdgeCommState edgeCommState : values()) {
                if (edgeCommState.id == value) {
                    return edgeCommState;
                }
            }
            return UNKNOWN;
        }

        /**
         * Each of ids 0 to 11 has its own string, and only UNKNOWN reaches the default branch.
         */
        public int getDescriptionResourceId() {
            switch (this) {
                case EDGE_COMM_STATE_START:
                    return R.string.edge_comm_state_start;
                case EDGE_COMM_STATE_OK:
                    return R.string.edge_comm_state_ok;
                case EDGE_COMM_STATE_ERROR_HANDSHAKE_LEN:
                    return R.string.edge_comm_state_error_handshake_len;
                case EDGE_COMM_STATE_ERROR_VERSION:
                    return R.string.edge_comm_state_error_version;
                case EDGE_COMM_STATE_ERROR_MSG_SHORT:
                    return R.string.edge_comm_state_error_msg_short;
                case EDGE_COMM_STATE_ERROR_MSG_LEN:
                    return R.string.edge_comm_state_error_msg_len;
                case EDGE_COMM_STATE_ERROR_HEADER_CRC8:
                    return R.string.edge_comm_state_error_header_crc8;
                case EDGE_COMM_STATE_ERROR_MSG_CRC16:
                    return R.string.edge_comm_state_error_msg_crc16;
                case EDGE_COMM_STATE_ERROR_TIMEOUT:
                    return R.string.edge_comm_state_error_timeout;
                case EDGE_COMM_STATE_ERROR_DIGEST:
                    return R.string.edge_comm_state_error_digest;
                case EDGE_COMM_STATE_ERROR_NONCE:
                    return R.string.edge_comm_state_error_nonce;
                case EDGE_COMM_STATE_ERROR_UNKNOWN:
                    return R.string.edge_comm_state_error_unknown;
                default:
                    return R.string.edge_comm_state_unknown;
            }
        }
    }

    /**
     * EDGE_DPS_STATE_UNKNOWN (4) is a reported value that uses edge_dps_state_unknown, while
     * UNKNOWN (-1) is the fallback for an unmatched id and uses edge_dps_state_generic_unknown.
     */
    public enum EdgeDpsState {
        UNKNOWN(-1),
        EDGE_DPS_STATE_CLOSED(0),
        EDGE_DPS_STATE_OPEN(1),
        EDGE_DPS_STATE_UNDEFINED(2),
        EDGE_DPS_STATE_NOT_SUPPORTED(3),
        EDGE_DPS_STATE_UNKNOWN(4),
        EDGE_DPS_STATE_ERROR(5);

        /** The unique integer ID associated with each status; matches the value on the wire. */
        public final int id;

        private EdgeDpsState(int id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return name();
        }

        /**
         * For example 5 gives EDGE_DPS_STATE_ERROR and 6 gives UNKNOWN.
         */
        public static EdgeDpsState fromId(int value) {
            for (EdgeDpsState edgeDpsState : values()) {
                if (edgeDpsState.id == value) {
                    return edgeDpsState;
                }
            }
            return UNKNOWN;
        }

        public int getDescriptionResourceId() {
            switch (this) {
                case EDGE_DPS_STATE_CLOSED:
                    return R.string.edge_dps_state_closed;
                case EDGE_DPS_STATE_OPEN:
                    return R.string.edge_dps_state_open;
                case EDGE_DPS_STATE_UNDEFINED:
                    return R.string.edge_dps_state_undefined;
                case EDGE_DPS_STATE_NOT_SUPPORTED:
                    return R.string.edge_dps_state_not_supported;
                case EDGE_DPS_STATE_UNKNOWN:
                    return R.string.edge_dps_state_unknown;
                case EDGE_DPS_STATE_ERROR:
                    return R.string.edge_dps_state_error;
                default:
                    // Only the fallback UNKNOWN constant reaches this branch.
                    return R.string.edge_dps_state_generic_unknown;
            }
        }
    }


    /**
     * The version code of this health data.
     **/
    public int version;

    /**
     * These are kept as raw values; getUptime combines ticksSinceBoot, timeUnit and
     * rolloverCounter into a single number.
     */
    public int ticksSinceBoot;
    public int timeUnit;
    public int rolloverCounter;
    public int resetCount;
    /**
     * Holds the packed code; getLastResetReason decodes it into a constant each time it is called.
     */
    public int resetReason;

    /** The version of firmware for the logical module denoted in the field name. */
    public String modelVersion;
    /**
     * Any of the version strings may be null, because Parcel.writeString and readString carry null
     * through unchanged.
     */
    public String nrfVersion;
    public String comboVersion;

    public int supportedTokenVersion;
    /**
     * This is the only long field, so it is written and read with writeLong and readLong.
     */
    public long healthTimestamp;

    /**
     * These fields have no initializer and so start null. Null marks a state that was not
     * supplied, and the whichStates mask keeps it null through the Parcel instead of turning it
     * into UNKNOWN.
     */
    public EdgePairState edgePairState;
    public EdgeCommState edgeCommState;
    public EdgeDpsState edgeDpsState;

    /**
     * These three default to UNKNOWN rather than null, and writeToParcel dereferences them to
     * write their ids, so they must be non-null when writing.
     */
    public WifiStatus wifiStatus = WifiStatus.UNKNOWN;
    public WifiOtaStatus wifiOtaStatus = WifiOtaStatus.UNKNOWN;
    public WifiHostStatus wifiHostStatus = WifiHostStatus.UNKNOWN;
    /**
     * Defaults to the 255 sentinel, and writeToParcel writes a progress value only when it differs
     * from 255.
     */
    public int wifiDownloadProgress = WIFI_DOWNLOAD_PROGRESS_NOT_PROVIDED;

    /**
     * Leaves every field at its default: ints are 0, strings and edge states are null, the Wi-Fi
     * states are UNKNOWN and download progress is 255. Callers then fill in the public fields.
     */
    public HealthStatus() {
        super();
    }

    /**
     * Must read in exactly the order writeToParcel writes, because moving or adding a field on
     * only one side shifts every later read.
     */
    private HealthStatus(Parcel in) {
        version = in.readInt();
        ticksSinceBoot = in.readInt();
        timeUnit = in.readInt();
        rolloverCounter = in.readInt();
        resetCount = in.readInt();
        resetReason = in.readInt();
        // Each id goes through fromId, so an id with no constant becomes UNKNOWN instead of
        // failing.
        wifiStatus = WifiStatus.fromId(in.readInt());
        wifiOtaStatus = WifiOtaStatus.fromId(in.readInt());
        wifiHostStatus = WifiHostStatus.fromId(in.readInt());
        modelVersion = in.readString();
        nrfVersion = in.readString();
        comboVersion = in.readString();
        supportedTokenVersion = in.readInt();
        healthTimestamp = in.readLong();
        // This presence mask comes from writeToParcel: 0x1 stands for edgePairState, 0x2 for
        // edgeCommState, 0x4 for edgeDpsState and 0x8 for wifiDownloadProgress. Only flagged
        // values have an int following, in that bit order; for example mask 0x5 means a pair id
        // and then a DPS id follow, and edgeCommState stays null.
        int whichStates = in.readInt();
        if ((whichStates & 0x1) != 0) {
            edgePairState = EdgePairState.fromId(in.readInt());
        } else {
            edgePairState = null;
        }
        if ((whichStates & 0x2) != 0) {
            edgeCommState = EdgeCommState.fromId(in.readInt());
        } else {
            edgeCommState = null;
        }
        if ((whichStates & 0x4) != 0) {
            edgeDpsState = EdgeDpsState.fromId(in.readInt());
        } else {
            edgeDpsState = null;
        }
        // When the 0x8 bit is clear, progress falls back to the 255 sentinel.
        if ((whichStates & 0x8) != 0) {
            wifiDownloadProgress = in.readInt();
        } else {
            wifiDownloadProgress = WIFI_DOWNLOAD_PROGRESS_NOT_PROVIDED;
        }
    }

    /**
     * The divisor is timeUnit + 1, or 1000 when timeUnit is 0, and the tick count is
     * ticksSinceBoot minus rolloverCounter. The count is divided by the divisor and then
     * multiplied by 1000. For example, ticksSinceBoot 5500, rolloverCounter 500 and timeUnit 0
     * give 5000 / 1000 = 5, returned as 5000; with timeUnit 99 the divisor is 100 and the result
     * is 50000.
     */
    public long getUptime() {
        int timeUnit = this.timeUnit;
        if (timeUnit == 0) timeUnit = 1000;
        else timeUnit++;
        long ticksDiff = (rolloverCounter * -1) + ticksSinceBoot;
        // The int division already drops any remainder, truncating toward zero, so Math.floor
        // receives a whole number and the result is always a multiple of 1000.
        return (long)Math.floor((int)ticksDiff / timeUnit) * 1000L;
    }

    /**
     * Never returns null, because fromValue has a default for every raw value.
     */
    public ResetReason getLastResetReason() {
        return ResetReason.fromValue(resetReason);
    }

    /**
     * Joins the fields as key=value pairs, each followed by a comma and space, including the last
     * one.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("version=%s, ", version));
        sb.append(String.format("modelVersion=%s, ", modelVersion));
        sb.append(String.format("nrfVersion=%s, ", nrfVersion));
        sb.append(String.format("comboVersion=%s, ", comboVersion));
        sb.append(String.format("ticksSinceBoot=%s, ", ticksSinceBoot));
        sb.append(String.format("timeUnit=%s, ", timeUnit));
        sb.append(String.format("rolloverCounter=%s, ", rolloverCounter));
        sb.append(String.format("resetCount=%s, ", resetCount));
        // Prints the decoded reset reason rather than the raw resetReason int.
        sb.append(String.format("lastResetReason=%s, ", getLastResetReason().toString()));
        sb.append(String.format("wifiStatus=%s, ", wifiStatus));
        sb.append(String.format("wifiOtaStatus=%s, ", wifiOtaStatus));
        sb.append(String.format("wifiHostStatus=%s, ", wifiHostStatus));
        sb.append(String.format("supportedTokenVersion=%s, ", supportedTokenVersion));
        // %d depends on the locale, so Locale.US keeps the timestamp in plain ASCII digits; the %s
        // entries go through toString and are unaffected by the locale.
        sb.append(String.format(Locale.US, "healthTimestamp=%d, ", healthTimestamp));
        // Edge states appear only when they are non-null, so a missing key in the output means
        // that state was not supplied.
        if (edgePairState != null) sb.append(String.format("edgePairState=%s, ", edgePairState.name()));
        if (edgeCommState != null) sb.append(String.format("edgeCommState=%s, ", edgeCommState.name()));
        if (edgeDpsState != null) sb.append(String.format("edgeDpsState=%s, ", edgeDpsState.name()));
        // Progress is always printed and shows 255 when no value was provided.
        sb.append(String.format("wifiDownloadProgress=%s, ", wifiDownloadProgress));
        return sb.toString();
    }

    /**
     * Returns 0 because the flattened form contains no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here is the contract the Parcel constructor reads back, so the two must
     * change together.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeInt(ticksSinceBoot);
        dest.writeInt(timeUnit);
        dest.writeInt(rolloverCounter);
        dest.writeInt(resetCount);
        dest.writeInt(resetReason);
        // Enums are written as their wire ids, so UNKNOWN goes out as -1 and reads back as UNKNOWN
        // through fromId.
        dest.writeInt(wifiStatus.id);
        dest.writeInt(wifiOtaStatus.id);
        dest.writeInt(wifiHostStatus.id);
        dest.writeString(modelVersion);
        dest.writeString(nrfVersion);
        dest.writeString(comboVersion);
        dest.writeInt(supportedTokenVersion);
        dest.writeLong(healthTimestamp);
        // Builds the presence mask; for example, pair and DPS states set, comm state null and
        // progress 255 give 0x1 | 0x4 = 0x5.
        int whichStates = ((edgePairState == null ? 0x0 : 0x1) |
            (edgeCommState == null ? 0x0 : 0x2) |
            (edgeDpsState == null ? 0x0 : 0x4) |
            (wifiDownloadProgress == WIFI_DOWNLOAD_PROGRESS_NOT_PROVIDED ? 0x0 : 0x8));
        dest.writeInt(whichStates);
        // The optional values follow the mask in the same bit order that the constructor checks
        // them.
        if (edgePairState != null) dest.writeInt(edgePairState.id);
        if (edgeCommState != null) dest.writeInt(edgeCommState.id);
        if (edgeDpsState != null) dest.writeInt(edgeDpsState.id);
        if (wifiDownloadProgress != WIFI_DOWNLOAD_PROGRESS_NOT_PROVIDED)
            dest.writeInt(wifiDownloadProgress);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances, and createFromParcel hands
     * the Parcel to the private constructor.
     */
    public static final Parcelable.Creator<HealthStatus> CREATOR = new Parcelable.Creator<HealthStatus>() {
        public HealthStatus createFromParcel(Parcel in) {
            return new HealthStatus(in);
        }

        @Override
        public HealthStatus[] newArray(int size) {
            // Returns an array of the requested size with every slot null, which the Parcel fills
            // when reading arrays of this type.
            return new HealthStatus[size];
        }
    };
}
