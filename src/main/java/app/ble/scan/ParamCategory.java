package app.ble.scan;

/**
 * Has no constants, so null is the only value of this type.
 */
public enum ParamCategory {
}
