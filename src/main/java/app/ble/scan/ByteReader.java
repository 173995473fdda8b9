package app.ble.scan;

public interface ByteReader {
}
