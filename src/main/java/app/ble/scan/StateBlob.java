package app.ble.scan;

public interface StateBlob {
}
