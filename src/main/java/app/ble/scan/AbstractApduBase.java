package app.ble.scan;

public abstract class AbstractApduBase {
}
