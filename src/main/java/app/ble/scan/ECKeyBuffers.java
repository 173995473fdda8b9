package app.ble.scan;

public interface ECKeyBuffers {
}
