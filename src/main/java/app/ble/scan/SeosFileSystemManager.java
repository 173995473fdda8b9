package app.ble.scan;

public class SeosFileSystemManager {
}
