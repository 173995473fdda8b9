/*
 * Classifies a device model string into one of four device kinds.
 */
package co.rallaro.sdk.api;

import java.util.Locale;

public enum DeviceType {
    UNKNOWN,
    PROXY_EDGE,
    PROXY_PRO,
    PROXY_NANO;

    /**
     * Checks run in order: "PE-1" gives PROXY_EDGE, a model containing lowercase "nano" or
     * starting with "n" gives PROXY_NANO, and a null model throws.
     */
    public static DeviceType fromModel(String model) {
        String lowModel = model.toLowerCase(Locale.US);

        if (lowModel.startsWith("pr".toLowerCase(Locale.US))) return PROXY_PRO;
        else if (lowModel.startsWith("pe".toLowerCase(Locale.US))) return PROXY_EDGE;
        else if (model.contains("nano") || model.toLowerCase(Locale.US)
                .startsWith("n".toLowerCase(Locale.US))) return PROXY_NANO;
        else return UNKNOWN;
    }
}
