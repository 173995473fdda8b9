/*
 * Holds byte arrays for model, hw, fw, sw, a health block and a receipt, and decodes the health
 * block into a HealthStatus during construction. The six-argument constructor delegates to the
 * five-argument one, which stores the arrays and then calls parseHealth. Decoding reads fixed byte
 * offsets, and later fields depend on both the block's length and its leading version byte.
 */
package co.rallaro.sdk.api;

import co.rallaro.sdk.util.ByteUtil;

import java.util.Arrays;

public class HealthResult {
    public byte[] model;

    public byte[] hw;

    public byte[] fw;

    public byte[] sw;

    public byte[] health;

    public HealthStatus healthStatus;

    public byte[] receipt;

    /**
     * Always assigns a fresh HealthStatus first, so healthStatus is non-null after construction
     * even when decoding stops early.
     */
    private void parseHealth(byte[] health) {
        this.healthStatus = new HealthStatus();

        // Ten bytes are the minimum because resetReason sits at index 9; a shorter or null block
        // leaves every field at its default.
        if (health == null || health.length <= 9) {
            return;
        }

        healthStatus.version = health[0];
        // Taken from the local clock at parse time, not read from the block.
        healthStatus.healthTimestamp = System.currentTimeMillis();

        // copyOfRange excludes its end index, so this reads bytes 1 to 4, and resetCount below
        // reads bytes 7 and 8.
        healthStatus.ticksSinceBoot = ByteUtil.getIntFromBytes(Arrays.copyOfRange(health, 1, 5));
        healthStatus.timeUnit = health[5];

        healthStatus.rolloverCounter = health[6];
        healthStatus.resetCount = ByteUtil.getIntFromBytes(Arrays.copyOfRange(health, 7, 9));
        healthStatus.resetReason = health[9];

        // Bytes 10 to 47 are not read. Each optional byte is read only when the length exceeds its
        // index, so a 49-byte block yields wifiStatus but UNKNOWN for the OTA and host states.
        if (health.length > 48) {
            this.healthStatus.wifiStatus = HealthStatus.WifiStatus.fromId(health[48]);
        } else {
            this.healthStatus.wifiStatus = HealthStatus.WifiStatus.UNKNOWN;
        }

        if (health.length > 49) {
            this.healthStatus.wifiOtaStatus = HealthStatus.WifiOtaStatus.fromId(health[49]);
        } else {
            this.healthStatus.wifiOtaStatus = HealthStatus.WifiOtaStatus.UNKNOWN;
        }

        if (health.length > 50) {
            this.healthStatus.wifiHostStatus = HealthStatus.WifiHostStatus.fromId(health[50]);
        } else {
            this.healthStatus.wifiHostStatus = HealthStatus.WifiHostStatus.UNKNOWN;
        }

        // Reads the 12 bytes at 51 to 62 but requires at least 64 bytes.
        if (this.healthStatus.version >= 5 && health.length > 63) {
            this.healthStatus.modelVersion = ByteUtil.getStringFromBytes(Arrays.copyOfRange(health, 51, 63));
        } else {
            this.healthStatus.modelVersion = "";
        }

        // Version 6 adds two 8-byte version fields at 63 and 71 and a token version at 79;
        // comboVersion and the token version both need 80 bytes.
        if (this.healthStatus.version >= 6) {
            if (health.length > 71) {
                this.healthStatus.nrfVersion = ByteUtil.parseVersion(Arrays.copyOfRange(health, 63, 71));
            } else {
                this.healthStatus.nrfVersion = "";
            }

            if (health.length > 79) {
                this.healthStatus.comboVersion = ByteUtil.parseVersion(Arrays.copyOfRange(health, 71, 79));
            } else {
                this.healthStatus.comboVersion = "";
            }

            if (health.length > 79) {
                this.healthStatus.supportedTokenVersion = health[79];
            } else {
                this.healthStatus.supportedTokenVersion = 0;
            }
        } else {
            this.healthStatus.nrfVersion = "";
            this.healthStatus.comboVersion = "";
            this.healthStatus.supportedTokenVersion = 0;
        }

        // Below version 7 the edge states and wifiDownloadProgress are never assigned and keep
        // HealthStatus's defaults.
        if (this.healthStatus.version >= 7) {
            if (health.length > 100) {
                // Low nibble carries the pair state, high nibble the comm state.
                byte edgeStateByte = health[100];
                this.healthStatus.edgePairState = HealthStatus.EdgePairState.fromId(edgeStateByte & 0xf);
                // The high nibble is masked but not shifted: byte 0x32 gives pair id 2 and comm id
                // 0x30, which is 48.
                this.healthStatus.edgeCommState = HealthStatus.EdgeCommState.fromId(edgeStateByte & 0xf0);
            } else {
                this.healthStatus.edgePairState = HealthStatus.EdgePairState.UNKNOWN;
                this.healthStatus.edgeCommState = HealthStatus.EdgeCommState.UNKNOWN;
            }

            if (health.length > 101) {
                this.healthStatus.edgeDpsState = HealthStatus.EdgeDpsState.fromId(health[101]);
            } else {
                this.healthStatus.edgeDpsState = HealthStatus.EdgeDpsState.UNKNOWN;
            }

            if (health.length > 102) {
                this.healthStatus.wifiDownloadProgress = health[102];
            } else {
                this.healthStatus.wifiDownloadProgress = 0;
            }
        }
    }

    public HealthResult(byte[] model, byte[] hw, byte[] fw, byte[] sw, byte[] health, byte[] receipt) {
        // Delegating first means the arrays are stored and parsed before receipt is set, and
        // receipt plays no part in decoding.
        this(model, hw, fw, sw, health);

        this.receipt = receipt;
    }

    public HealthResult(byte[] model, byte[] hw, byte[] fw, byte[] sw, byte[] health) {
        this.model = model;
        this.hw = hw;
        this.fw = fw;
        this.sw = sw;
        this.health = health;

        // Parses the same array that was just stored in health.
        parseHealth(health);
    }
}
