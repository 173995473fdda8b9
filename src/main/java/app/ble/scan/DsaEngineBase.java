package app.ble.scan;

public abstract class DsaEngineBase implements Finishable {
}
