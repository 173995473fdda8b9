/*
 * Plain mutable holder of three boolean flags describing an organization's photo, all false by
 * default.
 */
package co.rallaro.sdk.api;

public class PhotoFlags {
    public boolean applyFilter;
    public boolean isDefault;
    public boolean isCustom;
}
