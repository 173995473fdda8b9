package app.ble.scan;

/** A callback run without arguments. */
public interface Callback {

    /**
     * Takes nothing and returns nothing; any state lives in the implementing object.
     */
    void invoke();
}
