/*
 * Holds a disabled flag and an RSSI threshold for one command.
 */
package co.rallaro.sdk.api;

public class CommandSetting {
    public boolean disabled;
    public int rssiThreshold;
}
