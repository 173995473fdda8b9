// Stand-in for the mobile-keys SDK class of this name (not served by any registry): only the members this tree calls.
package com.assaabloy.mobilekeys.api.internal.statistics;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.google.gson.Gson;

import java.util.Collections;
import java.util.Map;

/**
 * Verified capabilities of a device model, as the eligibility server reports them (JSON):
 * {"openingTypes": {"PROXIMITY": true, ...}, "rssiSensitivity": "NORMAL", "nfc": true}.
 */
public class ThunderhoofStatistics {

    private Map<String, Boolean> openingTypes;
    private String rssiSensitivity;
    private boolean nfc;

    public ThunderhoofStatistics(Map<String, Boolean> openingTypes, String rssiSensitivity) {
        this.openingTypes = openingTypes;
        this.rssiSensitivity = rssiSensitivity;
    }

    public static ThunderhoofStatistics fromJson(String json) {
        return new Gson().fromJson(json, ThunderhoofStatistics.class);
    }

    public boolean supportsOpeningType(OpeningType type) {
        Map<String, Boolean> types = openingTypes == null ? Collections.<String, Boolean>emptyMap() : openingTypes;
        return Boolean.TRUE.equals(types.get(type.name()));
    }

    public boolean supportsNfc() {
        return nfc;
    }

    public RssiSensitivity rssiCompensation() {
        try {
            return rssiSensitivity == null ? RssiSensitivity.NORMAL : RssiSensitivity.valueOf(rssiSensitivity);
        } catch (IllegalArgumentException e) {
            return RssiSensitivity.NORMAL;
        }
    }
}
