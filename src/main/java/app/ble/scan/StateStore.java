package app.ble.scan;

public interface StateStore {
    StateBlob getInitData();

    boolean saveState(byte[][] data);

    void wipe();
}
